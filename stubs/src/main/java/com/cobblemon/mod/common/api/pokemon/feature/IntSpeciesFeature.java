// Stand-in for the creature mod's integer species feature (com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature).
package com.cobblemon.mod.common.api.pokemon.feature;

/**
 * Lacks the creature mod's NBT and JSON save methods.
 */
public class IntSpeciesFeature implements SpeciesFeature {
    private final String name;
    private int value;

    public IntSpeciesFeature(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
