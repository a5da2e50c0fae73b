/*
 * Spawn condition that checks the spawning player's stored item count against
 * custom_secondary_item, reusing CustomKeyItemCondition's CustomConditionItem type. fits follows
 * the same path as CustomKeyItemCondition.fits: player spawner to UUID to player to
 * PlayerDataManager data, then a registry-checked count comparison. getItemConditionIdentifier
 * returns the same field.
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
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class CustomSecondaryItemCondition implements AppendageCondition {
    CustomKeyItemCondition.CustomConditionItem custom_secondary_item;

    @Override
    public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
        // Check if the spawner is a PlayerSpawner
        Spawner spawner = spawningContext.getSpawner();
        // Anything but a player spawner, or a UUID that resolves to no player in the spawn world,
        // yields false.
        if (spawner instanceof PlayerSpawner playerSpawner) {
            // Retrieve the UUID from the PlayerSpawner
            UUID playerUUID = playerSpawner.getUuid();
            // Get the player from the UUID
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerUUID);
            if (player != null) {

                PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                // Check if condition is valid, and return fit if not
                if (custom_secondary_item == null || custom_secondary_item.id == null || custom_secondary_item.id.method_12832().equals("none")) {
                    return true;
                } else {
                    class_1792 item = class_7923.field_41178.method_10223(custom_secondary_item.id);
                    // An id the registry does not hold is treated as a pass, not a failure.
                    if(!class_7923.field_41178.method_10250(custom_secondary_item.id)) return true; else {
                        // With count null one item suffices; with count 2, holding 1 fails and
                        // holding 2 or more passes; a count of 0 or below always passes here.
                        return custom_secondary_item.count == null ? data.getItemCount(item) > 0 : data.getItemCount(item) >= custom_secondary_item.count;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the field's own object, so changes made through it affect later fits calls.
     */
    public CustomKeyItemCondition.CustomConditionItem getItemConditionIdentifier() {
        return custom_secondary_item;
    }
}
