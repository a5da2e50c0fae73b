// Stand-in for the game's loot pool (net.minecraft.world.level.storage.loot.LootPool): when all its conditions pass,
// it rolls its rolls count and picks one entry by weight per roll.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class LootPool {
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;
    private final List<LootPoolSingletonContainer> entries;

    private LootPool(List<LootItemCondition> conditions, NumberProvider rolls, List<LootPoolSingletonContainer> entries) {
        this.conditions = conditions;
        this.rolls = rolls;
        this.entries = entries;
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public void addRandomItems(Consumer<ItemStack> output, LootParams params, Random random) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(params, random)) {
                return;
            }
        }
        // Weights ignore quality and luck, and there are no bonus rolls or pool-wide functions,
        // all of which the game's pool has.
        int totalWeight = entries.stream().mapToInt(entry -> Math.max(0, entry.getWeight())).sum();
        if (totalWeight <= 0) {
            return;
        }
        int count = rolls.getInt(random);
        for (int roll = 0; roll < count; roll++) {
            int pick = random.nextInt(totalWeight);
            for (LootPoolSingletonContainer entry : entries) {
                pick -= Math.max(0, entry.getWeight());
                if (pick < 0) {
                    output.accept(entry.createStack(random));
                    break;
                }
            }
        }
    }

    public static class Builder {
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootPoolSingletonContainer> entries = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);

        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootPoolSingletonContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(List.copyOf(conditions), rolls, List.copyOf(entries));
        }
    }
}
