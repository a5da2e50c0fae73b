/*
 * Appendage condition that, for a spawn driven by a PlayerSpawner, looks for a party Pokémon whose
 * species showdownId equals validSpecies. The method_12832 value of the stored class_2960 acts as
 * a switch. A null identifier or "false" passes any resolved player, "true" requires a party
 * match, and any other value fails. Spawns without a player spawner or without a player for the
 * UUID are rejected.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.custom.pokemon;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerPartyUtils;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.NotNull;

public class SpecificPokemonCondition implements CustomPokemonInPartyCondition {

    /**
     * Both fields are public and mutable; the factory reads validSpecies directly for its log
     * line.
     */
    public class_2960 SpecificPokemonCondition;
    public String validSpecies;

    public SpecificPokemonCondition(String validSpeciesStringWithPrefix, String validSpeciesString) {
        this.SpecificPokemonCondition = new class_2960(validSpeciesStringWithPrefix, "false");
        this.validSpecies = validSpeciesString;
    }

    @Override
    public class_2960 getConditionIdentifier() {
        return this.SpecificPokemonCondition;
    }

    @Override
    public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
        Spawner spawner = spawningContext.getSpawner();

        if (spawner instanceof PlayerSpawner playerSpawner) {
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
            if (player != null) {
                // This branch returns before the party is read, so these values never depend on
                // the player's Pokémon.
                if (SpecificPokemonCondition == null || SpecificPokemonCondition.method_12832().equals("false")) {
                    return true;
                }

                if (SpecificPokemonCondition.method_12832().equals("true")) {
                    List<Pokemon> pokemons = PlayerPartyUtils.getPokemonsInPlayerParty(player);
                    // An empty party rejects the spawn without running the stream.
                    if (pokemons.isEmpty()) { return false; }

                    return pokemons.stream().anyMatch(pokemon -> {
                        // Exact string match, so a stored "cobblemon_mew" matches only a
                        // showdownId that is exactly "cobblemon_mew".
                        return pokemon.getSpecies().showdownId().equals(validSpecies);
                    });
                }
            }
        }

        // Also reached when method_12832 is neither "true" nor "false".
        return false;
    }
}
