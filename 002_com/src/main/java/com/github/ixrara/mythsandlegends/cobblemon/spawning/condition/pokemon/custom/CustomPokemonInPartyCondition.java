package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.pokemon.custom;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.fishing.FishingSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.utils.PlayerPartyUtils;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Condition to check if the player has the given Pokemon in their party.<p><p>
 * CUSTOM_POKEMON_IN_TEAM: <p>
 *  This condition checks every type of species. Here is an example:
 * ```json
 * "CUSTOM_POKEMON_IN_TEAM": [
 *  {
 *      "species": DRAGONAIR,
 *      "count": 2
 *  },
 *  {
 *      "species": GOLBAT,
 *      "count": 3
 *  }
 * ]
 * ```
 * Will Spawn, if there are 2 DRAGONAIR and 3 GOLBAT in any position in the player's party.
 */
public class CustomPokemonInPartyCondition implements AppendageCondition {
    /**
     * Party requirements, each naming a species and a minimum count. When this is null or empty,
     * every player spawn passes.
     */
    List<CustomConditionPokemonInTeam> custom_pokemons_in_team;

    @Override
    public boolean fits(@NotNull SpawningContext spawningContext) {
        Spawner spawner = spawningContext.getSpawner();
        if (spawner instanceof PlayerSpawner playerSpawner) {
            ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
            if(player != null) {
                List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                // This check runs only after the player lookup succeeds, so an empty requirement
                // list still fails when the player cannot be found.
                if(this.custom_pokemons_in_team == null || this.custom_pokemons_in_team.isEmpty()) {
                    return true;
                }
                // Check every condition
                for (CustomConditionPokemonInTeam customPokemonInTeam : this.custom_pokemons_in_team) {
                    // Incomplete entries are skipped rather than failing, so a list holding only
                    // such entries passes.
                    if(customPokemonInTeam == null || customPokemonInTeam.species == null || customPokemonInTeam.count == null) {
                        continue;
                    }
                    // Species match on the Showdown ID, ignoring case, not on the display or
                    // species name.
                    long count = pokemons.stream()
                            .filter(pokemon -> pokemon.getSpecies().showdownId().equalsIgnoreCase(customPokemonInTeam.species))
                            .count();

                    // The count is a minimum. With "count": 2 for DRAGONAIR, a party holding 3
                    // DRAGONAIR passes and one holding 1 fails. A count of 0 or below always
                    // passes.
                    if (count < customPokemonInTeam.count) {
                        return false; // Stop at the first failing condition
                    }
                }
                return true;
            }
        } else if (spawner instanceof FishingSpawner) {
            // Fishing spawns pass without looking at any party.
            return true;
        }
        return false;
    }


    public List<CustomConditionPokemonInTeam> getPokemonConditions() {
        return this.custom_pokemons_in_team;
    }

    public class CustomConditionPokemonInTeam {
        public String species;
        public Integer count;
    }
}
