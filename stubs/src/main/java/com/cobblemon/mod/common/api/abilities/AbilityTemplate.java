// Stand-in for the creature mod's ability template (com.cobblemon.mod.common.api.abilities.AbilityTemplate): a named
// ability that create() turns into a Pokémon's Ability.
package com.cobblemon.mod.common.api.abilities;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Ability create(boolean forced) {
        return new Ability(this, forced);
    }
}
