// Stand-in for the game's loot function (net.minecraft.world.level.storage.loot.functions.LootItemFunction).
package net.minecraft.world.level.storage.loot.functions;

import java.util.Random;

import net.minecraft.world.item.ItemStack;

public interface LootItemFunction {
    /**
     * Gets only a random source, where the game's functions get the whole loot context.
     */
    ItemStack apply(ItemStack stack, Random random);

    interface Builder {
        LootItemFunction build();
    }
}
