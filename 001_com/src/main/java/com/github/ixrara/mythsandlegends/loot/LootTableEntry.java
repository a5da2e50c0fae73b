/*
 * Holds one loot entry: a class_2960 built from a string, plus a float weight.
 */
package com.github.ixrara.mythsandlegends.loot;

import net.minecraft.class_2960;

public class LootTableEntry {
    class_2960 id;
    float weight;

    public LootTableEntry(String id, float weight) {
        this.id = new class_2960(id);
        this.weight = weight;
    }
}
