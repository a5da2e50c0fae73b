/*
 * Registers the mod's thirty-nine items through Architectury. Each item has a namespaced ID field,
 * and the same IDs are also gathered into a list. registerItems pairs each ID with a supplier that
 * builds the matching item class from its own settings chain, tagged with the tab from
 * CreativeTab. The registrar comes from a memoized manager that is read while the class
 * initializes, so the registrar exists before registerItems can be called. The two files depend on
 * each other: the tab's icon is fetched by the jade_orb ID registered here.
 */
package com.github.ixrara.mythsandlegends.items;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.google.common.base.Suppliers;

import dev.architectury.registry.registries.Registrar;
import dev.architectury.registry.registries.RegistrarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2960;
import net.minecraft.class_7924;

/**
 * Holds only static state, and every member is reached through the class itself.
 */
public class Items {
    /**
     * Guava's Suppliers.memoize runs the lambda on the first get() and hands back that same
     * RegistrarManager afterwards, so the ITEMS initializer and every getManager caller share one
     * manager for "mythsandlegends".
     */
    public static final Supplier<RegistrarManager> MANAGER = Suppliers.memoize(() -> RegistrarManager.get("mythsandlegends"));

    /**
     * Initialized during class loading by calling MANAGER.get(), so touching any static member of
     * Items creates the manager first. The registrar is keyed by class_7924.field_41197 and is the
     * one registerItems writes into.
     */
    public static Registrar<class_1792> ITEMS = MANAGER.get().get(class_7924.field_41197);

    /**
     * Every ID uses the namespace "myths_and_legends", not the mod id "mythsandlegends" given to
     * RegistrarManager. Lookups by ID must use that namespace plus the path, for example
     * myths_and_legends:jade_orb.
     */
    public static class_2960 ADAMANT_ORB_ID = new class_2960("myths_and_legends", "adamant_orb");
    public static class_2960 AURORA_TICKET_ID = new class_2960("myths_and_legends", "aurora_ticket");
    public static class_2960 AZURE_FLUTE_ID = new class_2960("myths_and_legends", "azure_flute");
    public static class_2960 BLUE_ORB_ID = new class_2960("myths_and_legends", "blue_orb");
    public static class_2960 BONUS_DISK_ID = new class_2960("myths_and_legends", "bonus_disk");
    public static class_2960 CLEAR_BELL_ID = new class_2960("myths_and_legends", "clear_bell");
    public static class_2960 DNA_SPLICER_ID = new class_2960("myths_and_legends", "dna_splicer");
    public static class_2960 EON_TICKET_ID = new class_2960("myths_and_legends", "eon_ticket");
    public static class_2960 GRISEOUS_ORB_ID = new class_2960("myths_and_legends", "griseous_orb");
    public static class_2960 GS_BALL_ID = new class_2960("myths_and_legends", "gs_ball");
    /**
     * CreativeTab builds its icon from this exact namespace and path, so renaming it here without
     * changing CreativeTab leaves the icon lookup pointing at an ID that is no longer registered.
     */
    public static class_2960 JADE_ORB_ID = new class_2960("myths_and_legends", "jade_orb");
    public static class_2960 LIBERTY_PASS_ID = new class_2960("myths_and_legends", "liberty_pass");
    public static class_2960 LUSTROUS_ORB_ID = new class_2960("myths_and_legends", "lustrous_orb");
    public static class_2960 MEMBER_CARD_ID = new class_2960("myths_and_legends", "member_card");
    public static class_2960 OAKS_LETTER_ID = new class_2960("myths_and_legends", "oaks_letter");
    public static class_2960 OLD_SEA_MAP_ID = new class_2960("myths_and_legends", "old_sea_map");
    public static class_2960 RED_ORB_ID = new class_2960("myths_and_legends", "red_orb");
    public static class_2960 RUSTED_SHIELD_ID = new class_2960("myths_and_legends", "rusted_shield");
    public static class_2960 RUSTED_SWORD_ID = new class_2960("myths_and_legends", "rusted_sword");
    public static class_2960 TIDAL_BELL_ID = new class_2960("myths_and_legends", "tidal_bell");
    public static class_2960 DR_FUJIS_DIARY_ID = new class_2960("myths_and_legends", "dr_fujis_diary");
    public static class_2960 RAINBOW_WING_ID = new class_2960("myths_and_legends", "rainbow_wing");
    public static class_2960 SILVER_WING_ID = new class_2960("myths_and_legends", "silver_wing");
    public static class_2960 VIOLET_BOOK_ID = new class_2960("myths_and_legends", "violet_book");
    public static class_2960 SCARLET_BOOK_ID = new class_2960("myths_and_legends", "scarlet_book");
    public static class_2960 COCOON_OF_DESTRUCTION_ID = new class_2960("myths_and_legends", "cocoon_of_destruction");
    public static class_2960 SAPLING_OF_LIFE_ID = new class_2960("myths_and_legends", "sapling_of_life");
    public static class_2960 ZYGARDE_CELL_ID = new class_2960("myths_and_legends", "zygarde_cell");
    public static class_2960 ZYGARDE_CORE_ID = new class_2960("myths_and_legends", "zygarde_core");
    public static class_2960 ZYGARDE_CUBE_ID = new class_2960("myths_and_legends", "zygarde_cube");
    public static class_2960 MYSTERY_BOX_ID = new class_2960("myths_and_legends", "mystery_box");
    public static class_2960 REVEAL_GLASS_ID = new class_2960("myths_and_legends", "reveal_glass");
    public static class_2960 DARK_STONE_ID = new class_2960("myths_and_legends", "dark_stone");
    public static class_2960 LIGHT_STONE_ID = new class_2960("myths_and_legends", "light_stone");
    public static class_2960 TEAL_MASK_ID = new class_2960("myths_and_legends", "teal_mask");
    public static class_2960 SUN_FLUTE_ID = new class_2960("myths_and_legends", "sun_flute");
    public static class_2960 MOON_FLUTE_ID = new class_2960("myths_and_legends", "moon_flute");
    public static class_2960 LUNAR_FEATHER_ID = new class_2960("myths_and_legends", "lunar_feather");
    public static class_2960 MAGMA_STONE_ID = new class_2960("myths_and_legends", "magma_stone");

