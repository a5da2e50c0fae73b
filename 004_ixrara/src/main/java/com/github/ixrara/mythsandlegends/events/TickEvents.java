/*
 * Registers six tick hooks, and only the server post-tick hook does work. On a randomly chosen
 * tick within each configured interval, it runs an inventory check for every online player. On
 * every tick, it counts down the join delays queued by PlayerEvents and applies forms and aspects
 * when a player's count runs out.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ModConfigs;
import com.github.ixrara.mythsandlegends.utils.FormAndAspectUtils;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import dev.architectury.event.events.common.TickEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class TickEvents {

    private static final Random random = new Random();
    /**
     * Server tick at which the next inventory check runs; zero means none has been scheduled yet.
     */
    private static int nextInventoryCheckTick = 0;

    public TickEvents() {

        TickEvent.SERVER_PRE.register(this::onServerPreTick);
        TickEvent.SERVER_POST.register(this::onServerPostTick);

        TickEvent.SERVER_LEVEL_PRE.register(this::onServerLevelPreTick);
        TickEvent.SERVER_LEVEL_POST.register(this::onServerLevelPostTick);

        TickEvent.PLAYER_PRE.register(this::onPlayerPreTick);
        TickEvent.PLAYER_POST.register(this::onPlayerPostTick);

        MythsAndLegends.LOGGER.info("Tick Events Registered");
    }

    public void onServerLevelPreTick(ServerLevel level) {
        if(level.m_46467_() % 200L == 0L) {

        }
    }

    public void onServerLevelPostTick(ServerLevel level) {
    }

    // Picks a random tick within the interval for the next inventory check
    private static void scheduleNextInventoryCheck(int currentTick, int interval) {
        // Random.nextInt throws if interval is zero or negative. For example, with tick 1000 and
        // interval 200, the next check lands on a tick from 1000 to 1199.
        int offset = random.nextInt(interval);
        nextInventoryCheckTick = currentTick + offset;
    }

    public void onServerPreTick(MinecraftServer server) {
        if(server.m_129921_() % 100 == 0) {
        }
    }

    public void onServerPostTick(MinecraftServer server) {
        ModConfigs config = MythsAndLegends.getConfigManager().getConfig();
        int inventoryCheckInterval = config.inventory_check_interval;
        // Schedules the first check on the first post-tick after startup.
        if (nextInventoryCheckTick == 0) {
            scheduleNextInventoryCheck(server.m_129921_(), inventoryCheckInterval);
        }
        if (server.m_129921_() >= nextInventoryCheckTick) {
            for (Player player : server.m_6846_().m_11314_()) {
                PlayerDataUtils.checkPlayerInventory(player);
            }
            scheduleNextInventoryCheck(server.m_129921_(), inventoryCheckInterval);
        }

        Iterator<Map.Entry<UUID, Integer>> iterator = PlayerEvents.playersToProcess.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            // An entry queued with 1 is processed on the next post-tick; an entry queued with 40
            // is processed on the fortieth.
            int ticksLeft = entry.getValue() - 1;
            if (ticksLeft <= 0) {
                // A player who has logged off gets no processing, and their entry is still
                // dropped.
                ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
                if (player != null) {
                    FormAndAspectUtils.processPlayerData(player);
                }
                // Removing through the iterator lets entries leave the map during the loop without
                // a ConcurrentModificationException.
                iterator.remove();
            } else {
                entry.setValue(ticksLeft);
            }
        }
    }

    public void onPlayerPreTick(Player player) {
    }

    public void onPlayerPostTick(Player player) {
    }
}
