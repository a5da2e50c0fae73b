// Stand-in for the cross-loader layer's client player events (dev.architectury.event.events.client.ClientPlayerEvent).
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.client.player.LocalPlayer;

public interface ClientPlayerEvent {
    /** Fired on the client when it leaves a server; the player may be null. */
    Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = EventFactory.of(listeners -> player -> {
        for (ClientPlayerQuit listener : listeners) listener.quit(player);
    });

    interface ClientPlayerQuit {
        void quit(LocalPlayer player);
    }
}
