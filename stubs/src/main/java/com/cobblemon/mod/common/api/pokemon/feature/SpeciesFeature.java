// Stand-in for the creature mod's species feature (com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature): a named
// per-Pokémon value (see IntSpeciesFeature, StringSpeciesFeature).
package com.cobblemon.mod.common.api.pokemon.feature;

public interface SpeciesFeature {
    String getName();
}
