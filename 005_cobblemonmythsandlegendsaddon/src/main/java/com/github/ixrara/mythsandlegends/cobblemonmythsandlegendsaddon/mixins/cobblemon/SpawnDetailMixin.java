/*
 * Lets code read a SpawnDetail's spawning context by casting the detail to this interface, which
 * Mixin applies to SpawnDetail.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.mixins.cobblemon;

import com.cobblemon.mod.common.api.spawning.context.RegisteredSpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpawnDetail.class)
public interface SpawnDetailMixin {
    /**
     * Mixin generates this getter to return the target's context field.
     */
    @Accessor("context")
    RegisteredSpawningContext<?> getContext();
}
