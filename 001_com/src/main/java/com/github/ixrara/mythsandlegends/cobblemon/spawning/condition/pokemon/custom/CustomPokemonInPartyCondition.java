/*
 * Spawn condition that passes only when the player behind a spawn carries at least the required
 * number of each listed species in their party. The player comes from a player spawner's UUID or,
 * for fishing spawns, from the player entity that caused the spawn. Any other spawn, or one whose
 * player can't be found, fails. Species match each party member's showdown ID case-insensitively.
 * A missing or empty requirement list always passes.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.pokemon.custom;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.position.FishingSpawnablePosition;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.pokemon.PokemonCondition;
import com.github.ixrara.mythsandlegends.utils.PlayerPartyUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.jetbrains.annotations.NotNull;

public class CustomPokemonInPartyCondition implements PokemonCondition {
    /**
     * Null or empty means no restriction, and both fits and getPokemonShowdownIDs handle it that
     * way.
     */
    List<CustomConditionPokemonInTeam> pokemon_in_party_requirement;

    public boolean fits(@NotNull SpawnablePosition spawnablePosition) {
        if (pokemon_in_party_requirement == null || pokemon_in_party_requirement.isEmpty())
            return true;

        class_3222 targetPlayer = null;
        Spawner spawner = spawnablePosition.getSpawner();

        // A player spawner takes priority, so the fishing branch is reached only when the spawner
        // is not a player spawner.
        if (spawner instanceof PlayerSpawner) {
            PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
            targetPlayer = MythsAndLegendsConditions.getPlayerFromUUID(spawnablePosition.getWorld(),
                    playerSpawner.getUuid());
        } else if (spawnablePosition instanceof FishingSpawnablePosition) {
            FishingSpawnablePosition fishingSpawnablePosition = (FishingSpawnablePosition) spawnablePosition;
            SpawnCause fishingContextCause = fishingSpawnablePosition.getCause();
            class_1297 causeEntity = fishingContextCause.getEntity();
            if (causeEntity instanceof class_3222) {
                class_3222 serverPlayerEntity = (class_3222) causeEntity;
                targetPlayer = serverPlayerEntity;
            }
        }

        // With no resolvable player the condition fails instead of passing.
        if (targetPlayer == null)
            return false;

        List<Pokemon> partyPokemons = PlayerPartyUtils.getPokemonsInPlayerParty(targetPlayer);

        for (CustomConditionPokemonInTeam requirement : pokemon_in_party_requirement) {
            // Entries without a usable species are skipped, so they can never block a spawn.
            if (requirement == null || requirement.species == null || requirement.species.isBlank())
                continue;

            // An entry without a count requires the species to be present at least once.
            int requiredCount = requirement.getCount() == null ? 1 : requirement.getCount();
            // Counts every matching party member. For example, a count of 2 with one copy in the
            // party gives 1 < 2, and the check fails.
            long countInParty = partyPokemons.stream()
                    .filter(pokemon -> pokemon != null && pokemon.getSpecies() != null)
                    .filter(pokemon -> requirement.species.equalsIgnoreCase(pokemon.getSpecies().showdownId()))
                    .count();

            // Every entry must be met, and the first unmet one ends the check.
            if (countInParty < requiredCount) {
                return false;
            }
        }

        return true;
    }

    public List<CustomConditionPokemonInTeam> getPokemonConditions() {
        return pokemon_in_party_requirement;
    }

    @Override
    public List<String> getPokemonShowdownIDs() {
        if (pokemon_in_party_requirement == null || pokemon_in_party_requirement.isEmpty()) {
            return Collections.emptyList();
        }

        // Null entries and null species are dropped, while duplicates and blank strings are kept.
        return pokemon_in_party_requirement.stream()
                .filter(Objects::nonNull)
                .map(condition -> condition.species)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * One requirement: a species showdown ID and an optional minimum count.
     */
    public static class CustomConditionPokemonInTeam {
        public String species;
        public Integer count;

        public String getSpecies(){ return species; }
        public Integer getCount(){ return count; }
    }
}
