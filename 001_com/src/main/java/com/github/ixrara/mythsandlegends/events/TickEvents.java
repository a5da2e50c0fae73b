/*
 * Refreshes the data of every online player from the server post-tick hook, at randomised moments.
 * A static target tick, nextInventoryCheckTick, is shared by all instances. When the server tick
 * count reaches it, each listed player is updated and a new target is drawn from zero up to the
 * interval minus one ticks ahead. The other tick hooks are registered but do nothing.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import dev.architectury.event.events.common.TickEvent;

import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class TickEvents {
    private static final Random random = new Random();
    /**
     * Zero means no check has been scheduled yet. The field is static, so every instance shares
     * one schedule.
     */
    private static int nextInventoryCheckTick = 0;
    public TickEvents() {
        TickEvent.SERVER_PRE.register(this::onServerPreTick);
        TickEvent.SERVER_POST.register(this::onServerPostTick);
        TickEvent.SERVER_LEVEL_PRE.register(this::onServerLevelPreTick);
        TickEvent.SERVER_LEVEL_POST.register(this::onServerLevelPostTick);
        TickEvent.PLAYER_PRE.register(this::onPlayerPreTick);
        TickEvent.PLAYER_POST.register(this::onPlayerPostTick);
        MythsAndLegends.getLogger().info("Tick Events Registered");
    }

    private static void scheduleNextInventoryCheck(int currentTick, int interval) {
        // Random.nextInt throws IllegalArgumentException when its bound is zero or less, so
        // inventory_check_interval must be positive.
        int offset = random.nextInt(interval); // this gives 0 to interval-1 ticks from now
        // For example, at tick 1000 with an interval of 200, the target falls between tick 1000
        // and tick 1199.
        nextInventoryCheckTick = currentTick + offset;
    }

    public void onServerLevelPreTick(class_3218 level) {
        if (level.method_8510() % 200L == 0L) {
        }
    }

    public void onServerLevelPostTick(class_3218 level) {
    }

    public void onServerPreTick(MinecraftServer server) {
        if (server.method_3780() % 100 == 0) {
        }
    }

    public void onServerPostTick(MinecraftServer server) {
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        // The interval is read on every tick, so a changed value takes effect at the next
        // scheduling.
        int inventoryCheckInterval = config.inventory_check_interval;

        if (nextInventoryCheckTick == 0) {
            // First time initialization
            scheduleNextInventoryCheck(server.method_3780(), inventoryCheckInterval);
        }

        // Using >= lets a target that is already reached fire now. If the offset was 0, the check
        // runs again on the very next tick.
        if (server.method_3780() >= nextInventoryCheckTick) {
            for (class_1657 player : server.method_3760().method_14571()) {
                PlayerDataUtils.updatePlayerData(player);
            }
            scheduleNextInventoryCheck(server.method_3780(), inventoryCheckInterval);
        }
    }

    public void onPlayerPreTick(class_1657 player) {
    }

    public void onPlayerPostTick(class_1657 player) {
    }
}
