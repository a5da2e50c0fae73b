/*
 * Holds every mod setting as a public mutable field initialized to its default, so a bare new
 * ModConfigs() is the fallback configuration, and toml.to fills the same fields by matching TOML
 * keys to field names.
 */
package com.github.ixrara.mythsandlegends.configs;

import java.util.Arrays;
import java.util.List;

public class ModConfigs {
    // Config Options
    public int inventory_check_interval = 3600;
    public boolean consume_items_on_successful_spawn = true;
    public boolean ignore_key_items = true;
    /**
     * Arrays.asList gives a fixed-size list: elements can be replaced, but add or remove on this
     * default throws UnsupportedOperationException.
     */
    public List<String> inventory_check_item_list = Arrays.asList(
            "minecraft:diamond",
            "minecraft:emerald",
            "minecraft:nether_star",
            "cobblemon:dragon_scale",
            "cobblemon:electirizer",
            "cobblemon:magmarizer",
            "cobblemon:metal_coat",
            "cobblemon:protector",
            "cobblemon:leaf_stone",
            "cobblemon:moon_stone",
            "cobblemon:sun_stone",
            "cobblemon:shiny_stone",
            "cobblemon:dusk_stone",
            "cobblemon:dawn_stone",
            "cobblemon:ice_stone",
            "cobblemon:thunder_stone",
            "cobblemon:fire_stone",
            "cobblemon:water_stone",
            "cobblemon:never_melt_ice"
    );

    public boolean isBroadcastEnabled = false;
    /**
     * ConfigManager writes these by position with hardcoded names and rejects loaded lists under
     * eight entries, so this order must stay BroadcastToAll first through Level last.
     */
    public List<BroadcastSettings> broadcast_settings = Arrays.asList(
            new BroadcastSettings("BroadcastToAll", true),
            new BroadcastSettings("DisplayName", true),
            new BroadcastSettings("Legendarys", true),
            new BroadcastSettings("Mythicals", true),
            new BroadcastSettings("UltraBeasts", false),
            new BroadcastSettings("Location", true),
            new BroadcastSettings("Shiny", false),
            new BroadcastSettings("Level", true)
    );

    public boolean inventory_check_shulker_boxes = true;
    public boolean inventory_check_bundles = true;
    public boolean enable_force_spawning = true;
    public String force_spawning_spawn_pool = "ultra-rare";
    public int force_spawn_item_cooldown = 20;
    public int force_spawn_check_width = 100;
    public int force_spawn_check_height = 50;
    public boolean server_only_mode = false;
    public boolean form_changes = true;
    public boolean debug_mode = false;
    public int join_form_aspect_delay = 100;
}
