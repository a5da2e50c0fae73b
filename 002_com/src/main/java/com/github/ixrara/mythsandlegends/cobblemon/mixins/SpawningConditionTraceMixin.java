/*
 * Passes each SpawningCondition.isSatisfiedBy result to SpawnConditionTrace.record, along with the
 * condition itself and the context it was checked against.
 */
package com.github.ixrara.mythsandlegends.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.github.ixrara.mythsandlegends.utils.SpawnConditionTrace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpawningCondition.class)
public abstract class SpawningConditionTraceMixin {
    @Inject(method = "isSatisfiedBy(Lcom/cobblemon/mod/common/api/spawning/context/SpawningContext;)Z", at = @At("RETURN"), remap = false)
    private void mythsandlegends$recordOriginalResult(SpawningContext position, CallbackInfoReturnable<Boolean> result) {
        // Injected at RETURN without being cancellable, so the returned value is only observed and
        // never changed.
        SpawnConditionTrace.record(this, position, result.getReturnValue());
    }
}
