// Stand-in for the game's loot table (net.minecraft.world.level.storage.loot.LootTable): rolls each pool with the
// level's seeded random and splits results that exceed the max stack size.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;

public final class LootTable {
    public static final LootTable f_79105_ = new LootTable(List.of());

    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        Random random = params.getLevel().getRandom();
        // The game's tables can also carry table-wide functions; this keeps only pools.
        for (LootPool pool : pools) {
            pool.addRandomItems(stack -> {
                while (stack.getCount() > stack.getMaxStackSize()) {
                    items.add(stack.split(stack.getMaxStackSize()));
                }
                if (!stack.isEmpty()) {
                    items.add(stack);
                }
            }, params, random);
        }
        return items;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(List.copyOf(pools));
        }
    }
}
