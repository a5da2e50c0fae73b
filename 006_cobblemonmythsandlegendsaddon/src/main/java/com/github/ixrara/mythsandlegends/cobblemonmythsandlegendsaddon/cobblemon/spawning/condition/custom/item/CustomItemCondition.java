/*
 * Contract for item appendage conditions: a class_2960 identifier plus the namespace and path
 * naming the item to check.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.custom.item;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;

import net.minecraft.class_2960;

public interface CustomItemCondition extends AppendageCondition {

    class_2960 getConditionIdentifier();

    String getConditionNamespace();

    String getConditionPath();
}
