// Stand-in for the cross-loader layer's tick events (dev.architectury.event.events.common.TickEvent): the player post-tick.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

public interface TickEvent {
    /** Fired after each player's tick. */
    Event<Player> PLAYER_POST = EventFactory.of(listeners -> player -> {
        for (Player listener : listeners) listener.tick(player);
    });

    interface Player {
        void tick(net.minecraft.world.entity.player.Player player);
    }
}
