/*
 * Lets code read a SpawningCondition's appendage conditions by casting the condition to this
 * interface, which Mixin applies to SpawningCondition.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.mixins.cobblemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpawningCondition.class)
public interface SpawningConditionMixin {
    /**
     * The Mixin-generated getter returns the target's own appendages list rather than a copy.
     */
    @Accessor("appendages")
    List<AppendageCondition> getAppendages();
}
