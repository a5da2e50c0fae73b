/*
 * Charges item costs for Cobblemon single-entity spawns whose detail carries them. At the head of
 * run() it finds the paying player, checks the spawn conditions through SpawnConditionTrace, and
 * reserves a debit with SpawnItemCosts. It then re-enters run() with a guard flag set, so that
 * second call skips this hook and runs the original body. The debit is told the spawn result, and
 * it is finished with success or failure even when run() throws. A null return value set from the
 * hook cancels the spawn.
 */
package com.github.ixrara.mythsandlegends.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult;
import com.cobblemon.mod.common.api.spawning.detail.SingleEntitySpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.utils.SpawnConditionTrace;
import com.github.ixrara.mythsandlegends.utils.SpawnCostHandling;
import com.github.ixrara.mythsandlegends.utils.SpawnItemCosts;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SingleEntitySpawnAction.class)
public abstract class SingleEntitySpawnActionMixin {
    @Shadow(remap = false)
    protected abstract EntitySpawnResult run();

    // Set while the original run() is re-entered after costs have been reserved
    @Unique
    private boolean mnld$runningReserved;

    @Inject(method = "run()Lcom/cobblemon/mod/common/api/spawning/detail/EntitySpawnResult;", at = @At("HEAD"), cancellable = true, remap = false)
    private void mnld$reserveCosts(CallbackInfoReturnable<EntitySpawnResult> cir) {
        // The re-entrant call made below lands here, and returning lets the original body run
        // instead of recursing without end.
        if (mnld$runningReserved) {
            return;
        }

        SingleEntitySpawnAction<?> self = (SingleEntitySpawnAction<?>) (Object) this;
        SpawningContext position = self.getCtx();
        SpawnDetail detail = self.getDetail();
        int mode = MythsAndLegends.getConfigManager().getConfig().item_consumption_mode;
        boolean forced = SpawnCostHandling.isForced(self);

        // Spawns with no item costs keep their normal behaviour, and nothing is reserved for them.
        if (!SpawnItemCosts.hasCosts(detail)) {
            return;
        }
        // When the server check m_18695_ fails, the spawn is cancelled with null instead of
        // running without a charge.
        if (!position.getWorld().m_7654_().m_18695_()) {
            cir.setReturnValue(null);
            return;
        }
        ServerPlayer player = null;
        // A PlayerSpawner's UUID is resolved through m_6846_().m_11259_. Otherwise a ServerPlayer
        // that caused the spawn pays. With neither one, nobody can be charged, so the spawn is
        // cancelled.
        if (position.getSpawner() instanceof PlayerSpawner spawner) {
            player = position.getWorld().m_7654_().m_6846_().m_11259_(spawner.getUuid());
        } else if (position.getCause().getEntity() instanceof ServerPlayer fisher) {
            player = fisher;
        }
        if (player == null) {
            cir.setReturnValue(null);
            return;
        }

        CompositeSpawningCondition composite = detail.getCompositeCondition();
        SpawnConditionTrace.Match<SpawningCondition<?>> match = SpawnConditionTrace.evaluate(position,
                detail.getConditions(), detail.getAnticonditions(), composite == null ? List.of() : composite.getConditions(),
                composite == null ? List.of() : composite.getAnticonditions(), () -> detail.isSatisfiedBy(position));
        // Both flags are required, so a trace the helper could not interpret is cancelled just
        // like an unsatisfied one.
        if (!match.satisfied() || !match.understood()) {
            cir.setReturnValue(null);
            return;
        }

        SpawnItemCosts.Debit debit = SpawnItemCosts.reserve(player, match.conditions(), mode, forced);
        // A null debit from reserve cancels the spawn before anything runs.
        if (debit == null) {
            cir.setReturnValue(null);
            return;
        }

        boolean success = false;
        mnld$runningReserved = true;
        try {
            // If run() throws, success stays false, so finish(false) in the finally block sees the
            // failure. The flag is cleared first so that later runs of this action are hooked
            // again.
            EntitySpawnResult result = this.run();
            success = result != null;
            debit.recordSpawn(result);
            cir.setReturnValue(result);
        } finally {
            mnld$runningReserved = false;
            debit.finish(success);
        }
    }

}
