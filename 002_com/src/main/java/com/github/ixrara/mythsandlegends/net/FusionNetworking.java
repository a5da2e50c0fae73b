/*
 * Carries two channels: client requests to transform a Pokémon on ID, and server-to-client
 * transformation config on CONFIG. A request holds a target entity UUID and an action byte. The
 * receiver drops bytes above 2, then queues the work for the player's server context. There it
 * dispatches to Zygarde form change, Zygarde charge, or interact. interact tries recovery first,
 * then fusion rules, then interaction-change rules, and messages the player if none applies. sync
 * writes a form_changes flag and two maps in writeMap's layout, which readMap parses with size
 * caps.
 */
package com.github.ixrara.mythsandlegends.net;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.utils.FusionHandler;
import com.github.ixrara.mythsandlegends.utils.TransformationHelper;
import com.github.ixrara.mythsandlegends.utils.ZygardeUtil;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public final class FusionNetworking {
    public static final ResourceLocation ID = new ResourceLocation("mythsandlegends", "transformation");
    public static final ResourceLocation CONFIG = new ResourceLocation("mythsandlegends", "transformation_config");

    public static void init() {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, ID, (buf, ctx) -> {
            UUID target = buf.m_130259_();
            // 0 = interaction, 1 = Zygarde form change, 2 = Zygarde charge
            int action = buf.readUnsignedByte();
            // readUnsignedByte yields 0 to 255, so this single check rejects 3 to 255 before any
            // work is queued.
            if (action > 2) return;
            // Player lookup, world access and party access all run inside the queued task rather
            // than in the packet callback.
            ctx.queue(() -> {
                Player player = ctx.getPlayer();
                // Senders that are not ServerPlayer instances are ignored.
                if (!(player instanceof ServerPlayer serverPlayer)) return;
                if (action == 1) {
                    ZygardeUtil.handleZygardeFormChange(serverPlayer, target);
                } else if (action == 2) {
                    ZygardeUtil.handleZygardeCharge(serverPlayer, target);
                } else {
                    interact(serverPlayer, target);
                }
            });
        });
    }

    private static void interact(ServerPlayer player, UUID target) {
        // Returns early when the config's form_changes flag is off or the player fails the m_6084_
        // check.
        if (!MythsAndLegends.getConfigManager().getConfig().form_changes || !player.m_6084_()) return;
        if (!(player.m_284548_().m_8791_(target) instanceof PokemonEntity entity)) return;
        var pokemon = entity.getPokemon();
        var stack = player.m_21205_();
        // Each guard returns silently. The entity must not be battling and its m_20280_ value must
        // be at most 64. The player must pass m_142582_ and own the Pokémon by UUID. That exact
        // Pokémon instance (reference equality) must sit in the player's party.
        if (entity.isBattling() || player.m_20280_(entity) > 64 || !player.m_142582_(entity) || !player.m_20148_().equals(pokemon.getOwnerUUID()) || Cobblemon.INSTANCE.getStorage().getParty(player).toGappyList().stream().noneMatch(p -> p == pokemon)) return;
        FusionHandler.migrateLegacy(pokemon);
        // Recovery wins over every configured rule and ends the interaction.
        if (FusionHandler.canRecover(pokemon, stack)) {
            FusionHandler.handleUnfusion(player, pokemon, null);
            return;
        }
        var config = FormChangeConfig.getConfig();
        // Rules are tried in config order and the first that applies ends the method, so
        // reordering the list changes which fusion fires.
        for (var rule : config.fusions) if (TransformationHelper.tryApplyFusionOrUnfusion(player, pokemon, stack, rule, InteractionHand.MAIN_HAND)) return;
        // Only rules whose species name matches case-insensitively are attempted.
        for (var rule : config.interactionChanges) if (rule.pokemon.equalsIgnoreCase(pokemon.getSpecies().getName()) && TransformationHelper.tryApplyInteractionChange(player, pokemon, stack, rule)) return;
        player.m_5661_(Component.m_237115_("mythsandlegends.transformation.unavailable"), false);
    }

    /**
     * Layout is a boolean, the fusions map, then the changes map; the reader must consume them in
     * this order.
     */
    public static void sync(ServerPlayer player, Map<ResourceLocation, Set<String>> fusions, Map<ResourceLocation, Set<String>> changes) {
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeBoolean(MythsAndLegends.getConfigManager().getConfig().form_changes);
        writeMap(buf, fusions);
        writeMap(buf, changes);
        NetworkManager.sendToPlayer(player, CONFIG, buf);
    }

    /**
     * Writes the entry count, then per entry the key, a value count and each string. For example
     * {a:{x,y}} becomes 1, a, 2, x, y, and an empty map is just 0.
     */
    private static void writeMap(FriendlyByteBuf buf, Map<ResourceLocation, Set<String>> map) {
        buf.m_130130_(map.size());
        map.forEach((key, values) -> {
            buf.m_130085_(key);
            buf.m_130130_(values.size());
            values.forEach(buf::m_130070_);
        });
    }

    public static Map<ResourceLocation, Set<String>> readMap(FriendlyByteBuf buf) {
        int entries = buf.m_130242_();
        // Counts outside 0 to 4096 throw instead of allocating, at both the key and the value
        // level.
        if (entries < 0 || entries > 4096) throw new IllegalArgumentException("Invalid transformation map size");
        var map = new java.util.HashMap<ResourceLocation, Set<String>>();
        for (int i = 0; i < entries; i++) {
            var key = buf.m_130281_();
            int count = buf.m_130242_();
            if (count < 0 || count > 4096) throw new IllegalArgumentException("Invalid species count");
            var values = new java.util.HashSet<String>();
            // Each string is read with a 128-character limit; duplicate values collapse in the
            // HashSet.
            for (int j = 0; j < count; j++) values.add(buf.m_130136_(128));
            // A repeated key overwrites the earlier entry; both the inner sets and the returned
            // map are immutable copies.
            map.put(key, Set.copyOf(values));
        }
        return Map.copyOf(map);
    }
}
