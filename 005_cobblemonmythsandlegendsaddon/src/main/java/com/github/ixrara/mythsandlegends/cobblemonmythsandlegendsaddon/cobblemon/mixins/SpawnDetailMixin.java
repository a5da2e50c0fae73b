/*
 * Accessor mixin that exposes SpawnDetail's private context field, so other code can read the
 * registered spawning context of a detail.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.context.RegisteredSpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpawnDetail.class)
public interface SpawnDetailMixin {
    @Accessor("context")
    RegisteredSpawningContext<?> getContext();
}
