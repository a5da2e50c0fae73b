// Stand-in for the creature mod's species feature provider (com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider):
// invoke(pokemon) makes a new feature at its default (not attached); get(pokemon) finds the attached one, or null.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface SpeciesFeatureProvider<T extends SpeciesFeature> {
    T invoke(Pokemon pokemon);

    T get(Pokemon pokemon);
}
