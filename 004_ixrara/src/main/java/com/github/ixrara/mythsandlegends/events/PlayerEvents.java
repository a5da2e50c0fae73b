/*
 * Greets each joining player with a chat message giving the form and aspect delay, then queues
 * that player in a shared map. TickEvents counts each queued entry down once per server tick, and
 * when the count reaches zero it applies the player's forms and aspects.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public class PlayerEvents {

    /**
     * Maps player UUID to ticks remaining. It is public and static because TickEvents decrements
     * and removes entries from it.
     */
    public static final Map<UUID, Integer> playersToProcess = new HashMap<>();

    public PlayerEvents() {
        PlayerEvent.PLAYER_JOIN.register(this::onPlayerJoin);

        MythsAndLegends.LOGGER.info("Player Events Registered");
    }

    private void onPlayerJoin(ServerPlayer player) {
        int delayTicks = MythsAndLegends.getConfigManager().getConfig().join_form_aspect_delay;
        // Whole-number division at 20 ticks per second, so a 30-tick delay shows as 1 second and a
        // 10-tick delay shows as 0.
        int delaySeconds = delayTicks / 20;

        MutableComponent prefix = Component.m_237113_("[").m_130938_(style -> style.m_131140_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("MythsAndLegends").m_130938_(style -> style.m_131140_(ChatFormatting.DARK_PURPLE)))
                .m_7220_(Component.m_237113_("] ").m_130938_(style -> style.m_131140_(ChatFormatting.WHITE)));

        MutableComponent message = Component.m_237113_("Forms and aspects will be applied in " + delaySeconds + " seconds.")
                .m_130938_(style -> style.m_131140_(ChatFormatting.GRAY));

        MutableComponent finalMessage = prefix.m_6881_().m_7220_(message);
        player.m_240418_(finalMessage, false);

        // Rejoining before the countdown ends replaces the old count with a fresh full delay.
        playersToProcess.put(player.m_20148_(), delayTicks);
    }
}
