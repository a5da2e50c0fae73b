package com.github.ixrara.mythsandlegends.configs;

import com.github.ixrara.mythsandlegends.loot.LootDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds configuration variables for the Myths and Legends mod.
 */
public class ConfigVariables {
    /** How Pokémon inventory items are used: 0 none, 1 legacy, 2 force only, 3 always, 4 explicit consume flags. */
    public int item_consumption_mode = 1;

    /** Whether to look inside shulker boxes when checking for Pokémon items. */
    public boolean inventory_check_shulker_boxes = true;

    /** Whether to look inside bundles when checking for Pokémon items. */
    public boolean inventory_check_bundles= true;

    /** Whether broadcast announcements are enabled. */
    public boolean isBroadcastEnabled = false;

    /**
     * List of broadcast settings and their enabled state.
     *
     * <p>Each entry is a {@link BroadcastConfig}:
     * <ul>
     *   <li>{@code settingName} — the option key (e.g., "BroadcastToAll", "UltraBeasts")</li>
     *   <li>{@code settingValue} — whether that option is enabled</li>
     * </ul>
     */
    public List<BroadcastConfig> broadcast_settings = new ArrayList<>(Arrays.asList(
            new BroadcastConfig("BroadcastToAll", true),
            new BroadcastConfig("DisplayName", true),
            new BroadcastConfig("Legendarys", true),
            new BroadcastConfig("Mythicals", true),
            new BroadcastConfig("UltraBeasts", false),
            new BroadcastConfig("Location", true),
            new BroadcastConfig("Shiny", false),
            new BroadcastConfig("Level", true),
            new BroadcastConfig("XaerosMinimapSupport", false)
    ));

    /** Whether force-spawning Pokémon from loot items is enabled. */
    public boolean enable_force_spawning = true;

    /** Spawn pool id used when spawning an exact forced Pokémon from items. */
    public String force_spawning_spawn_pool = "ultra-rare";

    // Vouchers

    /** Whether item vouchers are required for force-spawning. */
    public boolean enable_vouchers = false;

    /** Cooldown in seconds before the same item can be used again to force-spawn a Pokémon. */
    public int force_spawn_item_cooldown = 20;

    /** Whether the force-spawn cooldown is shared between all items (true) or per item (false). */
    public boolean global_item_cooldown = false;

    /** How many times an item can be used to force-spawn before the cooldown takes effect. */
    public int force_spawning_vouchers = 1;

    /** Whether voucher limits are shared between all items (true) or per item (false). */
    public boolean global_item_vouchers = false;

    // Force spawning space checks

    /** Width in blocks from the player used when checking for space to force-spawn a Pokémon. */
    public int force_spawn_check_width = 100;

    /** Height in blocks from the player used when checking for space to force-spawn a Pokémon. */
    public int force_spawn_check_height = 50;

    // Item definitions and their drop chances

    /** Items eligible for ultra-rare loot chest drops. */
    public List<String> ULTRA_RARE_ITEMS = LootDefaults.items("ULTRA_RARE_ITEMS");

    /** Items eligible for rare loot chest drops. */
    public List<String> RARE_ITEMS = LootDefaults.items("RARE_ITEMS");

    /** Items eligible for common loot chest drops. */
    public List<String> COMMON_ITEMS = LootDefaults.items("COMMON_ITEMS");

    /**
     * Chances for common loot chests.
     *
     * <p>Keys are full item ids, and values are their drop chances.
     */
    public Map<ResourceLocation, Float> common_chest_chances = LootDefaults.chances("common_chest_chances");

    /**
     * Chances for rare loot chests.
     *
     * <p>Keys are full item ids, and values are their drop chances.
     */
    public Map<ResourceLocation, Float> rare_chest_chances = LootDefaults.chances("rare_chest_chances");

    // Zygarde
    /** Minimum number of [Zygarde] Cell drops in a loot chest. */
    public int zygarde_cell_min_count = 1;

    /** Maximum number of [Zygarde] Cell drops in a loot chest. */
    public int zygarde_cell_max_count = 16;

    /** Minimum number of [Zygarde] Core drops in a loot chest. */
    public int zygarde_core_min_count = 1;

    /** Maximum number of [Zygarde] Core drops in a loot chest. */
    public int zygarde_core_max_count = 3;

    // Pokémon transform settings
    /** Whether Pokémon item-based form changes are enabled. */
    public boolean form_changes = true;

    //Debug Mode
    public boolean debug_mode = false;

    // Whether the loot configuration should be regenerated
    public boolean regenerate_loot_config = false;
}
