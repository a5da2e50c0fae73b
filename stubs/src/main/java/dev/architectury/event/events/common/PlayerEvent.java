// Stand-in for the cross-loader layer's player events (dev.architectury.event.events.common.PlayerEvent).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only five of the cross-loader layer's player events, which also include pre-pickup, item
 * drop, crafting, dimension change and more; each invoker here just calls every listener with the
 * same arguments.
 */
public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.of(listeners -> player -> {
        for (PlayerJoin listener : listeners) listener.join(player);
    });
    Event<PlayerQuit> PLAYER_QUIT = EventFactory.of(listeners -> player -> {
        for (PlayerQuit listener : listeners) listener.quit(player);
    });
    Event<PlayerRespawn> PLAYER_RESPAWN = EventFactory.of(listeners -> (player, conqueredEnd) -> {
        for (PlayerRespawn listener : listeners) listener.respawn(player, conqueredEnd);
    });
    Event<PlayerClone> PLAYER_CLONE = EventFactory.of(listeners -> (oldPlayer, newPlayer, wonGame) -> {
        for (PlayerClone listener : listeners) listener.clone(oldPlayer, newPlayer, wonGame);
    });
    /** Fired after a player picked up an item entity. */
    Event<PickupItem> PICKUP_ITEM_POST = EventFactory.of(listeners -> (player, entity, stack) -> {
        for (PickupItem listener : listeners) listener.pickup(player, entity, stack);
    });

    interface PlayerJoin {
        void join(ServerPlayer player);
    }

    interface PlayerQuit {
        void quit(ServerPlayer player);
    }

    interface PlayerRespawn {
        void respawn(ServerPlayer player, boolean conqueredEnd);
    }

    interface PlayerClone {
        void clone(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean wonGame);
    }

    interface PickupItem {
        void pickup(Player player, ItemEntity entity, ItemStack stack);
    }
}
