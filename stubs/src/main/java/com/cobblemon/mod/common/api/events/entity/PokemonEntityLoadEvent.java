// Stand-in for the creature mod's entity-load event (POKEMON_ENTITY_LOAD): fired when a creature's entity is loaded
// into a level from saved data; component1() is the entity (a Kotlin data class component).
package com.cobblemon.mod.common.api.events.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokemonEntityLoadEvent {
    private final PokemonEntity pokemonEntity;

    public PokemonEntityLoadEvent(PokemonEntity pokemonEntity) {
        this.pokemonEntity = pokemonEntity;
    }

    public PokemonEntity component1() {
        return pokemonEntity;
    }
}
