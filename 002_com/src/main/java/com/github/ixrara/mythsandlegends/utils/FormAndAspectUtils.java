/*
 * Sends the player two chat messages around a pass that hands every Pokémon in their party and PC
 * to PersistentDataUtil.applyPersistentDataToPokemon, and runs only on the server for a living
 * player.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * Utility class to handle forms and aspects for Pokémon.
 */

public class FormAndAspectUtils {
    public static void processPlayerData(ServerPlayer serverPlayer) {
        // Both checks must pass, so a dead player on the server also falls to the else branch and
        // gets no messages.
        if (!serverPlayer.level().isClientSide && serverPlayer.isAlive()) {
            MutableComponent prefix = Component.literal("[").withStyle(style -> style.withColor(ChatFormatting.WHITE))
            .append(Component.literal("MythsAndLegends").withStyle(style -> style.withColor(ChatFormatting.DARK_PURPLE)))
            .append(Component.literal("] ").withStyle(style -> style.withColor(ChatFormatting.WHITE)));

            // Tells person they are applying.
            MutableComponent startMessage = Component.literal("Applying Pokémon forms and aspects...")
                    .withStyle(style -> style.withColor(ChatFormatting.GRAY));
            // append changes the component it is called on, so copying keeps the shared prefix
            // unchanged for the second message.
            serverPlayer.sendSystemMessage(prefix.copy().append(startMessage), false); // false = system/chat area

            // Apply data to Pokémon in party and PC
            Cobblemon.INSTANCE.getStorage().getParty(serverPlayer).forEach(PersistentDataUtil::applyPersistentDataToPokemon);
            // The party is processed before the PC, and the completion message below is sent only
            // after both passes return.
            Cobblemon.INSTANCE.getStorage().getPC(serverPlayer).forEach(PersistentDataUtil::applyPersistentDataToPokemon);

            // Applying is done.
            MutableComponent doneMessage = Component.literal("Pokémon forms and aspects have been successfully applied.")
                    .withStyle(style -> style.withColor(ChatFormatting.GRAY));
            serverPlayer.sendSystemMessage(prefix.copy().append(doneMessage), false);
        } else {
            MythsAndLegends.getLogger().warn("processPlayerData called on client side! This should not happen.");
            return;
        }
    }
}
