/*
 * Runs a periodic inventory scan on the server. Once registered, it listens for the end of every
 * server tick, rereads the configured interval each time and, on ticks that are a multiple of it,
 * calls PlayerDataManager.checkPlayerInventory for every listed player.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.handlers;

import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ModConfig;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.server.MinecraftServer;

public class TickHandler {
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TickHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        ModConfig config = Cobblemon_MythsAndLegends_Addon.getConfigManager().getConfig();
        int inventoryCheckInterval = config.checkInventoryInterval;

        // With an interval of 20, scans happen on ticks 0, 20, 40 and so on. Because the config is
        // reread every tick, a changed interval applies from the next tick on.
        if (server.method_3780() % inventoryCheckInterval == 0) {
            for (class_1657 player : server.method_3760().method_14571()) {
                PlayerDataManager.checkPlayerInventory(player);
            }
        }
    }
}
