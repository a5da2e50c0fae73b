/*
 * Pairs one loot table identifier, parsed from its string when built, with a float weight;
 * LootTableModifier reads both package-private fields directly.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.loot;

import net.minecraft.class_2960;

public class LootTableEntry {
        class_2960 id;
        float weight;
        public LootTableEntry(String id, float weight) {
            this.id = new class_2960(id);
            this.weight = weight;
        }
        

    }
