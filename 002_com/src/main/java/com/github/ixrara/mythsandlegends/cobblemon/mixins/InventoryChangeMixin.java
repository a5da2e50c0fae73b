/*
 * Notifies InventoryTracking.changed with the player each time an Inventory finishes an m_6596_
 * call, but only when the Player held in f_35978_ is a ServerPlayer.
 */
package com.github.ixrara.mythsandlegends.cobblemon.mixins;

import com.github.ixrara.mythsandlegends.utils.InventoryTracking;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Inventory.class)
public abstract class InventoryChangeMixin {
    @Shadow
    @Final
    public Player f_35978_;

    /**
     * Runs at RETURN, so tracking only ever sees a change that setChanged (m_6596_) has already completed.
     */
    @Inject(method = "m_6596_", at = @At("RETURN"))
    private void mal$changed(CallbackInfo ci) {
        // A Player that is not a ServerPlayer, or a null field, falls through with no tracking
        // call at all.
        if (this.f_35978_ instanceof ServerPlayer serverPlayer) {
            InventoryTracking.changed(serverPlayer);
        }
    }
}
