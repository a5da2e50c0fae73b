/*
 * After every player tick, server-side players are passed to InventoryTracking.tick, and any other
 * player is ignored.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.utils.InventoryTracking;

import net.minecraft.server.level.ServerPlayer;

public final class TickEvents {

    public TickEvents() {
        dev.architectury.event.events.common.TickEvent.PLAYER_POST.register(player -> {
            if (player instanceof ServerPlayer serverPlayer) InventoryTracking.tick(serverPlayer);
        });
    }
}
