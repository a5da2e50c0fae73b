/*
 * Holds the mod's tunable settings as public, non-final instance fields whose initializers are the
 * defaults, with no methods or checks of its own. The settings cover inventory scanning, broadcast
 * toggles, force-spawning limits and cooldowns, three tiers of item id strings, and two maps from
 * class_2960 loot-table keys to float chances. The default scan interval of 3600 ticks at 20 per
 * second is 180 seconds, or three minutes. Every collection is built per instance, so each new
 * ConfigVariables starts with its own modifiable copies of the defaults, and code holding an
 * instance sees later field changes directly.
 */
package com.github.ixrara.mythsandlegends.configs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Plain data holder with no range checks, so any value put into a field is kept as given,
 * including a negative interval or a minimum above its maximum.
 */
public class ConfigVariables {
    //General
    public int inventory_check_interval = 3600; // in ticks, 20 = 1 second
    /**
     * Integer mode selector that defaults to 1; no range is enforced here, so which values mean
     * anything is decided only where the field is read.
     */
    public int item_consumption_mode = 1;
    /**
     * This flag and the next are independent booleans, both on by default, so shulker boxes and
     * bundles can be included or left out separately.
     */
    public boolean inventory_check_shulker_boxes = true;
    public boolean inventory_check_bundles = true;

    //Broadcast
    public boolean isBroadcastEnabled = false;
    /**
     * Named on/off switches stored as BroadcastConfig entries. Copying Arrays.asList into an
     * ArrayList makes the list resizable, because the Arrays.asList view alone rejects add and
     * remove. Nothing here stops two entries from sharing a name.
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

    //ForceSpawning
    public boolean enable_force_spawning = true;
    /**
     * Free-form string that this class never checks, so a misspelled pool name passes unnoticed
     * here.
     */
    public String force_spawning_spawn_pool = "ultra-rare";
    public boolean enable_vouchers = false;
    /**
     * Cooldown in ticks at 20 per second: the default 20 is one second, and 100 would be five
     * seconds.
     */
    public int force_spawn_item_cooldown = 20; // 20 = 1Second
    public boolean global_item_cooldown = false;
    /**
     * Voucher count, default 1, stored with no lower bound, so zero or negative values are kept as
     * written.
     */
    public int force_spawning_vouchers = 1;
    public boolean global_item_vouchers = false;
    /**
     * Width and height are separate ints, 100 and 50 by default, so the vertical extent can be set
     * independently of the horizontal one.
     */
    public int force_spawn_check_width = 100;
    public int force_spawn_check_height = 50;
    /**
     * Highest item tier with 36 ids written as 'namespace:path' strings rather than class_2960
     * values, so they are turned into ids where the list is read; the ArrayList copy keeps the
     * list editable.
     */
    public List<String> ULTRA_RARE_ITEMS = new ArrayList<>(Arrays.asList(
            "mythsandlegends:aurora_ticket",
            "mythsandlegends:azure_flute",
            "mythsandlegends:eon_ticket",
            "mythsandlegends:gs_ball",
            "mythsandlegends:liberty_pass",
            "mythsandlegends:member_card",
            "mythsandlegends:oaks_letter",
            "mythsandlegends:old_sea_map",
            "mythsandlegends:dr_fujis_diary",
            "mythsandlegends:mystery_box",
            "mythsandlegends:reveal_glass",
            "mythsandlegends:dna_splicer",
            "mythsandlegends:lunar_feather",
            "mythsandlegends:magma_stone",
            "mythsandlegends:diancies_crown",
            "mythsandlegends:genesect_drive",
            "mythsandlegends:hoopa_ring",
            "mythsandlegends:meloetta_headset",
            "mythsandlegends:necro_prism",
            "mythsandlegends:prison_bottle",
            "mythsandlegends:sacred_sword",
            "mythsandlegends:type_null_mask",
            "mythsandlegends:antique_pokeball",
            "mythsandlegends:marshadow_hood",
            "mythsandlegends:scroll_of_water",
            "mythsandlegends:soul_heart",
            "mythsandlegends:zarudes_cape",
            "mythsandlegends:zeraoras_thunderclaw",
            "mythsandlegends:ancient_tablet",
            "mythsandlegends:mythical_pecha_berry",
            "mythsandlegends:scroll_of_darkness",
            "mythsandlegends:cavern_shield",
            "mythsandlegends:binding_mochi",
            "mythsandlegends:clear_bell",
            "mythsandlegends:steam_valve",
            "mythsandlegends:zygarde_cube"
    ));

