/*
 * Lets spawn code read a stone appendage's count requirement and cobblemon item name without
 * knowing its concrete class.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.spawning.cobblemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;

import net.minecraft.class_2960;

public interface StoneCondition extends AppendageCondition {
    class_2960 getStoneRequirement();
    String getStoneName();
}
