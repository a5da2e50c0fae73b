/*
 * Spawn condition that requires the spawning player to hold a configured item in a configured
 * amount. fits looks up the player from a player spawner's UUID, reads that player's
 * PlayerDataManager data and compares the stored count of custom_key_item's item against its
 * count. Unlike KeyItemConditions.KeyItem, it uses the id exactly as given rather than rebuilding
 * it under the addon namespace. CustomConditionItem carries id, count and consume and is shared
 * with CustomSecondaryItemCondition.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.keyitem.custom;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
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

public class CustomKeyItemCondition implements AppendageCondition {
    CustomConditionItem custom_key_item;

    @Override
    public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
        // Check if the spawner is a PlayerSpawner
        Spawner spawner = spawningContext.getSpawner();
        if (spawner instanceof PlayerSpawner playerSpawner) {
            // Retrieve the UUID from the PlayerSpawner
            UUID playerUUID = playerSpawner.getUuid();
            // Get the player from the UUID
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerUUID);
            // A missing player, like a non-player spawner, ends in false before the item settings
            // are consulted.
            if (player != null) {

                PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                // Check if condition is valid, and return fit if not
                if (custom_key_item == null || custom_key_item.id == null || custom_key_item.id.method_12832().equals("none")) {
                    return true;
                } else {
                    class_1792 item = class_7923.field_41178.method_10223(custom_key_item.id);
                    // An id the registry does not hold counts as no requirement, not as a
                    // rejection.
                    if(!class_7923.field_41178.method_10250(custom_key_item.id)) return true; else {
                        // A null count means at least one; otherwise the stored count must reach
                        // it, so count 3 fails with 2 held and passes with 3.
                        return custom_key_item.count == null ? data.getItemCount(item) > 0 : data.getItemCount(item) >= custom_key_item.count;
                    }
                }
            }
        }
        return false;
    }

    public CustomConditionItem getItemConditionIdentifier() {
        return custom_key_item;
    }

    /**
     * Orders by id first; on equal ids the larger count sorts first. For example, this=3 against
     * o=5 returns 2, placing 3 after 5.
     */
    public class CustomConditionItem implements Comparable<CustomConditionItem> {
        public class_2960 id;
        public Integer count;
        public boolean consume;

        @Override
        public int compareTo(@NotNull CustomKeyItemCondition.CustomConditionItem o) {
            if (this.id.method_12833(o.id) == 0) {
                return o.count - this.count;
            } else {
                return this.id.method_12833(o.id);
            }
        }
    }
}
