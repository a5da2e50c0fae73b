/*
 * Decides whether a player-driven spawn may happen, based on how many party Pokémon match a
 * configured species. fits looks up the spawner's player by UUID, counts party members whose
 * showdown ID equals the species ignoring case, and compares that count with the configured
 * minimum. Spawns from spawners that are not a PlayerSpawner, or whose player cannot be resolved,
 * never fit.
 */
package com.github.ixrara.myths_and_legends_architectury.cobblemon.spawning.condition.pokemon.custom;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.myths_and_legends_architectury.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.myths_and_legends_architectury.utils.PlayerPartyUtils;

import java.util.List;

import net.minecraft.class_3222;

import org.jetbrains.annotations.NotNull;

public class CustomPokemonInPartyCondition implements AppendageCondition {
    /**
     * Holds the species and the minimum count; fits reads it on every call, and
     * getPokemonSpeciesName returns its species.
     */
    CustomConditionPokemonInTeam custom_pokemon_in_team;

    @Override
    public boolean fits(@NotNull SpawningContext spawningContext) {
        Spawner spawner = spawningContext.getSpawner();
        if (spawner instanceof PlayerSpawner) {
            PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
            if (player != null) {
                // If no species or count is specified, consider it fulfilled
                if (custom_pokemon_in_team != null && custom_pokemon_in_team.species != null && custom_pokemon_in_team.count != null) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    long count = pokemons.stream().filter(pokemon -> pokemon.getSpecies().showdownId().equalsIgnoreCase(custom_pokemon_in_team.species)).count();
                    // The long count is compared with the unboxed Integer minimum. With two
                    // matching party members, a minimum of 2 passes and a minimum of 3 fails. A
                    // minimum of 0 passes even when nothing matches.
                    return count >= custom_pokemon_in_team.count;
                }
                return true;
            }
        }
        return false;
    }

    public String getPokemonSpeciesName() {
        return this.custom_pokemon_in_team.species;
    }

    public class CustomConditionPokemonInTeam {
        public String species;
        public Integer count;
    }
}
