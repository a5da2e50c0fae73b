// Stand-in for the creature mod's integer feature provider (com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeatureProvider),
// built from a species_features file of type "integer" (see SpeciesFeatures).
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

/**
 * Unlike the mod's provider, this stub keeps no minimum; a file's min only sets the default.
 */
public class IntSpeciesFeatureProvider implements SpeciesFeatureProvider<IntSpeciesFeature> {
    private final List<String> keys;
    private final int defaultValue;
    private final int max;

    public IntSpeciesFeatureProvider(List<String> keys, int defaultValue, int max) {
        this.keys = List.copyOf(keys);
        this.defaultValue = defaultValue;
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    @Override
    public IntSpeciesFeature invoke(Pokemon pokemon) {
        return new IntSpeciesFeature(keys.get(0), defaultValue);
    }

    @Override
    public IntSpeciesFeature get(Pokemon pokemon) {
        return pokemon.getFeature(keys.get(0)) instanceof IntSpeciesFeature feature ? feature : null;
    }
}
