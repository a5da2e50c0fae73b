// Stand-in for the game's single-result loot entry (net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer):
// a weight and functions applied to the stack it makes.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public abstract class LootPoolSingletonContainer {
    private final int weight;
    private final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, List<LootItemFunction> functions) {
        this.weight = weight;
        this.functions = functions;
    }

    public int getWeight() {
        return weight;
    }

    protected abstract ItemStack createItemStack();

    /** The entry's stack with its functions applied in order. */
    public ItemStack createStack(Random random) {
        ItemStack stack = createItemStack();
        for (LootItemFunction function : functions) {
            stack = function.apply(stack, random);
        }
        return stack;
    }

    public abstract static class Builder<T extends Builder<T>> {
        /**
         * Only weight and functions; the game's builder also holds quality and entry conditions.
         */
        protected int weight = 1;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        protected abstract T getThis();

        public abstract LootPoolSingletonContainer build();

        public T m_79707_(int weight) {
            this.weight = weight;
            return getThis();
        }

        public T m_79078_(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }
    }
}
