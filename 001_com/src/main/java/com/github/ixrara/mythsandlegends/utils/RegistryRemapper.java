package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.items.Items;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class RegistryRemapper {

    private static final String OLD_MOD_ID = "myths_and_legends";
    private static final String NEW_MOD_ID = "mythsandlegends";

    // Registers each key item under its old namespace as well, so old ids resolve to the current items
    public static void remapItems() {
        // Keyed by old id, so duplicate names in KEY_ITEM_NAMES collapse to one entry and each old
        // id is registered once.
        Map<class_2960, class_2960> remapEntries = new HashMap<>();
        for (String itemName : Items.KEY_ITEM_NAMES) {
            class_2960 oldId = class_2960.method_60655(OLD_MOD_ID, itemName);
            class_2960 newId = class_2960.method_60655(NEW_MOD_ID, itemName);
            remapEntries.put(oldId, newId);
        }

        for (Map.Entry<class_2960, class_2960> entry : remapEntries.entrySet()) {
            class_2960 oldId = entry.getKey();
            class_2960 newId = entry.getValue();
            // Must run after the items are registered under the new ids; an item the lookup
            // doesn't return gets no old alias.
            class_1792 item = class_7923.field_41178.method_10223(newId);

            if (item != null) {
                class_2378.method_10230(class_7923.field_41178, oldId, item);
            }
        }
    }
}
