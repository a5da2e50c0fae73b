// Stand-in for the cross-loader layer's server lifecycle events (dev.architectury.event.events.common.LifecycleEvent).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public interface LifecycleEvent {
    Event<ServerState> SERVER_BEFORE_START = serverEvent();
    Event<ServerState> SERVER_STARTING = serverEvent();
    Event<ServerState> SERVER_STARTED = serverEvent();
    Event<ServerState> SERVER_STOPPING = serverEvent();
    Event<ServerState> SERVER_STOPPED = serverEvent();
    Event<ServerLevelState> SERVER_LEVEL_LOAD = levelEvent();
    Event<ServerLevelState> SERVER_LEVEL_UNLOAD = levelEvent();
    Event<ServerLevelState> SERVER_LEVEL_SAVE = levelEvent();

    /**
     * In the library these two extend generic InstanceState and LevelState interfaces; here each
     * declares its method directly, with no shared supertype.
     */
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }

    interface ServerLevelState {
        void act(ServerLevel level);
    }

    private static Event<ServerState> serverEvent() {
        return EventFactory.of(listeners -> server -> {
            for (ServerState listener : listeners) listener.stateChanged(server);
        });
    }

    private static Event<ServerLevelState> levelEvent() {
        return EventFactory.of(listeners -> level -> {
            for (ServerLevelState listener : listeners) listener.act(level);
        });
    }
}
