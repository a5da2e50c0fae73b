/*
 * Decides, for each spawn attempt, whether a player-driven spawn may go ahead, based on how many
 * of one fixed cobblemon-namespace item the player has. Every nested class follows the same
 * pattern with its own item path. fits takes the spawner from the context and resolves a player
 * spawner's UUID to a ServerPlayer through MythsAndLegendsConditions. It then loads that player's
 * PlayerDataUtils record and turns the requirement identifier's path into a minimum count with
 * parseRequiredCount. That minimum is compared with the player's count of the item, while a
 * fishing spawner passes without any check. The only state is each class's public requirement
 * field, which getItemConditionIdentifier returns unchanged.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.items;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.fishing.FishingSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * Only groups the ItemCondition implementations as static nested classes; the outer class has no
 * fields or methods of its own, so it is never needed as an instance.
 */
public class ItemSpawningConditions {

    /**
     * Gates on the cobblemon fire_stone item. The literal appears both in fits and in getItemPath,
     * so changing the item means editing both places or the two views of the condition stop
     * agreeing.
     */
    public static class MythsAndLegendsFireItemCondition implements ItemCondition{
        /**
         * Null means no fire stone is required. Otherwise only its path is read, as the text
         * parseRequiredCount turns into a minimum count. No code in this class assigns it.
         */
        public ResourceLocation fire_stone_requirement;

        /**
         * Returns true for a fishing spawner. For a player spawner it returns true only if the
         * player resolves and either no requirement is set or the player has at least the required
         * count. Any other case falls through to false.
         */
        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                // The lookup uses the world the spawn is being tried in. A null result here skips
                // the whole block and ends at the final false.
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    // Fetched before the null-requirement test, so the player data is loaded even
                    // when the requirement turns out to be unset.
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // An unset requirement passes only after the player has resolved; a player
                    // spawner whose player is not found still gets false.
                    if(fire_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "fire_stone";
                        // The item is looked up in the registry on every call rather than kept.
                        // Namespace and name here must match getItemNamespace and getItemPath.
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // Only the path of the identifier feeds the count; its namespace plays no
                        // part in the check.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(fire_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // The comparison is inclusive. If the required count is 2, a player with 2
                        // fire stones passes and one with 1 fails.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            // Reached for a spawner of any other kind, or for a player spawner whose player did
            // not resolve.
            return false;
        }

        /**
         * Returns the requirement field as it is, so callers get null when no requirement was set.
         */
        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return fire_stone_requirement;
        }

