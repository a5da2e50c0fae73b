/*
 * Holds the mod's settings as public mutable fields with defaults, so a freshly built instance
 * carries exactly the values shown here. Broadcast switches, force-spawning limits, loot item
 * lists, chest chances, Zygarde drop counts and debug toggles all sit on one object.
 */
package com.github.ixrara.mythsandlegends.configs;

import com.github.ixrara.mythsandlegends.loot.LootDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ModConfigs {

    public int item_consumption_mode = 1;
    public boolean inventory_check_shulker_boxes = true;
    public boolean inventory_check_bundles = true;
    public boolean isBroadcastEnabled = false;
    /**
     * Wrapped in a new ArrayList because Arrays.asList alone gives a fixed-size list, so entries
     * can still be added or removed. Each entry pairs a setting name with an on/off flag.
     */
    public List<BroadcastConfig> broadcast_settings = new ArrayList<>(Arrays.asList(
            new BroadcastConfig("BroadcastToAll", true),
            new BroadcastConfig("DisplayName", true),
            new BroadcastConfig("Legendarys", true),
            new BroadcastConfig("Mythicals", true),
            new BroadcastConfig("UltraBeasts", false),
            new BroadcastConfig("Location", true),
            new BroadcastConfig("Shiny", false),
            new BroadcastConfig("World", true),
            new BroadcastConfig("XaerosMinimapSupport", false)));

    public boolean enable_force_spawning = true;
    public String force_spawning_spawn_pool = "ultra-rare";
    public boolean enable_vouchers = false;
    public int force_spawn_item_cooldown = 20;
    public boolean global_item_cooldown = false;
    public int force_spawning_vouchers = 1;
    public boolean global_item_vouchers = false;
    public int force_spawn_check_width = 100;
    public int force_spawn_check_height = 50;

    /**
     * The three item lists and the two chance maps below take their defaults from LootDefaults.
     * The key string passed to it repeats the field name, so keep the two in step when renaming.
     */
    public List<String> ULTRA_RARE_ITEMS = LootDefaults.items("ULTRA_RARE_ITEMS");
    public List<String> RARE_ITEMS = LootDefaults.items("RARE_ITEMS");
    public List<String> COMMON_ITEMS = LootDefaults.items("COMMON_ITEMS");

    public Map<ResourceLocation, Float> common_chest_chances = LootDefaults.chances("common_chest_chances");
    public Map<ResourceLocation, Float> rare_chest_chances = LootDefaults.chances("rare_chest_chances");

    /**
     * Min and max pairs for Zygarde cell and core counts. The defaults keep each min at or below
     * its max, giving 1 to 16 cells and 1 to 3 cores.
     */
    public int zygarde_cell_min_count = 1;
    public int zygarde_cell_max_count = 16;
    public int zygarde_core_min_count = 1;
    public int zygarde_core_max_count = 3;
    public boolean form_changes = true;
    public boolean debug_mode = false;
    public boolean regenerate_loot_config = false;

}
