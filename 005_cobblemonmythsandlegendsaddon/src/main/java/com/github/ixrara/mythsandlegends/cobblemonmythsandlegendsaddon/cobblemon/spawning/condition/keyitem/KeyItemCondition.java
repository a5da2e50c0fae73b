/*
 * Extends AppendageCondition with one accessor that hands back the class_2960 a key-item condition
 * checks.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.keyitem;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;

import net.minecraft.class_2960;

public interface KeyItemCondition extends AppendageCondition {
    class_2960 getItemCondtionIdentifier();
}
