/*
 * Defines the addon's spawn appendages: one that requires a key item and four that require a
 * minimum count of a Cobblemon stone, plus helpers they share. Each fits check resolves the player
 * behind a PlayerSpawner through getPlayerFromUUID, reads that player's PlayerDataManager record
 * and compares it with the requirement field. A null requirement lets the spawn through, while a
 * non-player spawner or a missing player blocks it. register must run so Cobblemon knows the five
 * appendage classes. The stone classes also expose their requirement and item name through
 * StoneCondition, so spawn code can charge the same stone it checked.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.spawning.cobblemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class ItemSpawningCondition {

    /**
     * The predicate given for each class returns true for every condition, so none of the five
     * appendages is limited to a particular kind of spawning condition.
     */
    public static void register() {
        AppendageCondition.Companion.registerAppendage(MythsAndLegendsItemCondition.class, (SpawningCondition condition) -> true);
        AppendageCondition.Companion.registerAppendage(MythsAndLegendsFireStoneCondition.class, (SpawningCondition condition) -> true);
        AppendageCondition.Companion.registerAppendage(MythsAndLegendsIceStoneCondition.class, (SpawningCondition condition) -> true);
        AppendageCondition.Companion.registerAppendage(MythsAndLegendsThunderStoneCondition.class, (SpawningCondition condition) -> true);
        AppendageCondition.Companion.registerAppendage(MythsAndLegendsWaterStoneCondition.class, (SpawningCondition condition) -> true);
    }

    /**
     * Linear search of the world's players by UUID; returns null when none matches, so callers
     * must handle null.
     */
    public static class_3222 getPlayerFromUUID(class_3218 world, UUID uuid) {
        for (class_3222 player : world.method_18456()) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Reads a required count from an identifier path: "2" gives 2, while text that
     * Integer.parseInt rejects, such as "two", gives 0, so a stone check with such a path passes
     * for any found player.
     */
    public static int parseRequiredCount(String path) {
        try {
            return Integer.parseInt(path);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Key-item gate: the spawn fits only if a player caused it and PlayerDataManager reports that
     * player holding the key item.
     */
    public static class MythsAndLegendsItemCondition implements AppendageCondition {
        /**
         * Null means no key item is needed; only its path is used, resolved against the addon's
         * own namespace.
         */
        public class_2960 key_item;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner) {
                class_3222 player = getPlayerFromUUID(spawningContext.getWorld(), ((PlayerSpawner) spawner).getUuid());
                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);
                    if (key_item == null) {
                        return true;
                    }
                    // The namespace of key_item is dropped, so a key_item with path p in any
                    // namespace resolves to the addon item with path p.
                    class_1792 item = (class_1792) class_7923.field_41178.method_10223(new class_2960("cobblemon-mythsandlegends-addon", key_item.method_12832()));
                    return data.hasItem(item);
                }
            }
            return false;
        }
    }

    /**
     * Fire stone gate: fits when the player holds at least the number of cobblemon fire stones
     * named by the requirement's path; with path "2", three held stones fit and one does not.
     */
    public static class MythsAndLegendsFireStoneCondition implements StoneCondition {
        /**
         * Requirement whose path is the stone count; null disables both the check and the charge.
         */
        public class_2960 fire_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner) {
                class_3222 player = getPlayerFromUUID(spawningContext.getWorld(), ((PlayerSpawner) spawner).getUuid());
                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);
                    if (fire_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon"; // Always use "cobblemon" namespace
                    String item_name = "fire_stone"; // Always use "fire_stone" item name
                    class_1792 item = (class_1792) class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = parseRequiredCount(fire_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getStoneRequirement() {
            return fire_stone_requirement;
        }

        @Override
        public String getStoneName() {
            // Must name the same item that fits looks up, since SpawnActionMixin charges the stone
            // by this name.
            return "fire_stone";
        }
    }

    /**
     * Ice stone gate, with the same rule as the fire stone one: the held count of cobblemon ice
     * stones must reach the parsed requirement.
     */
    public static class MythsAndLegendsIceStoneCondition implements StoneCondition {
        /**
         * Path gives the ice stone count; null means no ice stones are needed or taken.
         */
        public class_2960 ice_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner) {
                class_3222 player = getPlayerFromUUID(spawningContext.getWorld(), ((PlayerSpawner) spawner).getUuid());
                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);
                    if (ice_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon"; // Always use "cobblemon" namespace
                    String item_name = "ice_stone"; // Always use "ice_stone" item name
                    class_1792 item = (class_1792) class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = parseRequiredCount(ice_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getStoneRequirement() {
            return ice_stone_requirement;
        }

        @Override
        public String getStoneName() {
            // Matches the item name used in fits, so the charged stone is the one that was
            // checked.
            return "ice_stone";
        }
    }

    /**
     * Thunder stone gate; a PlayerSpawner whose player is not in the spawn world makes it fail
     * even when no requirement is set, because the player check comes first.
     */
    public static class MythsAndLegendsThunderStoneCondition implements StoneCondition {
        /**
         * Path gives the thunder stone count; null means none are needed.
         */
        public class_2960 thunder_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner) {
                class_3222 player = getPlayerFromUUID(spawningContext.getWorld(), ((PlayerSpawner) spawner).getUuid());
                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);
                    if (thunder_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon"; // Always use "cobblemon" namespace
                    String item_name = "thunder_stone"; // Always use "thunder_stone" item name
                    class_1792 item = (class_1792) class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = parseRequiredCount(thunder_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getStoneRequirement() {
            return thunder_stone_requirement;
        }

        @Override
        public String getStoneName() {
            return "thunder_stone";
        }
    }

    /**
     * Water stone gate; a requirement path of "0", or one that does not parse, sets the needed
     * count to 0.
     */
    public static class MythsAndLegendsWaterStoneCondition implements StoneCondition {
        /**
         * Path gives the water stone count; null means none are needed.
         */
        public class_2960 water_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner) {
                class_3222 player = getPlayerFromUUID(spawningContext.getWorld(), ((PlayerSpawner) spawner).getUuid());
                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);
                    if (water_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon"; // Always use "cobblemon" namespace
                    String item_name = "water_stone"; // Always use "water_stone" item name
                    class_1792 item = (class_1792) class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = parseRequiredCount(water_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getStoneRequirement() {
            return water_stone_requirement;
        }

        @Override
        public String getStoneName() {
            return "water_stone";
        }
    }
}
