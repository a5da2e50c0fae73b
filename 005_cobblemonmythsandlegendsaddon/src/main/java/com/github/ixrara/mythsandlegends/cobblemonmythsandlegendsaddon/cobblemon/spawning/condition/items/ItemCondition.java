/*
 * Contract for spawn conditions tied to one item, exposing the requirement's class_2960 plus that
 * item's namespace and path.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.items;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;

import net.minecraft.class_2960;

public interface ItemCondition extends AppendageCondition {
    class_2960 getItemConditionIdentifier();
    String getItemPath();
    String getItemNamespace();
}
