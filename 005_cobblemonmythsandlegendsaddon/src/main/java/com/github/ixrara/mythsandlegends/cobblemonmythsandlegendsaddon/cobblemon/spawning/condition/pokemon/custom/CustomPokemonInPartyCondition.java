/*
 * Decides whether a spawn may go ahead based on the party of the player behind the spawn. fits
 * resolves that player from a PlayerSpawner's UUID, takes a species name and a minimum count from
 * the nested CustomConditionPokemonInTeam object held in custom_pokemon_in_team, and counts party
 * members whose Showdown ID matches. A spawner that is not a PlayerSpawner, or a UUID that yields
 * no player, fails the condition, while incomplete condition data lets the spawn pass.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.pokemon.custom;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerPartyUtils;

import java.util.List;

import net.minecraft.class_3222;

import org.jetbrains.annotations.NotNull;

public class CustomPokemonInPartyCondition implements AppendageCondition {
    CustomConditionPokemonInTeam custom_pokemon_in_team;


    @Override
    public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
        Spawner spawner = spawningContext.getSpawner();
        // Only a PlayerSpawner carries the UUID used to find the player; any other spawner skips
        // straight to the final false.
        if (spawner instanceof PlayerSpawner) {
            PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

            if (player != null) {
                if (custom_pokemon_in_team == null || custom_pokemon_in_team.species == null || custom_pokemon_in_team.count == null) {

                    // Without complete condition data the condition does not restrict spawning
                    return true;
                }

                List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);

                long count = pokemons.stream()
                        .filter(pokemon -> pokemon.getSpecies().showdownId().equalsIgnoreCase(custom_pokemon_in_team.species))
                        .count();
                // Example: species "mewtwo" with count 2 passes when the party holds two or more
                // members whose Showdown ID equals mewtwo, ignoring case; a count of 0 or less
                // passes even when there are none.
                return count >= custom_pokemon_in_team.count;
            }
        }

        return false;
    }

    public String getPokemonSpeciesName() {
        return custom_pokemon_in_team.species;
    }

    // Holds the condition data
    public class CustomConditionPokemonInTeam {
        public String species;
        public Integer count;
    }
}
