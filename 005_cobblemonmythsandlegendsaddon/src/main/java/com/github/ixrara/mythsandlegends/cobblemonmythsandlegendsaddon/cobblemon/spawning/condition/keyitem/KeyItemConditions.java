/*
 * Defines a spawn condition that passes only when the player behind a player spawner holds at
 * least one of a configured item. fits turns the spawner's UUID into a player, fetches that
 * player's PlayerDataManager data and counts the item there. getItemCondtionIdentifier exposes the
 * same key_item field that fits reads.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.keyitem;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class KeyItemConditions {
    public static class KeyItem implements KeyItemCondition {

        /**
         * Null, or a value whose method_12832 is "none", means no item is required.
         */
        public class_2960 key_item;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            // Check if the spawner is a PlayerSpawner
            Spawner spawner = spawningContext.getSpawner();
            // Non-player spawners, and players not found in the spawn world, both fall through to
            // false, so even an empty key_item cannot pass them.
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // Retrieve the UUID from the PlayerSpawner
                UUID playerUUID = playerSpawner.getUuid();
                // Get the player from the UUID
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerUUID);
                if (player != null) {

                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // Check if condition is valid, and return fit if not
                    if (key_item == null || key_item.method_12832().equals("none")) {
                        return true;
                    } else {
                        // Whatever namespace key_item carries is dropped: a new class_2960 is
                        // built from the addon's namespace string and key_item's method_12832,
                        // then looked up through class_7923.field_41178.
                        class_1792 item = class_7923.field_41178.method_10223(new class_2960("cobblemon-mythsandlegends-addon", key_item.method_12832()));
                        return data.getItemCount(item) >= 1;
                    }
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemCondtionIdentifier() {
            return key_item;
        }
    }
}
