/*
 * Command handlers that control whether a player gets legendary spawns. Both handlers load the
 * player's data through PlayerDataUtils, change the legendary-spawning flag and save it again
 * under the player's UUID. They then send a translated enabled or disabled message. Any exception
 * is caught and shown as an error with its message.
 */
package com.github.ixrara.mythsandlegends.commands;

import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class LegendaryToggleCommand {

    /**
     * Sets whether a player should receive legendary spawns
     */
    public static int setLegendarySpawning(CommandContext<CommandSourceStack> ctx) {
        // Loading, changing, saving and sending feedback all sit in one try, so a failure at any
        // step skips the rest and is reported instead of being thrown.
        try {
            ServerPlayer player = ctx.getSource().m_81375_();
            // The argument name must match the one the command tree registers for this handler.
            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");

            // Get player data
            PlayerDataUtils.PlayerData playerData = PlayerDataUtils.getPlayerData(player);

            // Update legendary spawning state
            playerData.setLegendarySpawningEnabled(enabled);

            // Save player data
            PlayerDataUtils.savePlayerData(player.m_20148_(), playerData);

            // Send feedback
            Component message =
                    enabled
                            ? Component.m_237115_("commands.mythsandlegends.togglelegendary.enabled")
                            : Component.m_237115_("commands.mythsandlegends.togglelegendary.disabled");

            // The feedback is built from the value that was actually saved, so it always matches
            // the stored state.
            ctx.getSource().m_288197_(() -> message, false);

        } catch (Exception e) {
            ctx.getSource()
                    .m_81352_(
                            Component.m_237110_(
                                    "commands.mythsandlegends.error.operation", e.getMessage()
                            )
                    );
        }
        // The method returns 1 even when the catch branch ran, so the command result does not show
        // whether the save worked.
        return 1;
    }

    /**
     * Toggles whether a player should receive legendary spawns
     */
    public static int toggleLegendarySpawning(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerPlayer player = ctx.getSource().m_81375_();

            // Get player data
            PlayerDataUtils.PlayerData playerData = PlayerDataUtils.getPlayerData(player);

            // Toggle legendary spawning state
            boolean newState = !playerData.isLegendarySpawningEnabled();
            // The new value is the negation of the stored flag, so each call flips it; saving
            // follows right away so the change persists.
            playerData.setLegendarySpawningEnabled(newState);

            // Save player data
            PlayerDataUtils.savePlayerData(player.m_20148_(), playerData);

            // Send feedback
            Component message =
                    newState
                            ? Component.m_237115_("commands.mythsandlegends.togglelegendary.enabled")
                            : Component.m_237115_("commands.mythsandlegends.togglelegendary.disabled");

            ctx.getSource().m_288197_(() -> message, false);

        } catch (Exception e) {
            ctx.getSource()
                    .m_81352_(
                            Component.m_237110_(
                                    "commands.mythsandlegends.error.operation", e.getMessage()
                            )
                    );
        }
        // As with setLegendarySpawning, 1 is returned whether or not an exception was caught.
        return 1;
    }
}
