/*
 * Registers a creative-inventory item group for the addon's key items. onInitialize builds the
 * group with a translatable title, an icon supplier and an entries callback, then registers it
 * under a fixed identifier.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ItemGroup {

    /**
     * The namespace and path form the registry id cobblemon-mythsandlegends-addon:key_items.
     */
    private static final class_5321<class_1761> ITEM_GROUP = class_5321.method_29179(class_7924.field_44688,
        new class_2960("cobblemon-mythsandlegends-addon", "key_items"));

    /**
     * This is an instance method and not an interface override, so something must create an
     * instance and call it once during startup.
     */
    public void onInitialize() {
        // The title is a translation key; without a matching translation the key itself is shown.
        class_2378.method_39197(class_7923.field_44687, ITEM_GROUP,
            FabricItemGroup.builder().method_47321(class_2561.method_43471("MythsAndLegends Key Items"))
                .method_47320(() -> new class_1799(class_1802.field_8477)).method_47317((context, entries) -> {
                    // The group lists its 20 entries in exactly this order, and every Items field
                    // must already be set when the callback runs.
                    entries.method_45421(Items.ADAMANT_ORB);
                    entries.method_45421(Items.AURORA_TICKET);
                    entries.method_45421(Items.AZURE_FLUTE);
                    entries.method_45421(Items.BLUE_ORB);
                    entries.method_45421(Items.BONUS_DISK);
                    entries.method_45421(Items.CLEAR_BELL);
                    entries.method_45421(Items.DNA_SPLICER);
                    entries.method_45421(Items.EON_TICKET);
                    entries.method_45421(Items.GRISEOUS_ORB);
                    entries.method_45421(Items.GS_BALL);
                    entries.method_45421(Items.JADE_ORB);
                    entries.method_45421(Items.LIBERTY_PASS);
                    entries.method_45421(Items.LUSTROUS_ORB);
                    entries.method_45421(Items.MEMBER_CARD);
                    entries.method_45421(Items.OAKS_LETTER);
                    entries.method_45421(Items.OLD_SEA_MAP);
                    entries.method_45421(Items.RED_ORB);
                    entries.method_45421(Items.RUSTED_SHIELD);
                    entries.method_45421(Items.RUSTED_SWORD);
                    entries.method_45421(Items.TIDAL_BELL);

                }).method_47324());
    }
}
