/*
 * Hooks the mod into the Architectury server lifecycle. The constructor registers one handler for
 * each server and level event. Only the server-started hook does any work: it loads the
 * form-change configuration once the server is up.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;

import dev.architectury.event.events.common.LifecycleEvent;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class LifeCycleEvents {
    /**
     * Registration is a side effect of construction, so each extra instance would register every
     * handler a second time.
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

    private void serverLevelSave(class_3218 serverLevel) {
    }

    private void serverLevelUnload(class_3218 serverLevel) {
    }

    private void serverLevelLoad(class_3218 serverLevel) {
    }

    private void serverStopped(MinecraftServer minecraftServer) {
    }

    private void serverStopping(MinecraftServer minecraftServer) {
    }

    private void serverStarted(MinecraftServer minecraftServer) {
        // The configuration loads only after the server has started, not in an earlier hook.
        // PlayerEvents later reads it through FormChangeConfig.getConfig when players join.
        FormChangeConfig.loadConfig();
    }

    private void serverStarting(MinecraftServer minecraftServer) {
    }

    private void serverBeforeStart(MinecraftServer minecraftServer) {
    }

}
