/*
 * Sixteen spawn conditions, each accepting a spawn only when the player behind it holds enough of
 * one fixed cobblemon item. Every nested class repeats the same path in fits: the context's
 * spawner must be a PlayerSpawner, its UUID is resolved to a player in the spawning world through
 * MythsAndLegendsConditions, that player's PlayerDataManager data supplies an item count, and the
 * count is compared with a threshold parsed from the path of the class's one requirement field.
 * That field is the only per-instance state; it is public and starts null, and a null field passes
 * any resolved player. The ItemCondition getters report that field and the fixed item's namespace
 * and path.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.items;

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

public class ItemSpawningConditions {

    /**
     * Water stone condition; its fits sets the pattern every class below repeats with a different
     * item name and field.
     */
    public static class MythsAndLegendsWaterItemCondition implements ItemCondition {
        /**
         * Requirement whose path alone feeds parseRequiredCount; its namespace is never read.
         * Nothing in this class assigns it, so it stays null until set from outside.
         */
        public class_2960 water_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // Any spawner that is not a PlayerSpawner falls through to the final false, so these
            // conditions never pass for spawns without a player, even with no requirement set.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // The lookup runs against the world of this spawn, so a player is found only if
                // getPlayerFromUUID resolves the UUID there; a null result also ends in false.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    // Player data is fetched before the requirement check, so it is read even when
                    // the condition then passes outright.
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // Returns before the item lookup and parsing, so an unset requirement never
                    // reaches parseRequiredCount.
                    if (this.water_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "water_stone";
                    // The item looked up is always cobblemon:water_stone, built from the two
                    // strings above, whatever namespace the requirement carries.
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // The threshold is whatever parseRequiredCount makes of the requirement's
                    // path; for example, if it yields 3, a player with 3 water stones fits and one
                    // with 2 does not.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.water_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Inclusive comparison: holding exactly the required count is enough.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Returns the raw requirement, which may be null when none was set.
            return this.water_stone_requirement;
        }

        @Override
        public String getItemPath(){
            // Matches the item name used in fits; change both together or the reported item and
            // the counted one diverge.
            return "water_stone";
        }
        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts fire_stone with the same steps as the water stone condition.
     */
    public static class MythsAndLegendsFireItemCondition implements ItemCondition {
        public class_2960 fire_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // A UUID that getPlayerFromUUID cannot resolve yields null, and the condition
                // fails even when fire_stone_requirement is null.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // The null check sits after the player lookup, so an unset requirement still
                    // needs a resolvable player.
                    if (this.fire_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "fire_stone";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // Only the path of fire_stone_requirement counts; two requirements differing
                    // only in namespace give the same threshold.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.fire_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // If the parsed threshold is 0, any count of 0 or more passes.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Null here is the state in which fits skips the item count.
            return this.fire_stone_requirement;
        }

        @Override
        public String getItemPath(){
            // Must stay equal to item_name in fits so callers see the item that is actually
            // counted.
            return "fire_stone";
        }
        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts ice_stone; only the item name and the requirement field differ from the classes
     * above.
     */
    public static class MythsAndLegendsIceItemCondition implements ItemCondition {
        public class_2960 ice_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // The instanceof check doubles as the guard for the cast that reads the spawner's
            // UUID.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    if (this.ice_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "ice_stone";
                    // Builds the key from namespace and item_name at every call; the item found is
                    // handed straight to getItemCount.
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // method_12832 is applied to ice_stone_requirement, so the text the threshold
                    // is parsed from is its path part only.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.ice_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // A player one short of the threshold, say 4 held against 5 required, is
                    // rejected.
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
        public String getItemPath(){
            // Kept equal to the ice_stone name looked up in fits.
            return "ice_stone";
        }
        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts thunder_stone under the player-spawner path shared by every class here.
     */
    public static class MythsAndLegendsThunderItemCondition implements ItemCondition {
        /**
         * Public so it can be assigned from outside; this class only reads it.
         */
        public class_2960 thunder_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // Non-player spawners skip this block and get false at the end, even with no
            // requirement set.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // Skips the item lookup and parsing entirely when no requirement is set.
                    if (this.thunder_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "thunder_stone";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // Threshold example: a parsed value of 2 with 2 thunder stones held gives true
                    // at the comparison below.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.thunder_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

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
        public String getItemPath(){
            // Returned as a fixed string, not derived from thunder_stone_requirement.
            return "thunder_stone";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts dragon_scale with the identical check.
     */
    public static class MythsAndLegendsDragonScaleItemCondition implements ItemCondition {
        public class_2960 dragon_scale_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // Player lookup uses the spawn's world from the context, not any world stored on
                // the condition.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // Ordering matters: moving this check above the spawner and player tests would
                    // let non-player spawns pass with no requirement.
                    if (this.dragon_scale_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "dragon_scale";
                    // The namespace is hard-coded to cobblemon, matching getItemNamespace below.
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.dragon_scale_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Passes at or above the parsed count; for example, 1 required and 3 held
                    // gives true.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Exposes dragon_scale_requirement through the ItemCondition contract.
            return this.dragon_scale_requirement;
        }

        @Override
        public String getItemPath(){
            return "dragon_scale";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts electirizer items; the class name keeps the same spelling as the item path.
     */
    public static class MythsAndLegendsElectirizerItemCondition implements ItemCondition {
        public class_2960 electirizer_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // All rejection paths funnel to the single false at the end of fits.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // An unset electirizer_requirement makes the condition depend on finding the
                    // player alone.
                    if (this.electirizer_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "electirizer";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // The requirement's path is what parseRequiredCount turns into the int
                    // compared below.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.electirizer_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // With 0 held and any positive threshold, the spawn is refused.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.electirizer_requirement;
        }

        @Override
        public String getItemPath(){
            // Must match item_name in fits for the two to describe the same item.
            return "electirizer";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts magmarizer items through the same player-spawner check.
     */
    public static class MythsAndLegendsMagmarizerItemCondition implements ItemCondition {
        public class_2960 magmarizer_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // Spawns driven by other spawner types cannot satisfy this condition at all.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    // getPlayerData is called once per fits invocation, before any branching on
                    // the requirement.
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    if (this.magmarizer_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "magmarizer";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // Parsing happens on every call; the threshold is not kept on the instance.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.magmarizer_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Example: threshold 2 and 1 held gives false; 2 or more held gives true.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // May return null, the same state in which fits passes any resolved player.
            return this.magmarizer_requirement;
        }

        @Override
        public String getItemPath(){
            return "magmarizer";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts metal_coat with the shared sequence of spawner check, player lookup, data fetch and
     * comparison.
     */
    public static class MythsAndLegendsMetalCoatItemCondition implements ItemCondition {
        /**
         * Read in fits and returned by getItemConditionIdentifier; nothing in this class writes
         * it.
         */
        public class_2960 metal_coat_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // Resolution through getPlayerFromUUID can give null, and a null player rejects
                // the spawn.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    if (this.metal_coat_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "metal_coat";
                    // Only the string pair cobblemon and metal_coat selects the counted item; the
                    // requirement does not influence which item is looked up.
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.metal_coat_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Counts equal to the threshold pass, so a threshold of 1 accepts a single
                    // metal coat.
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
        public String getItemPath(){
            return "metal_coat";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts protector items in the same way.
     */
    public static class MythsAndLegendsProtectorItemCondition implements ItemCondition {
        public class_2960 protector_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // The cast gives access to getUuid for finding the player.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // With protector_requirement null the method returns true before any item
                    // lookup or parsing.
                    if (this.protector_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "protector";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // Threshold comes from the path of protector_requirement; its namespace plays
                    // no part.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.protector_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Example: 5 required and 7 held gives true; 7 required and 5 held gives
                    // false.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            return this.protector_requirement;
        }

        @Override
        public String getItemPath(){
            // Fixed path reported to callers, equal to the name counted in fits.
            return "protector";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts leaf_stone; like every sibling, its fits is false for any spawner that is not a
     * PlayerSpawner.
     */
    public static class MythsAndLegendsLeafStoneItemCondition implements ItemCondition {
        public class_2960 leaf_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // The world passed to the lookup is the one the spawn is being evaluated in.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    if (this.leaf_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "leaf_stone";
                    // Lookup key is cobblemon:leaf_stone, the same pair getItemNamespace and
                    // getItemPath report.
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // If parseRequiredCount gives 1, one leaf stone held is enough.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.leaf_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Returns leaf_stone_requirement unchanged, possibly null.
            return this.leaf_stone_requirement;
        }

        @Override
        public String getItemPath(){
            return "leaf_stone";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts moon_stone using the check shared by the classes in this file.
     */
    public static class MythsAndLegendsMoonStoneItemCondition implements ItemCondition {
        public class_2960 moon_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // Reached only when the spawner is a PlayerSpawner; everything else returns false
            // below.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // The null test precedes the item lookup, so an unset requirement never
                    // reaches parseRequiredCount.
                    if (this.moon_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "moon_stone";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.moon_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Example: threshold 3 with 2 moon stones held yields false.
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
        public String getItemPath(){
            // Keep equal to item_name in fits.
            return "moon_stone";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts sun_stone with the same per-player threshold test.
     */
    public static class MythsAndLegendsSunStoneItemCondition implements ItemCondition {
        public class_2960 sun_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // A failed UUID lookup leads to false even when no threshold is configured.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    if (this.sun_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "sun_stone";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // The threshold is recomputed from the path of sun_stone_requirement on each
                    // evaluation.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.sun_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // At least the parsed number of sun stones must be held; 4 held against 4
                    // required passes.
                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Null when unset, matching the state in which fits skips the item count.
            return this.sun_stone_requirement;
        }

        @Override
        public String getItemPath(){
            return "sun_stone";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts shiny_stone; the field and the item string are the only differences from its
     * siblings.
     */
    public static class MythsAndLegendsShinyStoneItemCondition implements ItemCondition {
        public class_2960 shiny_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // Non-player spawners are rejected before player data is ever read.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // An absent requirement accepts the resolved player without counting items.
                    if (this.shiny_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "shiny_stone";
                    // Key built as cobblemon:shiny_stone at each call.
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.shiny_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Example: 2 required and 0 held gives false.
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
        public String getItemPath(){
            return "shiny_stone";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts dusk_stone under the shared player-spawner check.
     */
    public static class MythsAndLegendsDuskStoneItemCondition implements ItemCondition {
        public class_2960 dusk_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // A null return from getPlayerFromUUID skips the rest and ends in false.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    if (this.dusk_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "dusk_stone";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // Only the path of dusk_stone_requirement is parsed for the threshold.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.dusk_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Equal counts pass: threshold 1 and one dusk stone held gives true.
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
        public String getItemPath(){
            // Must match the dusk_stone name counted in fits.
            return "dusk_stone";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts dawn_stone in the same way as the other conditions here.
     */
    public static class MythsAndLegendsDawnStoneItemCondition implements ItemCondition {
        public class_2960 dawn_stone_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            // Only player-backed spawns can pass.
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    // Unset requirement: any resolved player fits.
                    if (this.dawn_stone_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "dawn_stone";
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    // Threshold parsed from the path of dawn_stone_requirement; for example, a
                    // parsed 2 means two dawn stones are needed.
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.dawn_stone_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    return playerItemCount >= requiredCount;
                }
            }
            return false;
        }

        @Override
        public class_2960 getItemConditionIdentifier() {
            // Returns the requirement as set, possibly null.
            return this.dawn_stone_requirement;
        }

        @Override
        public String getItemPath(){
            return "dawn_stone";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }

    /**
     * Counts never_melt_ice; this last class follows the same fits sequence as every other class
     * in the file.
     */
    public static class MythsAndLegendsNeverMeltIceItemCondition implements ItemCondition {
        /**
         * Stays null unless assigned from outside, which makes fits depend only on finding the
         * player.
         */
        public class_2960 never_melt_ice_requirement;

        @Override
        public boolean fits(@NotNull SpawningContext spawningContext, @NotNull SpawnDetail spawnDetail) {
            Spawner spawner = spawningContext.getSpawner();
            class_3222 player;
            if (spawner instanceof PlayerSpawner) {
                PlayerSpawner playerSpawner = (PlayerSpawner) spawner;
                // Lookup in the spawning world; failure ends in the false at the bottom.
                player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());

                if (player != null) {
                    PlayerDataManager.PlayerData data = PlayerDataManager.getPlayerData(player);

                    if (this.never_melt_ice_requirement == null) {
                        return true;
                    }

                    String namespace = "cobblemon";
                    String item_name = "never_melt_ice";
                    // Item key is cobblemon:never_melt_ice, matching getItemNamespace and
                    // getItemPath.
                    class_1792 item = class_7923.field_41178.method_10223(new class_2960(namespace, item_name));
                    int requiredCount = MythsAndLegendsConditions.parseRequiredCount(this.never_melt_ice_requirement.method_12832());
                    int playerItemCount = data.getItemCount(item);

                    // Example: 1 required and 0 held gives false; 1 held gives true.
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
        public String getItemPath(){
            // Kept in step with item_name in fits.
            return "never_melt_ice";
        }

        @Override
        public String getItemNamespace(){
            return "cobblemon";
        }
    }
}
