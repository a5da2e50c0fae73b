/*
 * Registers player event handlers through Architectury and, when a player joins, sends that client
 * a summary of the server's transformation config. The join handler hands off to
 * sendConfigToPlayer. That method reads the shared FormChangeConfig, gathers the item identifiers
 * named by fusion rules and by interaction rules into two sets, and sends both in a
 * SyncTransformConfigPacket. The other handlers are registered but empty.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.net.SyncTransformConfigPacket;
import com.github.ixrara.mythsandlegends.utils.FusionTransformation;
import com.github.ixrara.mythsandlegends.utils.InteractionTransformation;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class PlayerEvents {
    public PlayerEvents() {
        PlayerEvent.PLAYER_JOIN.register(this::onPlayerJoin);
        PlayerEvent.PLAYER_QUIT.register(this::onPlayerQuit);
        PlayerEvent.PLAYER_RESPAWN.register(this::onPlayerRespawn);
        PlayerEvent.PLAYER_CLONE.register(this::onPlayerClone);
        PlayerEvent.PICKUP_ITEM_POST.register(this::onItemPickup);
        MythsAndLegends.getLogger().info("Player Events Registered");
    }

    private void onItemPickup(class_1657 player, class_1542 itemEntity, class_1799 itemStack) {
    }

    private void onPlayerClone(class_3222 oldPlayer, class_3222 newPlayer, boolean isDeath) {
    }

    private void onPlayerRespawn(class_3222 serverPlayer, boolean alive, class_1297.class_5529 removalReason) {
    }

    private void onPlayerQuit(class_3222 serverPlayer) {
    }

    /**
     * Each join sends the summary again, so a reconnecting client gets the config as it stands at
     * that moment.
     */
    private void onPlayerJoin(class_3222 player) {
        MythsAndLegends.getLogger().info("Player {} joined, sending transformation config.", player.method_5477().getString());
        sendConfigToPlayer(player);
    }

    /**
     * Sends the current server configuration to the specified player.
     * This should be called on player join.
     */
    public static void sendConfigToPlayer(class_3222 player) {
        // The config is fetched on every call, not cached, so a reload of FormChangeConfig shows
        // up at the next join.
        TransformationConfig serverConfig = FormChangeConfig.getConfig();

        // Sets collapse duplicates, so if three fusion rules name only two distinct items, two
        // identifiers are sent and the debug line reports 2.
        Set<class_2960> fusionItems = new HashSet<>();
        Set<class_2960> interactionItems = new HashSet<>();

        // Process fusion transformations
        for (FusionTransformation rule : serverConfig.fusions) {
            // Rules with no item are skipped, so no null identifier goes into the packet.
            if (rule.item != null) {
                fusionItems.add(rule.item);
            }
        }

        // Process interaction changes
        for (InteractionTransformation rule : serverConfig.interactionChanges) {
            if (rule.item != null) {
                interactionItems.add(rule.item);
            }
        }

        // Create and send the packet
        var packet = new SyncTransformConfigPacket(fusionItems, interactionItems);
        // Only the two identifier sets are passed to the packet; the rest of each rule stays on
        // the server.
        NetworkManager.sendToPlayer(player, packet);

        MythsAndLegends.getLogger().debug("Sent config to {}: {} fusion items, {} interaction items",
                player.method_5477().getString(), fusionItems.size(), interactionItems.size());
    }
}
