/*
 * Defines sixteen spawn conditions, one per Cobblemon item, that let a spawn go ahead only when
 * the player behind a player spawner has enough of that item according to PlayerDataUtils. Every
 * fits method follows the same path: a non-player spawner fails, the spawner's UUID is turned into
 * a server player through MythsAndLegendsConditions, and a null requirement passes. Otherwise the
 * requirement identifier's method_12832 value is parsed into a count and compared with the
 * player's stored count. Each class reads its single public requirement field but never assigns
 * it, and its namespace and path getters name the same item that fits looks up.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.items;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class ItemSpawningConditions {

    /**
     * Passes when the player's stored fire stone count reaches the count parsed from
     * fire_stone_requirement. Each sibling class below repeats this check with only the item and
     * field changed.
     */
    public static class MythsAndLegendsFireItemCondition implements ItemCondition {
        /**
         * Null turns off the item check. When set, only its method_12832 value is used, as the
         * source of the required count, and the rest of the identifier is ignored.
         */
        public class_2960 fire_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            // Spawners not tied to a player fall through to false, so this condition never passes
            // for them, even when no requirement is set.
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // A null result from the UUID lookup also ends in false, before the requirement is
                // consulted.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no fire_stone_requirement is set, condition always succeeds
                    if (fire_stone_requirement == null) {
                        return true;
                    }
                    // These literals must stay equal to what getItemNamespace and getItemPath
                    // return, because fits counts the item built from them while the getters only
                    // report it.
                    String namespace = "cobblemon";
                    String item_name = "fire_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // Example: if parseRequiredCount returns 3 here, a player whose stored count
                    // is 2 fails and one with 3 or more passes.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(fire_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Returns null when no requirement is set, and callers through ItemCondition receive
            // that null unchanged.
            return this.fire_stone_requirement;
        }

        @Override
        public String getItemPath() {
            // A fixed literal that does not depend on the requirement field; together with
            // getItemNamespace it names the counted item.
            return "fire_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Same gate as the fire stone condition, but counting ice stones; a null ice_stone_requirement
     * lets any resolved player through.
     */
    public static class MythsAndLegendsIceItemCondition implements ItemCondition {
        /**
         * Only read in this class; nothing here assigns it, so it stays null unless set from
         * outside.
         */
        public class_2960 ice_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // Both the spawning world and the spawner's UUID go into the lookup; a null player
                // makes fits return false.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no ice_stone_requirement is set, condition always succeeds
                    if (ice_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "ice_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // The count depends only on the requirement's method_12832 value, so two
                    // requirements that differ only in namespace demand the same count.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(ice_stone_requirement.method_12832());

                    // Get player's item count
                    int playerItemCount = data.getItemCount(item);
                    // Uses >=, so a parsed count of 0 passes a player whose stored count is 0.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.ice_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "ice_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's thunder stone count, with the same order of checks as the
     * other item conditions in this file.
     */
    public static class MythsAndLegendsThunderItemCondition implements ItemCondition {
        /**
         * Null disables only the item check; the player check still applies.
         */
        public class_2960 thunder_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            // The pattern match binds playerSpawner only when the spawner really is a
            // PlayerSpawner, so no separate cast is needed.
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no thunder_stone_requirement is set, condition always succeeds
                    if (thunder_stone_requirement == null) {
                        return true;
                    }
                    // Must match getItemNamespace and getItemPath below; changing the item means
                    // editing all four literals.
                    String namespace = "cobblemon";
                    String item_name = "thunder_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(thunder_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // Example: a parsed requirement of 1 with a stored count of 0 gives false, and
                    // a stored count of 1 gives true.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.thunder_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "thunder_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's water stone count; otherwise it follows the same flow as its
     * siblings.
     */
    public static class MythsAndLegendsWaterItemCondition implements ItemCondition {
        /**
         * Also returned as the condition identifier, so a null here surfaces through
         * getItemConditionIdentifier.
         */
        public class_2960 water_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    // Player data is fetched before the requirement check, so this fetch runs even
                    // when the requirement is null.
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no water_stone_requirement is set, condition always succeeds
                    if (water_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "water_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // A null requirement never reaches this call, because the earlier return
                    // guards the method_12832 dereference.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(water_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            // Reached for any non-player spawner and for any UUID with no matching player.
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.water_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "water_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's dragon scale count, looked up under the cobblemon namespace
     * like every other condition here.
     */
    public static class MythsAndLegendsDragonScaleItemCondition implements ItemCondition {
        /**
         * Null means any resolved player passes; otherwise it holds the encoded required count.
         */
        public class_2960 dragon_scale_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            // Only player spawners can pass; any other spawner kind skips straight to the final
            // false.
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no dragon_scale_requirement is set, condition always succeeds
                    if (dragon_scale_requirement == null) {
                        return true;
                    }
                    // The item is identified by this namespace and the path on the next line, the
                    // same pair reported by the two getters at the end of the class.
                    String namespace = "cobblemon";
                    String item_name = "dragon_scale";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(dragon_scale_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // True only when the stored count is at least the parsed count, for example 4
                    // against 4 or more.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.dragon_scale_requirement;
        }

        @Override
        public String getItemPath() {
            // Kept equal to item_name in fits so that what is reported matches what is counted.
            return "dragon_scale";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's electirizer count, following the shared sequence of spawner,
     * player, requirement, count.
     */
    public static class MythsAndLegendsElectirizerItemCondition implements ItemCondition {
        /**
         * Null skips the count comparison; a non-null value supplies the count through
         * parseRequiredCount.
         */
        public class_2960 electirizer_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // The player comes from the spawning context's world and the spawner's UUID;
                // without a match the method returns false.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no electirizer_requirement is set, condition always succeeds
                    if (electirizer_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "electirizer";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // Parses the required count again on every call rather than storing it, so a
                    // changed requirement takes effect on the next check.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(electirizer_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // The raw requirement field, which may be null.
            return this.electirizer_requirement;
        }

        @Override
        public String getItemPath() {
            return "electirizer";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's magmarizer count, with the same checks as the other item
     * conditions.
     */
    public static class MythsAndLegendsMagmarizerItemCondition implements ItemCondition {
        /**
         * Public and unassigned in this class; a null value means no item count is needed.
         */
        public class_2960 magmarizer_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    // The data object supplies the stored item count compared below.
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no magmarizer_requirement is set, condition always succeeds
                    if (magmarizer_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "magmarizer";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // Relies on parseRequiredCount for the meaning of the identifier's
                    // method_12832 value; this class adds no parsing of its own.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(magmarizer_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // Example: a required count of 2 against a stored count of 5 passes.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.magmarizer_requirement;
        }

        @Override
        public String getItemPath() {
            return "magmarizer";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's metal coat count, using the same shared check.
     */
    public static class MythsAndLegendsMetalCoatItemCondition implements ItemCondition {
        /**
         * Null lets any resolved player pass; a set value's method_12832 text gives the needed
         * count.
         */
        public class_2960 metal_coat_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // A player spawner whose UUID yields no player still fails.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no metal_coat_requirement is set, condition always succeeds
                    if (metal_coat_requirement == null) {
                        return true;
                    }
                    // Kept in step with getItemNamespace and getItemPath, which return the same
                    // two strings.
                    String namespace = "cobblemon";
                    String item_name = "metal_coat";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(metal_coat_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // Comparison includes equality, so exactly the required count is enough.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.metal_coat_requirement;
        }

        @Override
        public String getItemPath() {
            return "metal_coat";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's protector count, with the same sequence as the classes above.
     */
    public static class MythsAndLegendsProtectorItemCondition implements ItemCondition {
        /**
         * Read by fits and returned by getItemConditionIdentifier; not written here.
         */
        public class_2960 protector_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            // Non-player spawners cannot satisfy this condition.
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no protector_requirement is set, condition always succeeds
                    if (protector_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "protector";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // Reached only with a non-null requirement, so the method_12832 call cannot
                    // hit a null field.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(protector_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Null when no protector requirement is configured.
            return this.protector_requirement;
        }

        @Override
        public String getItemPath() {
            return "protector";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's leaf stone count, with the same flow as its siblings.
     */
    public static class MythsAndLegendsLeafStoneItemCondition implements ItemCondition {
        /**
         * Null makes the condition pass for any resolved player.
         */
        public class_2960 leaf_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // The spawning context's world and the spawner's UUID identify the player; a null
                // result means fits returns false.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no leaf_stone_requirement is set, condition always succeeds
                    if (leaf_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "leaf_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // The required count comes only from this field's method_12832 value.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(leaf_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // Example: a required count of 1 with a stored count of 1 passes, and with 0
                    // it fails.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.leaf_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "leaf_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's moon stone count, with the same checks as the other item
     * conditions.
     */
    public static class MythsAndLegendsMoonStoneItemCondition implements ItemCondition {
        /**
         * Null skips the item count comparison but not the player lookup.
         */
        public class_2960 moon_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // If no player matches the UUID, the method ends in false.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no moon_stone_requirement is set, condition always succeeds
                    if (moon_stone_requirement == null) {
                        return true;
                    }
                    // This namespace and item name must mirror the getters below for the reported
                    // and counted items to agree.
                    String namespace = "cobblemon";
                    String item_name = "moon_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(moon_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // True when the stored count is at least the parsed count.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.moon_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "moon_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's sun stone count, using the same sequence as the rest of this
     * file.
     */
    public static class MythsAndLegendsSunStoneItemCondition implements ItemCondition {
        /**
         * A null value means no sun stone count is required.
         */
        public class_2960 sun_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            // Only PlayerSpawner instances reach the player lookup.
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no sun_stone_requirement is set, condition always succeeds
                    if (sun_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "sun_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // The parse runs on every fits call, with no caching.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(sun_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Exposes the requirement as stored, null included.
            return this.sun_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "sun_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's shiny stone count, in the same order as its siblings.
     */
    public static class MythsAndLegendsShinyStoneItemCondition implements ItemCondition {
        /**
         * Null lets any resolved player through; otherwise it carries the encoded required count.
         */
        public class_2960 shiny_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    // The stored item counts come from this player data object.
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no shiny_stone_requirement is set, condition always succeeds
                    if (shiny_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "shiny_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // parseRequiredCount alone decides what method_12832 text means as a count.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(shiny_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // Example: a required count of 3 against a stored count of 2 gives false.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.shiny_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "shiny_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's dusk stone count, using the shared check.
     */
    public static class MythsAndLegendsDuskStoneItemCondition implements ItemCondition {
        /**
         * Only read here; a null value means no count is required.
         */
        public class_2960 dusk_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // A missing player for the UUID yields false, regardless of the requirement.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no dusk_stone_requirement is set, condition always succeeds
                    if (dusk_stone_requirement == null) {
                        return true;
                    }
                    // Must match getItemNamespace and getItemPath so that the reported item is the
                    // one counted.
                    String namespace = "cobblemon";
                    String item_name = "dusk_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(dusk_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // An equal count passes, since the comparison is >=.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.dusk_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "dusk_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's dawn stone count, following the same steps as the classes
     * above.
     */
    public static class MythsAndLegendsDawnStoneItemCondition implements ItemCondition {
        /**
         * Null means any resolved player passes.
         */
        public class_2960 dawn_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            // Other spawner kinds go straight to the closing false.
            if (spawner instanceof PlayerSpawner playerSpawner) {
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no dawn_stone_requirement is set, condition always succeeds
                    if (dawn_stone_requirement == null) {
                        return true;
                    }
                    String namespace = "cobblemon";
                    String item_name = "dawn_stone";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    // Evaluated only after the player and requirement checks have both passed.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(dawn_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // May be null, mirroring the field.
            return this.dawn_stone_requirement;
        }

        @Override
        public String getItemPath() {
            return "dawn_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Gates a spawn on the player's never melt ice count and is the last of the item conditions,
     * built the same way as the rest.
     */
    public static class MythsAndLegendsNeverMeltIceItemCondition implements ItemCondition {
        /**
         * A null value skips the count comparison; otherwise its method_12832 text gives the
         * required count.
         */
        public class_2960 never_melt_ice_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if (spawner instanceof PlayerSpawner playerSpawner) {
                // Resolves the player from the spawning world and the spawner's UUID; null ends in
                // false.
                class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if (player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // If no never_melt_ice_requirement is set, condition always succeeds
                    if (never_melt_ice_requirement == null) {
                        return true;
                    }
                    // These two literals must stay equal to what the getters below return, because
                    // fits counts this item while the getters only report it.
                    String namespace = "cobblemon";
                    String item_name = "never_melt_ice";
                    // Check item from player data
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(never_melt_ice_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);
                    // Example: a required count of 2 with a stored count of 2 passes, and with 1
                    // it fails.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.never_melt_ice_requirement;
        }

        @Override
        public String getItemPath() {
            // Fixed path, independent of never_melt_ice_requirement.
            return "never_melt_ice";
        }

        @Override
        public String getItemNamespace() {
            // Same namespace as every other condition in this file.
            return "cobblemon";
        }
    }
}
