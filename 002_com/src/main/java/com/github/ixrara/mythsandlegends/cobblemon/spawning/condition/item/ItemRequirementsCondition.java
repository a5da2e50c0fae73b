package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.RequirementJson;
import com.github.ixrara.mythsandlegends.utils.InventoryTracking;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/**
 * <p>Evaluates required items for a spawn. A player is resolved from either a
 * player spawner or the supplied fishing cause and the check is translated
 * into an online-inventory lookup.
 */
@JsonAdapter(ItemRequirementsCondition.Adapter.class)
public class ItemRequirementsCondition implements AppendageCondition {

    /** Required item entries. Empty means the gate is disabled. */
    public List<ItemEntry> items = List.of();

    /**
     * Not serialized, and logs the invalid-entry warning once per condition instance instead of on
     * every spawn check.
     */
    private transient boolean invalidReported;

    /**
     * Evaluates the requirement list against the relevant player's inventory.
     */
    @Override
    public boolean fits(@NotNull SpawningContext spawnablePosition) {
        // An empty list passes without resolving any player.
        List<ItemEntry> required = getRequiredItems();
        if (required.isEmpty()) {
            return true;
        }

        // Player spawners are unambiguous; rods provide a live player cause.
        // Anonymous/other causes cannot carry player items, so fail closed.
        ServerPlayer targetPlayer = null;
        Spawner spawner = spawnablePosition.getSpawner();
        if (spawner instanceof PlayerSpawner playerSpawner) {
            targetPlayer = MythsAndLegendsConditions.getPlayerFromUUID(
                spawnablePosition.getWorld(),
                playerSpawner.getUuid()
            );
        } else {
            SpawnCause fishingContextCause = spawnablePosition.getCause();
            Entity causeEntity = fishingContextCause.getEntity();

            if (causeEntity instanceof ServerPlayer serverPlayerEntity) {
                targetPlayer = serverPlayerEntity;
            }
        }
        
        // Without a resolved player the spawn is refused.
        return targetPlayer != null && fitsInventory(InventoryTracking.view(targetPlayer));
    }

    /** Item-count comparison against an inventory view. */
    public boolean fitsInventory(InventoryTracking.View view) {
        if (items.isEmpty()) {
            return true;
        }
        if (view == null) {
            return false;
        }
        // Model-specific demand is tracked apart from the per-ID total.
        record ModelKey(ResourceLocation id, Integer model) {}
        HashMap<ResourceLocation, Long> totals = new HashMap<>();
        HashMap<ModelKey, Long> models = new HashMap<>();
        // One invalid entry fails the whole check, even when the others would be satisfied.
        for (ItemEntry entry : getRequiredItems()) {
            ResourceLocation id = entry.getItemLocation();
            if (id == null || entry.count <= 0
                || !BuiltInRegistries.f_257033_.m_7804_(id)
                || BuiltInRegistries.f_257033_.m_7745_(id) == Items.f_41852_) {
                if (!invalidReported) {
                    MythsAndLegends.getLogger().warn(
                        "Invalid spawn item '{}': ID must be registered and count positive. Correct the datapack and reload.",
                        entry.item);
                    invalidReported = true;
                }
                return false;
            }
            // Entries sharing an ID are summed, and Long sums avoid int overflow. Example: stone
            // x2 with model 5 plus stone x3 without a model requires count(stone, null) >= 5 and
            // count(stone, 5) >= 2.
            totals.merge(id, (long) entry.count, Long::sum);
            if (entry.model_data != null) {
                models.merge(new ModelKey(id, entry.model_data), (long) entry.count, Long::sum);
            }
        }
        for (var entry : totals.entrySet()) {
            if (view.count(BuiltInRegistries.f_257033_.m_7745_(entry.getKey()), null) < entry.getValue()) {
                return false;
            }
        }
        for (var entry : models.entrySet()) {
            if (view.count(BuiltInRegistries.f_257033_.m_7745_(entry.getKey().id()), entry.getKey().model())
                < entry.getValue()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns all required items for multi-item requirements.
     * 
     * @return List of all required items
     */
    public List<ItemEntry> getRequiredItems() {
        return items;
    }
    
    /**
     * Gets the ID of the first required item as string.
     * 
     * @return The key item ID as string, or null if none
     */
    public String getKeyItemIdString() {
        // With a legacy key_item present, this is that key, because it is parsed first.
        return items.isEmpty() ? null : items.get(0).item;
    }
    
    /** Normalizes current and historical forms at the JSON boundary. */
    public static final class Adapter implements JsonDeserializer<ItemRequirementsCondition> {
        @Override
        public ItemRequirementsCondition deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            ItemRequirementsCondition condition = new ItemRequirementsCondition();
            // costStyle is transient, so it is copied here from the parsed spec. An ItemEntry
            // built any other way keeps CURRENT.
            condition.items = RequirementJson.items(json.getAsJsonObject()).stream()
                .map(spec -> {
                    ItemEntry entry = new ItemEntry(spec.id(), spec.count(), spec.model(), spec.consume());
                    entry.costStyle = spec.style();
                    return entry;
                })
                .toList();
            return condition;
        }
    }
    
    /**
     * Represents an item requirement with optional CustomModelData.
     */
    public static class ItemEntry {
        public String item;
        public int count = 1;
        public transient RequirementJson.CostStyle costStyle = RequirementJson.CostStyle.CURRENT;
        public Integer model_data;
        public Boolean consume;

        /**
         * Rebuilt from current field values on each call, so later field changes affect the cost
         * rules.
         */
        public boolean consumes(int mode, boolean forced) {
            return new RequirementJson.Item(item, count, model_data, consume, costStyle)
                .consumes(mode, forced);
        }

        public ItemEntry(String item, int count, Integer model_data, Boolean consume) {
            this.item = item;
            this.count = count;
            this.model_data = model_data;
            this.consume = consume;
        }
        
        public ItemEntry() {}
        
        /**
         * Gets the item ResourceLocation.
         * 
         * @return The item ResourceLocation, or null if no item is set
         */
        public ResourceLocation getItemLocation() {
            if (item == null) return null;
            return ResourceLocation.m_135820_(item);
        }
    }
}
