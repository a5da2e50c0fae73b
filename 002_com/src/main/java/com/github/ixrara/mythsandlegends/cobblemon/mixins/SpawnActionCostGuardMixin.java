/*
 * Stops any spawn action other than SingleEntitySpawnAction whose detail has item costs. At the
 * head of complete() it fails the action's future with an IllegalStateException and returns null,
 * so the original body never runs. Among the shown mixins, only the single-entity one reserves
 * costs.
 */
package com.github.ixrara.mythsandlegends.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.detail.SingleEntitySpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.github.ixrara.mythsandlegends.utils.SpawnItemCosts;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpawnAction.class)
public abstract class SpawnActionCostGuardMixin {
    @Inject(method = "complete()Ljava/lang/Object;", at = @At("HEAD"), cancellable = true, remap = false)
    private void mnld$requireSupportedCostAction(CallbackInfoReturnable<Object> result) {
        SpawnAction<?> self = (SpawnAction<?>) (Object) this;
        if (!(self instanceof SingleEntitySpawnAction<?>) && SpawnItemCosts.hasCosts(self.getDetail())) {
            // The future is failed before the early return, so anyone reading getFuture receives
            // this exception in place of a spawn result.
            self.getFuture().completeExceptionally(
                    new IllegalStateException("Item-constrained spawn requires a supported single-entity action"));
            result.setReturnValue(null);
        }
    }
}
