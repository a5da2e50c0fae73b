/*
 * Appendage condition that checks, for a spawn driven by a PlayerSpawner, how many of one item the
 * player holds according to PlayerDataManager. It stores a class_2960 built from the prefixed key
 * and "none", plus the item namespace and path from the factory. Spawns with no player spawner or
 * no player found for the UUID are rejected.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.custom.item;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class SpecificItemCondition implements CustomItemCondition {

    private final class_2960 SpecificItemCondition;
    private final String ItemNamespace;
    private final String ItemPath;

    public SpecificItemCondition(String validItemIdWithPrefix, String namespace, String path) {
        this.SpecificItemCondition = new class_2960(validItemIdWithPrefix, "none");
        this.ItemNamespace = namespace;
        this.ItemPath = path;
    }

    @Override
    public class_2960 getConditionIdentifier() {
        return SpecificItemCondition;
    }

    @Override
    public String getConditionNamespace() {
        return ItemNamespace;
    }

    @Override
    public String getConditionPath() {
        return ItemPath;
    }

    @Override
    public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
        Spawner spawner = spawningContext.getSpawner();

        if (spawner instanceof PlayerSpawner playerSpawner) {
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
            if (player != null) {
                PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                // When method_12832 is "none", any resolved player passes without an item check.
                if (SpecificItemCondition != null && !SpecificItemCondition.method_12832().equals("none")) {
                    try {
                        // The value must parse as an integer from 1 to 999: "0", "1000" or
                        // non-numeric text all reject the spawn, the last through the catch below.
                        int pathNumber = Integer.parseInt(SpecificItemCondition.method_12832());
                        if (pathNumber < 1 || pathNumber > 999) {
                            return false;
                        }

                        // The item is looked up in class_7923.field_41178 from the stored
                        // namespace and path, not from the prefixed key.
                        class_1792 item = class_7923.field_41178.method_10223(new class_2960(ItemNamespace, ItemPath));
                        // The threshold comes from MythsAndLegendsConditions.parseRequiredCount on
                        // the same string; if it yields 3, a held count of 2 fails and 3 passes.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(SpecificItemCondition.method_12832());
                        int playerItemCount = data.getItemCount(item);
                        return playerItemCount >= requiredCount;

                    } catch (NumberFormatException e) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }
}