    /**
     * A mutable ArrayList copy of all 39 IDs, in the same order that registerItems registers them.
     * Adding an ID here does not register it, and registering an item does not add it here, so the
     * two places have to be edited together to stay in step.
     */
    public static final List<class_2960> MYTHS_AND_LEGENDS_ITEMS = new ArrayList<>(Arrays.asList(
            ADAMANT_ORB_ID,
            AURORA_TICKET_ID,
            AZURE_FLUTE_ID,
            BLUE_ORB_ID,
            BONUS_DISK_ID,
            CLEAR_BELL_ID,
            DNA_SPLICER_ID,
            EON_TICKET_ID,
            GRISEOUS_ORB_ID,
            GS_BALL_ID,
            JADE_ORB_ID,
            LIBERTY_PASS_ID,
            LUSTROUS_ORB_ID,
            MEMBER_CARD_ID,
            OAKS_LETTER_ID,
            OLD_SEA_MAP_ID,
            RED_ORB_ID,
            RUSTED_SHIELD_ID,
            RUSTED_SWORD_ID,
            TIDAL_BELL_ID,
            DR_FUJIS_DIARY_ID,
            RAINBOW_WING_ID,
            SILVER_WING_ID,
            VIOLET_BOOK_ID,
            SCARLET_BOOK_ID,
            COCOON_OF_DESTRUCTION_ID,
            SAPLING_OF_LIFE_ID,
            ZYGARDE_CELL_ID,
            ZYGARDE_CORE_ID,
            ZYGARDE_CUBE_ID,
            MYSTERY_BOX_ID,
            REVEAL_GLASS_ID,
            DARK_STONE_ID,
            LIGHT_STONE_ID,
            TEAL_MASK_ID,
            SUN_FLUTE_ID,
            MOON_FLUTE_ID,
            LUNAR_FEATHER_ID,
            MAGMA_STONE_ID
    ));