    /**
     * Middle tier with 27 id strings. zygarde_core sits here, while zygarde_cube is in the
     * ultra-rare list and zygarde_cell in the common list, so related items span all three tiers.
     */
    public List<String> RARE_ITEMS = new ArrayList<>(Arrays.asList(
            "mythsandlegends:adamant_orb",
            "mythsandlegends:lustrous_orb",
            "mythsandlegends:griseous_orb",
            "mythsandlegends:blue_orb",
            "mythsandlegends:red_orb",
            "mythsandlegends:rusted_shield",
            "mythsandlegends:rusted_sword",
            "mythsandlegends:dark_stone",
            "mythsandlegends:light_stone",
            "mythsandlegends:sun_flute",
            "mythsandlegends:moon_flute",
            "mythsandlegends:rainbow_wing",
            "mythsandlegends:silver_wing",
            "mythsandlegends:jade_orb",
            "mythsandlegends:eternatus_core",
            "mythsandlegends:reins_of_unity",
            "mythsandlegends:iceroot_carrot",
            "mythsandlegends:shaderoot_carrot",
            "mythsandlegends:scarlet_book",
            "mythsandlegends:violet_book",
            "mythsandlegends:cocoon_of_destruction",
            "mythsandlegends:sapling_of_life",
            "mythsandlegends:tidal_bell",
            "mythsandlegends:lillies_bag",
            "mythsandlegends:zygarde_core",
            "mythsandlegends:prismatic_shell",
            "mythsandlegends:kubfus_band"
    ));

    /**
     * Lowest tier with 19 id strings, built the same resizable way as the two lists above.
     */
    public List<String> COMMON_ITEMS = new ArrayList<>(Arrays.asList(
            "mythsandlegends:azelf_fang",
            "mythsandlegends:mesprit_plume",
            "mythsandlegends:uxie_claw",
            "mythsandlegends:ironwill_sword",
            "mythsandlegends:grassland_blade",
            "mythsandlegends:koko_totem",
            "mythsandlegends:lele_totem",
            "mythsandlegends:bulu_totem",
            "mythsandlegends:fini_totem",
            "mythsandlegends:teal_mask",
            "mythsandlegends:cornerstone_mask",
            "mythsandlegends:hearthflame_mask",
            "mythsandlegends:wellspring_mask",
            "mythsandlegends:plasma_tablet",
            "mythsandlegends:scaly_tablet",
            "mythsandlegends:stone_tablet",
            "mythsandlegends:ice_tablet",
            "mythsandlegends:steel_tablet",
            "mythsandlegends:zygarde_cell"
    ));

    //LootTable
    public Map<class_2960, Float> common_chest_chances = new HashMap<>() {{
        // ================ MINECRAFT CHESTS ================
        put(class_2960.method_60654("minecraft:chests/simple_dungeon"), 0.08f);
        // The map is filled in an instance initializer of an anonymous HashMap subclass
        // (double-brace initialization), so each ConfigVariables instance builds its own map and
        // runs every method_60654 call during construction. Values in this map run from 0.04 to
        // 0.10, below the rare map's range of 0.06 to 0.25.
        put(class_2960.method_60654("minecraft:chests/abandoned_mineshaft"), 0.06f);
        put(class_2960.method_60654("minecraft:chests/buried_treasure"), 0.10f);
        put(class_2960.method_60654("minecraft:chests/desert_pyramid"), 0.07f);
        put(class_2960.method_60654("minecraft:chests/igloo_chest"), 0.05f);
        put(class_2960.method_60654("minecraft:chests/jungle_temple"), 0.06f);
        put(class_2960.method_60654("minecraft:chests/nether_bridge"), 0.08f);
        put(class_2960.method_60654("minecraft:chests/pillager_outpost"), 0.07f);
        put(class_2960.method_60654("minecraft:chests/ruined_portal"), 0.05f);
        put(class_2960.method_60654("minecraft:chests/shipwreck_map"), 0.07f);
        put(class_2960.method_60654("minecraft:chests/shipwreck_supply"), 0.07f);
        put(class_2960.method_60654("minecraft:chests/shipwreck_treasure"), 0.08f);
        put(class_2960.method_60654("minecraft:chests/underwater_ruin_big"), 0.06f);
        put(class_2960.method_60654("minecraft:chests/underwater_ruin_small"), 0.05f);
        // Keys are not limited to chest tables: gameplay gift tables and, further down,
        // archaeology tables sit in the same map with their own values.
        put(class_2960.method_60654("minecraft:gameplay/cat_morning_gift"), 0.04f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/farmer_gift"), 0.04f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/fisherman_gift"), 0.04f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/butcher_gift"), 0.04f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/shepherd_gift"), 0.04f);
        put(class_2960.method_60654("minecraft:archaeology/ocean_ruin_cold"), 0.05f);
        put(class_2960.method_60654("minecraft:archaeology/ocean_ruin_warm"), 0.05f);
        put(class_2960.method_60654("minecraft:archaeology/desert_well"), 0.04f);