        @Override
        public String getItemPath() {
            // Must stay equal to the item name used in fits.
            return "fire_stone";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Same check as the fire stone condition, bound to the cobblemon ice_stone item.
     */
    public static class MythsAndLegendsIceItemCondition implements ItemCondition{
        /**
         * Null disables the ice stone check for a resolved player. When set, its path is handed to
         * parseRequiredCount.
         */
        public ResourceLocation ice_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    // An unset requirement still needs the player lookup above to succeed before
                    // this returns true.
                    if(ice_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "ice_stone";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // The identifier's namespace is ignored; only the path decides the
                        // required count.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(ice_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // If the required count is 1, a single ice stone is enough, and holding
                        // none fails.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return ice_stone_requirement;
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
     * Requires a count of the cobblemon thunder_stone item before a player spawner's spawn may
     * proceed.
     */
    public static class MythsAndLegendsThunderItemCondition implements ItemCondition{
        /**
         * Left null, it makes any resolved player pass. Its path sets the minimum count otherwise.
         */
        public ResourceLocation thunder_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(thunder_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "thunder_stone";
                        // The registry lookup is keyed by the same namespace and path the getters
                        // return.
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(thunder_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // With a required count of 3, a player holding 4 thunder stones passes,
                        // since 4 >= 3.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            // Also reached when the player spawner's UUID does not resolve to a player.
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return thunder_stone_requirement;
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
     * Applies the shared item-count check to the cobblemon water_stone item.
     */
    public static class MythsAndLegendsWaterItemCondition implements ItemCondition{
        /**
         * Null means no water stone is needed. Its path is the input to parseRequiredCount.
         */
        public ResourceLocation water_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(water_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "water_stone";
                        // The result of this lookup is passed straight to getItemCount with no
                        // check of its own.
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(water_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // A player whose count equals the required count passes, because the test
                        // is greater-or-equal.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return water_stone_requirement;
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
     * Applies the shared item-count check to the cobblemon dragon_scale item rather than a stone.
     */
    public static class MythsAndLegendsDragonScaleItemCondition implements ItemCondition{
        /**
         * Null skips the dragon scale count for a resolved player. When set, only its path is
         * used.
         */
        public ResourceLocation dragon_scale_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(dragon_scale_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "dragon_scale";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // The path is what turns into the minimum; two identifiers with the same
                        // path but different namespaces require the same count.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(dragon_scale_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // With a required count of 2, a player with 1 dragon scale fails.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            // A player spawner whose player is not found ends here, even when no requirement is
            // set.
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return dragon_scale_requirement;
        }

        @Override
        public String getItemPath() {
            return "dragon_scale";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }

    /**
     * Bound to the item path electirizer in the cobblemon namespace, spelled exactly as the
     * registry lookup and getItemPath use it.
     */
    public static class MythsAndLegendsElectirizerItemCondition implements ItemCondition{
        /**
         * Null lets any resolved player pass. Otherwise its path sets the electirizer count
         * needed.
         */
        public ResourceLocation electirizer_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(electirizer_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        // Must match the string getItemPath returns, letter for letter, for the
                        // registry lookup and the getter to name the same item.
                        String item_name = "electirizer";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(electirizer_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // Greater-or-equal: a required count of 1 passes any player with one or
                        // more.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return electirizer_requirement;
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
     * Applies the same item-count check to the cobblemon magmarizer item.
     */
    public static class MythsAndLegendsMagmarizerItemCondition implements ItemCondition{
        /**
         * Null means no magmarizer count is required. When set, its path is parsed into the
         * minimum.
         */
        public ResourceLocation magmarizer_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(magmarizer_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "magmarizer";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // Only the path of the requirement is read; the namespace of the
                        // identifier has no effect.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(magmarizer_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // A player with 5 magmarizers and a required count of 5 passes.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return magmarizer_requirement;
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
     * Gates player spawns on holding enough of the cobblemon metal_coat item.
     */
    public static class MythsAndLegendsMetalCoatItemCondition implements ItemCondition{
        /**
         * Null turns off the metal coat check for a resolved player. Its path carries the count
         * otherwise.
         */
        public ResourceLocation metal_coat_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(metal_coat_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "metal_coat";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // The required count comes only from the path, handed to
                        // parseRequiredCount as it stands.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(metal_coat_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // With a required count of 2, a count of 2 passes and a count of 1 does
                        // not.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return metal_coat_requirement;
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
     * Applies the same item-count check to the cobblemon protector item.
     */
    public static class MythsAndLegendsProtectorItemCondition implements ItemCondition{
        /**
         * Null lets a resolved player through. When set, only the path sets the protector count.
         */
        public ResourceLocation protector_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(protector_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "protector";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // The namespace of the identifier is ignored here; the item itself is
                        // fixed above.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(protector_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            // Returned for a non-player, non-fishing spawner and for a player who did not resolve.
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return protector_requirement;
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
     * Gates player spawns on the cobblemon leaf_stone item.
     */
    public static class MythsAndLegendsLeafStoneItemCondition implements ItemCondition{
        /**
         * Null skips the leaf stone count. Its path becomes the minimum otherwise.
         */
        public ResourceLocation leaf_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(leaf_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "leaf_stone";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // Parsed on every call; nothing from a previous call is kept.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(leaf_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // A required count of 3 with 2 leaf stones held gives false.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return leaf_stone_requirement;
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
     * Applies the same item-count check to the cobblemon moon_stone item.
     */
    public static class MythsAndLegendsMoonStoneItemCondition implements ItemCondition{
        /**
         * Null means no moon stone is needed once the player has resolved.
         */
        public ResourceLocation moon_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(moon_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "moon_stone";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(moon_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // Inclusive comparison: an equal count is enough.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return moon_stone_requirement;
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
     * Gates player spawns on the cobblemon sun_stone item.
     */
    public static class MythsAndLegendsSunStoneItemCondition implements ItemCondition{
        /**
         * Null removes the sun stone check. When set, the path is read for the minimum count.
         */
        public ResourceLocation sun_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(sun_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "sun_stone";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(sun_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // With a required count of 1 and no sun stones held, this is false.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return sun_stone_requirement;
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
     * Applies the same item-count check to the cobblemon shiny_stone item.
     */
    public static class MythsAndLegendsShinyStoneItemCondition implements ItemCondition{
        /**
         * Null means no shiny stone count is needed. Its path drives parseRequiredCount otherwise.
         */
        public ResourceLocation shiny_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(shiny_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "shiny_stone";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(shiny_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // A player holding more than the required count passes, like one holding
                        // exactly that many.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return shiny_stone_requirement;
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
     * Gates player spawns on the cobblemon dusk_stone item.
     */
    public static class MythsAndLegendsDuskStoneItemCondition implements ItemCondition{
        /**
         * Null lets any resolved player pass. When set, only its path matters.
         */
        public ResourceLocation dusk_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(dusk_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "dusk_stone";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(dusk_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // With a required count of 4, a player with 3 dusk stones fails.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return dusk_stone_requirement;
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
     * Applies the same item-count check to the cobblemon dawn_stone item.
     */
    public static class MythsAndLegendsDawnStoneItemCondition implements ItemCondition{
        /**
         * Null drops the dawn stone count for a resolved player. Otherwise its path supplies the
         * minimum.
         */
        public ResourceLocation dawn_stone_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(dawn_stone_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "dawn_stone";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(dawn_stone_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // Greater-or-equal, so meeting the required count exactly is enough.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return dawn_stone_requirement;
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
     * Gates player spawns on the cobblemon never_melt_ice item, the last condition in the group.
     */
    public static class MythsAndLegendsNeverMeltIceItemCondition implements ItemCondition{
        /**
         * Null means none is needed once the player resolves. When set, its path sets the count.
         */
        public ResourceLocation never_melt_ice_requirement;

        public boolean fits(@NotNull SpawningContext spawningContext) {
            Spawner spawner = spawningContext.getSpawner();
            if(spawner instanceof PlayerSpawner playerSpawner) {
                ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(spawningContext.getWorld(), playerSpawner.getUuid());
                if(player != null) {
                    PlayerDataUtils.PlayerData data = PlayerDataUtils.getPlayerData(player);
                    if(never_melt_ice_requirement == null){
                        return true;
                    }else{
                        String namespace = "cobblemon";
                        String item_name = "never_melt_ice";
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, item_name));
                        // Only the path is parsed; the identifier's namespace does not change
                        // which item is counted.
                        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(never_melt_ice_requirement.getPath());
                        int playerItemCount = data.getItemCount(item);
                        // With a required count of 2 and 2 held, this returns true.
                        return playerItemCount >= requiredCount;
                    }
                }
            } else if (spawner instanceof FishingSpawner) {
                return true;
            }
            // Also reached when the spawner is neither a player spawner nor a fishing spawner.
            return false;
        }

        @Override
        public ResourceLocation getItemConditionIdentifier() {
            return never_melt_ice_requirement;
        }

        @Override
        public String getItemPath() {
            // Has to match the name used for the registry lookup in fits.
            return "never_melt_ice";
        }

        @Override
        public String getItemNamespace() {
            return "cobblemon";
        }
    }
}