    /**
     * Each call hands the registrar an ID and a supplier, so the item object is built when the
     * registrar invokes the lambda, not when this line runs. Every lambda starts a fresh
     * class_1792.class_1793 chain rather than sharing one builder: 64 goes to method_7889,
     * class_1814.field_8904 goes to method_7894, and the tab goes to arch$tab.
     */
    public static void registerItems() {
        // arch$tab receives the RegistrySupplier itself rather than a value obtained through
        // get(), so no tab lookup happens inside this expression.
        ITEMS.register(ADAMANT_ORB_ID, () -> new AdamantOrb(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(AURORA_TICKET_ID, () -> new AuroraTicket(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(AZURE_FLUTE_ID, () -> new AzureFlute(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(BLUE_ORB_ID, () -> new BlueOrb(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(BONUS_DISK_ID, () -> new BonusDisk(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(CLEAR_BELL_ID, () -> new ClearBell(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        // Each ID and class pair is written by hand, and nothing checks that an ID is paired with
        // the class of the matching name. A swapped pair would register the wrong item type under
        // that ID without any error here.
        ITEMS.register(DNA_SPLICER_ID, () -> new DNASplicer(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(EON_TICKET_ID, () -> new EonTicket(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(GRISEOUS_ORB_ID, () -> new GriseousOrb(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(GS_BALL_ID, () -> new GSBall(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(JADE_ORB_ID, () -> new JadeOrb(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(LIBERTY_PASS_ID, () -> new LibertyPass(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(LUSTROUS_ORB_ID, () -> new LustrousOrb(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(MEMBER_CARD_ID, () -> new MemberCard(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(OAKS_LETTER_ID, () -> new OaksLetter(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(OLD_SEA_MAP_ID, () -> new OldSeaMap(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(RED_ORB_ID, () -> new RedOrb(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(RUSTED_SHIELD_ID, () -> new RustedShield(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(RUSTED_SWORD_ID, () -> new RustedSword(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(TIDAL_BELL_ID, () -> new TidalBell(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        // From here on the order is neither alphabetical nor enforced. It mirrors the field order
        // and list order above, and only manual editing keeps the three in line.
        ITEMS.register(DR_FUJIS_DIARY_ID, () -> new DrFujisDiary(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(RAINBOW_WING_ID, () -> new RainbowWing(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(SILVER_WING_ID, () -> new SilverWing(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(VIOLET_BOOK_ID, () -> new VioletBook(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(SCARLET_BOOK_ID, () -> new ScarletBook(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(COCOON_OF_DESTRUCTION_ID, () -> new CocoonOfDestruction(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(SAPLING_OF_LIFE_ID, () -> new SaplingOfLife(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(ZYGARDE_CELL_ID, () -> new ZygardeCell(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(ZYGARDE_CORE_ID, () -> new ZygardeCore(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(ZYGARDE_CUBE_ID, () -> new ZygardeCube(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(MYSTERY_BOX_ID, () -> new MysteryBox(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(REVEAL_GLASS_ID, () -> new RevealGlass(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(DARK_STONE_ID, () -> new DarkStone(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(LIGHT_STONE_ID, () -> new LightStone(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(TEAL_MASK_ID, () -> new TealMask(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(SUN_FLUTE_ID, () -> new SunFlute(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(MOON_FLUTE_ID, () -> new MoonFlute(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        ITEMS.register(LUNAR_FEATHER_ID, () -> new LunarFeather(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        // Last registration. A new item needs an ID field, an entry in MYTHS_AND_LEGENDS_ITEMS and
        // a line like this one. Its class also needs a constructor that takes the built settings
        // object.
        ITEMS.register(MAGMA_STONE_ID, () -> new MagmaStone(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8904).arch$tab(CreativeTab.MYTHS_AND_LEGENDS_TAB)));
        // Written once, after all 39 register calls have returned, through the logger held by
        // MythsAndLegends.
        MythsAndLegends.LOGGER.info("Items registered");
    }

    /**
     * Reads the field at call time and returns the same registrar that registerItems fills.
     */
    public static Registrar<class_1792> getITEMS() {
        return ITEMS;
    }

    /**
     * Returns the memoizing supplier rather than the manager, so a caller calls get() and receives
     * the one manager already created for ITEMS.
     */
    public static Supplier<RegistrarManager> getManager() {
        return MANAGER;
    }
}
