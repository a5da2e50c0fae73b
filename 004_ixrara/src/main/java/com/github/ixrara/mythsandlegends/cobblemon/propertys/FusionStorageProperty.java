/*
 * Holds one Pokémon as its JSON save data and lets Cobblemon treat that data as a custom property.
 * The data comes either from serializing a Pokemon with saveToJSON or from JSON text given to the
 * registration parser. asString produces text that the parser reads back, and matches rebuilds a
 * Pokemon from the stored JSON to compare it with the target.
 */
package com.github.ixrara.mythsandlegends.cobblemon.propertys;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public class FusionStorageProperty implements CustomPokemonProperty {
    /**
     * Null means nothing is stored, so matches returns false and asString gives "None".
     */
    private JsonObject storedPokemonJson;

    public FusionStorageProperty(Pokemon storedPokemon) {
        this.storedPokemonJson = storedPokemon != null ? storedPokemon.saveToJSON(new JsonObject()) : null;
    }

    public FusionStorageProperty(JsonObject storedPokemonJson) {
        this.storedPokemonJson = storedPokemonJson;
    }

    @Override
    public void apply(Pokemon pokemon) {
        if (storedPokemonJson != null) {
            // Nothing from the stored data is applied to the target.
        }
    }

    @Override
    public boolean matches(Pokemon pokemon) {
        if (storedPokemonJson == null) {
            return false;
        }
        // A new Pokemon is rebuilt on each call, so the result depends on how Pokemon.equals
        // compares that copy with the argument.
        Pokemon storedPokemon = Pokemon.Companion.loadFromJSON(storedPokemonJson);
        return storedPokemon.equals(pokemon);
    }

    @Override
    public String asString() {
        return storedPokemonJson != null ? storedPokemonJson.toString() : "None";
    }

    public JsonObject getStoredPokemonJson() {
        return storedPokemonJson;
    }

    /**
     * Passing null clears the stored data.
     */
    public void setStoredPokemon(Pokemon storedPokemon) {
        this.storedPokemonJson = storedPokemon != null ? storedPokemon.saveToJSON(new JsonObject()) : null;
    }

    /**
     * Both entity overloads pass on the Pokemon held by the entity.
     */
    public void apply(@NotNull PokemonEntity pokemonEntity) {
        this.apply(pokemonEntity.getPokemon());
    }

    public boolean matches(@NotNull PokemonEntity pokemonEntity) {
        return this.matches(pokemonEntity.getPokemon());
    }
}
