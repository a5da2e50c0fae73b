/*
 * Registers the mod's items with an Architectury registrar and keeps their ids in shared lists.
 * registerItems adds one KeyItem per name in KEY_ITEM_NAMES, then the Zygarde cell, core and cube.
 * registerBattleItems then links some of those key items to Cobblemon held-item aspects. It must
 * run after the items exist in the built-in item registry, or it throws.
 */
package com.github.ixrara.mythsandlegends.items;

import com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.google.common.base.Suppliers;

import dev.architectury.registry.registries.Registrar;
import dev.architectury.registry.registries.RegistrarManager;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class Items {
    public static final String ITEM_NAMESPACE = "myths_and_legends";
    /**
     * Memoized, so RegistrarManager.get runs at most once, on first use.
     */
    public static final Supplier<RegistrarManager> MANAGER = Suppliers.memoize(() -> RegistrarManager.get("mythsandlegends"));
    /**
     * Resolved when the class loads, which forces the manager supplier at that point.
     */
    public static final Registrar<Item> ITEMS = MANAGER.get().get(Registries.f_256913_);

    /**
     * Holds the ids of every key item plus the Zygarde cube. The cell and core ids are not
     * included.
     */
    public static final List<ResourceLocation> KEY_ITEM_IDS = new ArrayList<>();
    /**
     * Only KeyItem suppliers go here, so the first debug line counts the KEY_ITEM_NAMES entries
     * and leaves out the three Zygarde items.
     */
    public static final List<RegistrySupplier<Item>> ITEM_REGISTRY_SUPPLIERS = new ArrayList<>();

    public static RegistrySupplier<Item> ZYGARDE_CELL;
    public static RegistrySupplier<Item> ZYGARDE_CORE;
    public static RegistrySupplier<Item> ZYGARDE_CUBE;

    public static final List<String> KEY_ITEM_NAMES = List.of(
            "adamant_orb","aurora_ticket","azure_flute","blue_orb","bonus_disk","clear_bell","dna_splicer",
            "eon_ticket","griseous_orb","gs_ball","jade_orb","liberty_pass","lustrous_orb","member_card",
            "oaks_letter","old_sea_map","red_orb","rusted_shield","rusted_sword","tidal_bell","dr_fujis_diary",
            "rainbow_wing","silver_wing","violet_book","scarlet_book","cocoon_of_destruction","sapling_of_life",
            "mystery_box","reveal_glass","dark_stone","light_stone","teal_mask","sun_flute","moon_flute",
            "lunar_feather","magma_stone","diancies_crown","fini_totem","genesect_drive","grassland_blade",
            "hoopa_ring","ironwill_sword","koko_totem","lele_totem","lillies_bag","meloetta_headset","necro_prism",
            "prism_bottle","sacred_sword","steam_valve","type_null_mask","antique_pokeball","eternatus_core",
            "kubfus_band","marshadow_hood","plasma_tablet","prismatic_shell","reins_of_unity","scaly_tablet",
            "scroll_of_water","soul_heart","zarudes_cape","zeraoras_thunderclaw","ancient_tablet",
            "mythical_pecha_berry","scroll_of_darkness","azelf_fang","mesprit_plume","stone_tablet",
            "uxie_claw","ice_tablet","steel_tablet","bulu_totem","cavern_shield","iceroot_carrot","shaderoot_carrot",
            "binding_mochi","cornerstone_mask","hearthflame_mask","wellspring_mask","sword_of_ruin",
            "tablet_of_ruin","goblet_of_ruin","beads_of_ruin"
    );

    public static final List<ResourceLocation> ALL_ITEM_IDS = new ArrayList<>();

    /**
     * Points to the same list object as ALL_ITEM_IDS, so every addition shows in both.
     */
    public static final List<ResourceLocation> MYTHS_AND_LEGENDS_ITEMS = ALL_ITEM_IDS;

    public static void registerItems() {
        for (String name : KEY_ITEM_NAMES) {
            ResourceLocation id = new ResourceLocation(ITEM_NAMESPACE, name);
            KEY_ITEM_IDS.add(id);
            ALL_ITEM_IDS.add(id);
            // The registrar builds the KeyItem later from this supplier. Each KeyItem keeps its
            // name for spawning and for its tooltip key.
            RegistrySupplier<Item> item = ITEMS.register(id, () ->
                new KeyItem(new Item.Properties().m_41487_(64)
                    .m_41497_(Rarity.EPIC)
                    .arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB), name));
            ITEM_REGISTRY_SUPPLIERS.add(item);
        }

        ResourceLocation zygardeCellId = new ResourceLocation(ITEM_NAMESPACE, "zygarde_cell");
        ALL_ITEM_IDS.add(zygardeCellId);
        ZYGARDE_CELL = ITEMS.register(zygardeCellId, () -> new Item(new Item.Properties().m_41487_(64)
                .m_41497_(Rarity.RARE)
                .arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));

        ResourceLocation zygardeCoreId = new ResourceLocation(ITEM_NAMESPACE, "zygarde_core");
        ALL_ITEM_IDS.add(zygardeCoreId);
        ZYGARDE_CORE = ITEMS.register(zygardeCoreId, () -> new Item(new Item.Properties().m_41487_(64)
                .m_41497_(Rarity.EPIC)
                .arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));

        ResourceLocation zygardeCubeId = new ResourceLocation(ITEM_NAMESPACE, "zygarde_cube");
        ALL_ITEM_IDS.add(zygardeCubeId);
        KEY_ITEM_IDS.add(zygardeCubeId);
        // The cube's stack size is 1. The bundle click handlers refuse to act unless the cube
        // stack's count is 1.
        ZYGARDE_CUBE = ITEMS.register(zygardeCubeId, () -> new ZygardeCubeBundleItem(new Item.Properties().m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));

        MythsAndLegends.getLogger().debug("Registered {} standard KeyItems.", ITEM_REGISTRY_SUPPLIERS.size());
        MythsAndLegends.getLogger().debug("Registered Zygarde Cell, Core, and Cube.");
        MythsAndLegends.getLogger().debug("Total items registered for MythsAndLegends: {}", ALL_ITEM_IDS.size());
    }

    public static Registrar<Item> getITEMS() { return ITEMS; }

    public static Supplier<RegistrarManager> getManager() { return MANAGER; }

    public static void registerBattleItems() {
        // Ten name-to-aspect pairs, which is the most that Map.of accepts. Map.of also gives no
        // fixed iteration order, so the remaps run in no set order.
        Map<String, String> effects = Map.of("adamant_orb", "adamantcrystal", "blue_orb", "blueorb", "griseous_orb", "griseouscore",
            "red_orb", "redorb", "lustrous_orb", "lustrousglobe", "wellspring_mask", "wellspringmask", "cornerstone_mask", "cornerstonemask",
            "hearthflame_mask", "hearthflamemask", "rusted_shield", "rustedshield", "rusted_sword", "rustedsword");
        effects.forEach((name, aspect) -> {
            ResourceLocation id = new ResourceLocation(ITEM_NAMESPACE, name);
            // The id must be registered and must not resolve to Items.f_41852_. If either check
            // fails, the method throws and names the missing id.
            if (!(BuiltInRegistries.f_257033_.m_7804_(id) && BuiltInRegistries.f_257033_.m_7745_(id) != net.minecraft.world.item.Items.f_41852_))
                throw new IllegalStateException("Missing registered battle item: " + id);
            // Passes the registered item instance, looked up again, to Cobblemon with its aspect
            // string.
            CobblemonHeldItemManager.INSTANCE.registerRemap(BuiltInRegistries.f_257033_.m_7745_(id), aspect);
        });
    }
}
