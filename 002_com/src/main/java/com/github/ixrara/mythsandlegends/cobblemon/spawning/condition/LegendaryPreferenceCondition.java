/*
 * Refuses a spawn only when it comes from a player spawner, that player is found in the spawning
 * world, and the player's stored data has legendary spawning disabled. Every other case lets the
 * spawn through. The class holds no fields, so one shared INSTANCE serves all uses.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class LegendaryPreferenceCondition implements AppendageCondition {
    public static final LegendaryPreferenceCondition INSTANCE = new LegendaryPreferenceCondition();

    @Override
    public boolean fits(@NotNull SpawningContext spawnablePosition) {
        Spawner spawner = spawnablePosition.getSpawner();
        // Non-player spawners skip the check and fall through to true.
        if (spawner instanceof PlayerSpawner playerSpawner) {
            ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(
                spawnablePosition.getWorld(),
                playerSpawner.getUuid()
            );
                
            // A player not found in this world counts as allowing the spawn, not as a failure.
            if (player != null) {
                PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                if (!data.isLegendarySpawningEnabled()) {
                    return false; // Skip spawn if disabled
                }
            }
        }
        return true;
    }
}
