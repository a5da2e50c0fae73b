/*
 * Accessor mixin that exposes SpawningCondition's appendages list; SpawnActionMixin casts
 * conditions to this interface to find the item appendages whose items it consumes.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpawningCondition.class)
public interface SpawningConditionMixin {
    @Accessor("appendages")
    List<AppendageCondition> getAppendages();
}
