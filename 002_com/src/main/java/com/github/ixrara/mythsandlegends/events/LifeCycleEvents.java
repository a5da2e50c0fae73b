/*
 * Hooks server lifecycle events to start and stop per-server services. On start, battle items are
 * registered, the item cooldown store starts and the transformation registry is given the server.
 * On stopping, both are stopped or detached, and after the stop the cached player data is cleared.
 * Level events and the early start events are registered but do nothing.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.data.TransformationRegistry;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import dev.architectury.event.events.common.LifecycleEvent;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class LifeCycleEvents {

    /**
     * Registration is a side effect of construction, so a second instance would run every handler
     * twice.
     */
    public LifeCycleEvents() {
        LifecycleEvent.SERVER_BEFORE_START.register(this::serverBeforeStart);
        LifecycleEvent.SERVER_STARTING.register(this::serverStarting);
        LifecycleEvent.SERVER_STARTED.register(this::serverStarted);
        LifecycleEvent.SERVER_STOPPING.register(this::serverStopping);
        LifecycleEvent.SERVER_STOPPED.register(this::serverStopped);
        LifecycleEvent.SERVER_LEVEL_LOAD.register(this::serverLevelLoad);
        LifecycleEvent.SERVER_LEVEL_UNLOAD.register(this::serverLevelUnload);
        LifecycleEvent.SERVER_LEVEL_SAVE.register(this::serverLevelSave);
        MythsAndLegends.getLogger().info("Life Cycle Events Registered");
    }

    private void serverLevelSave(ServerLevel serverWorld) {

    }

    private void serverLevelUnload(ServerLevel serverWorld) {

    }

    private void serverLevelLoad(ServerLevel serverWorld) {
    }

    private void serverStopped(MinecraftServer minecraftServer) {

        // Reset Player & PlayerEntity Data
        PlayerDataUtils.clear();
    }

    /**
     * Detaching here means a reload during shutdown no longer queues player syncs on this server.
     */
    private void serverStopping(MinecraftServer minecraftServer) {
        MythsAndLegends.getItemCooldownStorage().stop(minecraftServer);
        TransformationRegistry.INSTANCE.detach(minecraftServer);
    }

    private void serverStarted(MinecraftServer minecraftServer) {
        Items.registerBattleItems();
        MythsAndLegends.getItemCooldownStorage().start(minecraftServer);
        // Attached last, so reloads that finish before this point publish the config without
        // pushing it to any player.
        TransformationRegistry.INSTANCE.attach(minecraftServer);
    }

    private void serverStarting(MinecraftServer minecraftServer) {

    }

    private void serverBeforeStart(MinecraftServer minecraftServer) {

    }

}
