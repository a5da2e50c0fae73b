/*
 * Registers three appendage condition classes with Cobblemon so spawn data can use their fields.
 * It also supplies the UUID-to-player lookup that the legendary-preference and item conditions use
 * to find the player behind a player spawner.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ItemRequirementsCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ZygardeCubeChargeCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.pokemon.PartyRequirementsCondition;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers the mod's universal appendage conditions.
 */
public class MythsAndLegendsConditions {
    public static void register() {
        // The predicate returns true for any spawning condition, so each appendage is attached to
        // every condition type rather than to a chosen subset.
        AppendageCondition.Companion.registerAppendage(ItemRequirementsCondition.class, (SpawningCondition<?> condition) -> true);
        AppendageCondition.Companion.registerAppendage(PartyRequirementsCondition.class, (SpawningCondition<?> condition) -> true);
        AppendageCondition.Companion.registerAppendage(ZygardeCubeChargeCondition.class, (SpawningCondition<?> condition) -> true);
        MythsAndLegends.getLogger().info("Registered universal item, party and Cube conditions");
    }

    public static ServerPlayer getPlayerFromUUID(ServerLevel world, UUID uuid) {
        // Linear scan of this level's players comparing UUIDs; returns null when the player is not
        // in this world, for example when offline or in another dimension.
        for (ServerPlayer player : world.m_6907_()) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
