/*
 * Holds a loot table location, parsed from a string at construction, with its float weight.
 */
package com.github.ixrara.mythsandlegends.loot;

import net.minecraft.resources.ResourceLocation;

public class LootTableEntry {
    ResourceLocation id;
    float weight;

    public LootTableEntry(String id, float weight) {
        this.id = ResourceLocation.parse(id);
        this.weight = weight;
    }
}
