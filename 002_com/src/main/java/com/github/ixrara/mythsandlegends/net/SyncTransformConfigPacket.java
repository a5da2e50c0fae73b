package com.github.ixrara.mythsandlegends.net;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet used to synchronize Pokémon transformation rules (fusion and interaction) from server to client.
 */
public record SyncTransformConfigPacket(
        // Fusion rule data keyed by resource location
        Map<ResourceLocation, Set<String>> fusionMap,

        // Interaction rule data keyed by resource location
        Map<ResourceLocation, Set<String>> interactionMap
) implements CustomPacketPayload {

    // Unique identifier for packet registration
    public static final Type<SyncTransformConfigPacket> ID = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mythsandlegends", "sync_transform_config")
    );

    // Stream codec for serializing map entries
    private static final StreamCodec<ByteBuf, Map<ResourceLocation, Set<String>>> MAP_CODEC =
            ByteBufCodecs.map(
                    HashMap::new,
                    ResourceLocation.STREAM_CODEC,
                    ByteBufCodecs.collection(HashSet::new, ByteBufCodecs.STRING_UTF8)
            );

    // Composite codec combining both transformation maps
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncTransformConfigPacket> CODEC =
            StreamCodec.composite(
                    MAP_CODEC, SyncTransformConfigPacket::fusionMap,
                    MAP_CODEC, SyncTransformConfigPacket::interactionMap,
                    SyncTransformConfigPacket::new
            );

    /**
     * Returns the packet's unique type identifier
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        // This returns the same ID that networking registers with CODEC as the S2C type. CODEC
        // writes fusionMap and then interactionMap. It decodes into HashMap and HashSet, so entry
        // order is not kept and duplicate strings collapse.
        return ID;
    }
}
