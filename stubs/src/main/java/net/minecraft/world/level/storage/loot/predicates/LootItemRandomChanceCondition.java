// Stand-in for the game's random-chance loot condition
// (net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition): passes with the probability.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Random;

import net.minecraft.world.level.storage.loot.LootParams;

public final class LootItemRandomChanceCondition implements LootItemCondition {
    private final float probability;

    private LootItemRandomChanceCondition(float probability) {
        this.probability = probability;
    }

    public static LootItemCondition.Builder m_81927_(float probability) {
        return () -> new LootItemRandomChanceCondition(probability);
    }

    @Override
    public boolean test(LootParams params, Random random) {
        return random.nextFloat() < probability;
    }
}