        // Village chests
        put(class_2960.method_60654("minecraft:chests/village/village_desert_house"), 0.04f);
        // Every village chest table has the same 0.04 value, but each is its own key, so changing
        // one leaves the others as they are.
        put(class_2960.method_60654("minecraft:chests/village/village_fisher"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_mason"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_plains_house"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_savanna_house"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_shepherd"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_snowy_house"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_taiga_house"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_tannery"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_temple"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_toolsmith"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_weaponsmith"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_armorer"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_butcher"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_cartographer"), 0.04f);
        put(class_2960.method_60654("minecraft:chests/village/village_fletcher"), 0.04f);
    }};

    /**
     * Built the same way as the common map. Values run from 0.06 for the hero gifts up to 0.25 for
     * ancient_city, and as shipped no key appears in both maps.
     */
    public Map<class_2960, Float> rare_chest_chances = new HashMap<>() {{
        // ================ MINECRAFT CHESTS ================
        put(class_2960.method_60654("minecraft:chests/end_city_treasure"), 0.20f);
        put(class_2960.method_60654("minecraft:chests/bastion_treasure"), 0.18f);
        put(class_2960.method_60654("minecraft:chests/ancient_city"), 0.25f);
        put(class_2960.method_60654("minecraft:chests/ancient_city_ice_box"), 0.22f);
        put(class_2960.method_60654("minecraft:chests/bastion_bridge"), 0.15f);
        put(class_2960.method_60654("minecraft:chests/bastion_hoglin_stable"), 0.14f);
        put(class_2960.method_60654("minecraft:chests/bastion_other"), 0.13f);
        put(class_2960.method_60654("minecraft:chests/stronghold_corridor"), 0.10f);
        put(class_2960.method_60654("minecraft:chests/stronghold_crossing"), 0.10f);
        put(class_2960.method_60654("minecraft:chests/stronghold_library"), 0.12f);
        put(class_2960.method_60654("minecraft:chests/woodland_mansion"), 0.18f);

        // Hero of the Village gifts
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/armorer_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/cartographer_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/cleric_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/fletcher_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/leatherworker_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/librarian_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/mason_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/toolsmith_gift"), 0.06f);
        put(class_2960.method_60654("minecraft:gameplay/hero_of_the_village/weaponsmith_gift"), 0.06f);

        // Archaeology structures
        put(class_2960.method_60654("minecraft:archaeology/desert_pyramid"), 0.12f);
        put(class_2960.method_60654("minecraft:archaeology/trail_ruins_common"), 0.15f);
        put(class_2960.method_60654("minecraft:archaeology/trail_ruins_rare"), 0.18f);

        // Trial Chambers
        put(class_2960.method_60654("minecraft:chests/trial_chambers/reward_ominous_rare"), 0.22f);
        put(class_2960.method_60654("minecraft:chests/trial_chambers/reward_rare"), 0.20f);
        // This key lives under pots rather than chests, and it carries the lowest trial-chamber
        // value, 0.10.
        put(class_2960.method_60654("minecraft:pots/trial_chambers/corridor"), 0.10f);

        // ================ CUSTOM CHESTS (Cobblemon) ================
        put(class_2960.method_60654("cobblemon:gilded_chest"), 0.16f);
        put(class_2960.method_60654("cobblemon:pink_gilded_chest"), 0.16f);
        put(class_2960.method_60654("cobblemon:black_gilded_chest"), 0.16f);
        put(class_2960.method_60654("cobblemon:green_gilded_chest"), 0.16f);
        put(class_2960.method_60654("cobblemon:blue_gilded_chest"), 0.16f);
        put(class_2960.method_60654("cobblemon:yellow_gilded_chest"), 0.16f);
        put(class_2960.method_60654("cobblemon:white_gilded_chest"), 0.16f);
    }};

    /**
     * Min/max pairs for two item counts. Nothing here keeps min at or below max, so editing only
     * one bound can invert a pair.
     */
    public int zygarde_cell_min_count = 1;
    public int zygarde_cell_max_count = 16;
    public int zygarde_core_min_count = 1;
    public int zygarde_core_max_count = 3;

    //Formchanges
    public boolean form_changes = true;

    //Debug
    public boolean debug_mode = false;

}
