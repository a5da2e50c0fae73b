// Stand-in for the game's loot condition (net.minecraft.world.level.storage.loot.predicates.LootItemCondition).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Random;

import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemCondition {
    /**
     * The game's conditions test a loot context; here they get the parameters and random apart.
     */
    boolean test(LootParams params, Random random);

    interface Builder {
        LootItemCondition build();
    }
}
