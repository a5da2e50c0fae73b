package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.items.Items;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;

public class RegistryRemapper {

    private static final String OLD_MOD_ID = "myths_and_legends";
    private static final String NEW_MOD_ID = "mythsandlegends";

    // Registers each key item under its old namespace as well, so old ids resolve to the current items
    public static void remapItems() {
        // Keyed by old id, so duplicate names in KEY_ITEM_NAMES collapse to one entry and each old
        // id is registered once.
        Map<ResourceLocation, ResourceLocation> remapEntries = new HashMap<>();
        for (String itemName : Items.KEY_ITEM_NAMES) {
            ResourceLocation oldId = ResourceLocation.fromNamespaceAndPath(OLD_MOD_ID, itemName);
            ResourceLocation newId = ResourceLocation.fromNamespaceAndPath(NEW_MOD_ID, itemName);
            remapEntries.put(oldId, newId);
        }

        for (Map.Entry<ResourceLocation, ResourceLocation> entry : remapEntries.entrySet()) {
            ResourceLocation oldId = entry.getKey();
            ResourceLocation newId = entry.getValue();
            // Must run after the items are registered under the new ids; an id the registry doesn't
            // hold gets no old alias (the item registry answers air for it, never null).
            Item item = BuiltInRegistries.ITEM.get(newId);

            if (BuiltInRegistries.ITEM.containsKey(newId)) {
                Registry.register(BuiltInRegistries.ITEM, oldId, item);
            }
        }
    }
}
