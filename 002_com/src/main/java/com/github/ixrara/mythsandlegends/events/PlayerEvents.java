/*
 * Handles player join and quit, and builds the per-player fusion and interaction item maps sent to
 * the client. On join, legacy fusion data in the party is migrated first. Then player data is
 * updated, the config is sent, cooldown visuals are restored and Zygarde spawning state is
 * captured. On quit, the player's cached data is dropped by UUID; the respawn, clone and pickup
 * handlers are registered but empty.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.net.FusionNetworking;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;

import dev.architectury.event.events.common.PlayerEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerEvents {


    public PlayerEvents() {


        PlayerEvent.PLAYER_JOIN.register(this::onPlayerJoin);

        PlayerEvent.PLAYER_QUIT.register(this::onPlayerQuit);

        PlayerEvent.PLAYER_RESPAWN.register(this::onPlayerRespawn);

        PlayerEvent.PLAYER_CLONE.register(this::onPlayerClone);

        PlayerEvent.PICKUP_ITEM_POST.register(this::onItemPickup);

        MythsAndLegends.getLogger().info("PlayerEntity Events Registered");
    }

    private void onPlayerJoin(ServerPlayer player) {
        MythsAndLegends.getLogger().info("PlayerEntity {} joined, sending transformation config.", player.m_7755_().getString());

        // Runs before the config send, which reads each party member's persistent data.
        var party = com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(player);
        party.toGappyList().stream()
                .filter(java.util.Objects::nonNull)
                .forEach(com.github.ixrara.mythsandlegends.utils.FusionHandler::migrateLegacy);

        PlayerDataUtils.updatePlayerData(player);
        sendConfigToPlayer(player);
        MythsAndLegends.getItemCooldownStorage().restoreVisuals(player);
        com.github.ixrara.mythsandlegends.utils.ZygardeSpawning.capture(player);
    }

    /**
     * Maps each item id to the lowercase species names it applies to; the client gets these maps,
     * not the full config. Rules with a null item or species are skipped, and rules sharing an
     * item merge into one set.
     */
    public static void sendConfigToPlayer(ServerPlayer player) {
        TransformationConfig serverConfig = FormChangeConfig.getConfig();
        java.util.Map<net.minecraft.resources.ResourceLocation, java.util.Set<String>> fusionMap = new java.util.HashMap<>();
        java.util.Map<net.minecraft.resources.ResourceLocation, java.util.Set<String>> interactionMap = new java.util.HashMap<>();
        for (var rule : serverConfig.fusions) {
            if (rule.item == null || rule.basePokemon == null) continue;
            fusionMap.computeIfAbsent(rule.item, k -> new java.util.HashSet<>()).add(rule.basePokemon.toLowerCase());
        }
        for (var rule : serverConfig.interactionChanges) {
            if (rule.item == null || rule.pokemon == null) continue;
            interactionMap.computeIfAbsent(rule.item, k -> new java.util.HashSet<>()).add(rule.pokemon.toLowerCase());
        }
        // Also adds each fused party member under the item stored in its persistent data, whether
        // or not a config rule still names that pair. Members with a null stored key are skipped.
        for (var pokemon : com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(player).toGappyList()) {
            if (pokemon == null || !pokemon.getPersistentData().m_128471_("MythsIsFused")) continue;
            var key = net.minecraft.resources.ResourceLocation.m_135820_(pokemon.getPersistentData().m_128461_("MythsFusionItem"));
            if (key != null) fusionMap.computeIfAbsent(key, k -> new java.util.HashSet<>()).add(pokemon.getSpecies().getName().toLowerCase(java.util.Locale.ROOT));
        }
        // Three fixed item-to-species pairs in the myths_and_legends namespace are always added,
        // whatever the config holds. For example, kyurem is added under
        // myths_and_legends:dna_splicer.
        for (var entry : java.util.Map.of("kyurem", "dna_splicer", "calyrex", "reins_of_unity", "necrozma", "necro_prism").entrySet()) {
            fusionMap.computeIfAbsent(new net.minecraft.resources.ResourceLocation("myths_and_legends", entry.getValue()), k -> new java.util.HashSet<>()).add(entry.getKey());
        }
        FusionNetworking.sync(player, fusionMap, interactionMap);
        // The logged sizes count distinct items, not species.
        MythsAndLegends.getLogger().debug("Sent config to {}: {} fusion items mapped, {} interaction items mapped",
                player.m_7755_().getString(), fusionMap.size(), interactionMap.size());
    }

    private void onPlayerQuit(ServerPlayer player) {
        PlayerDataUtils.forget(player.m_20148_());
    }

    private void onPlayerRespawn(ServerPlayer player, boolean alive) {
    }

    private void onPlayerClone(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean isDeath) {
    }

    private void onItemPickup(Player player, ItemEntity itemEntity, ItemStack itemStack) {
    }

}
