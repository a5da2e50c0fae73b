/*
 * Static helpers that read a server player's Cobblemon party directly on each call.
 * getPokemonsInPlayerParty collects the filled slots, and the other two methods build on that
 * list.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerPartyUtils {
    public static List<Pokemon> getPokemonsInPlayerParty(ServerPlayer player) {
        List<Pokemon> pokemons = new ArrayList<>();
        PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);

        // Reads slots 0 to 5 and keeps only the non-null ones.
        for (int slot = 0; slot < 6; slot++) {
            Pokemon pokemon = partyStore.get(slot);
            if (pokemon != null) {
                pokemons.add(pokemon);
            }
        }
        return pokemons;
    }

    public static boolean hasPokemonInParty(ServerPlayer player, Pokemon pokemonToCheck) {
        List<Pokemon> partyPokemons = getPokemonsInPlayerParty(player);

        for (Pokemon partyPokemon : partyPokemons) {
            // Matches by species name string, so any party member of the same species counts,
            // whatever else differs.
            if (partyPokemon.getSpecies().getName().equals(pokemonToCheck.getSpecies().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite the name, returns the species of each party member in slot order.
     */
    public static List<Species> hasPokemonSpeciesInParty(ServerPlayer player) {
        List<Species> pokemonSpeciesInParty = new ArrayList<>();
        List<Pokemon> partyPokemons = getPokemonsInPlayerParty(player);

        for (Pokemon partyPokemon : partyPokemons) {
            pokemonSpeciesInParty.add(partyPokemon.getSpecies());
        }
        return pokemonSpeciesInParty;
    }
}
