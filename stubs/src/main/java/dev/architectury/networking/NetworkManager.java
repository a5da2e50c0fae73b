// Stand-in for the cross-loader layer's networking (dev.architectury.networking.NetworkManager): packets cross an
// in-process "wire" between the server and the one client in this process; each receiver reads a fresh copy of the
// bytes the sender wrote.
package dev.architectury.networking;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<ResourceLocation, NetworkReceiver> SERVER_RECEIVERS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, NetworkReceiver> CLIENT_RECEIVERS = new ConcurrentHashMap<>();
    private static volatile ServerPlayer clientPlayer;

    private NetworkManager() {
    }

    /** S2C: server to client; C2S: client to server. */
    public enum Side {
        S2C, C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(FriendlyByteBuf buf, PacketContext context);
    }

    public interface PacketContext {
        /** C2S: the sending ServerPlayer; S2C: the client's own player (may be null). */
        Player getPlayer();

        /** C2S: queued on the sender's server for its next tick (run now if it has none); S2C: run now. */
        void queue(Runnable task);
    }

    /** Registers the receiver for packets with this id arriving on that side; a later one replaces it. */
    public static void registerReceiver(Side side, ResourceLocation id, NetworkReceiver receiver) {
        (side == Side.C2S ? SERVER_RECEIVERS : CLIENT_RECEIVERS).put(id, receiver);
    }

    /**
     * Host hook: the server-side player that the in-process client plays as (null: no client connected). It names
     * the sender of sendToServer and the player whose packets reach the client.
     */
    public static void setClientPlayer(ServerPlayer player) {
        clientPlayer = player;
    }

    /**
     * Delivers the packet to the client's receiver for the id, unless a client player is set and the target is
     * another player (whose client is not in this process). Unknown ids are dropped.
     */
    public static void sendToPlayer(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
        ServerPlayer client = clientPlayer;
        if (client != null && !client.m_20148_().equals(player.m_20148_())) return;
        NetworkReceiver receiver = CLIENT_RECEIVERS.get(id);
        if (receiver == null) return;
        receiver.receive(wireCopy(buf), new PacketContext() {
            @Override
            public Player getPlayer() {
                return Minecraft.m_91087_().f_91074_;
            }

            @Override
            public void queue(Runnable task) {
                task.run();
            }
        });
    }

    /** Delivers the packet to the server's receiver for the id, as sent by the client player (see setClientPlayer). */
    public static void sendToServer(ResourceLocation id, FriendlyByteBuf buf) {
        ServerPlayer sender = clientPlayer;
        if (sender == null) throw new IllegalStateException("No client connected: call NetworkManager.setClientPlayer first");
        NetworkReceiver receiver = SERVER_RECEIVERS.get(id);
        if (receiver == null) return;
        receiver.receive(wireCopy(buf), new PacketContext() {
            @Override
            public Player getPlayer() {
                return sender;
            }

            @Override
            public void queue(Runnable task) {
                MinecraftServer server = sender.m_20194_();
                if (server != null) {
                    server.execute(task);
                } else {
                    task.run();
                }
            }
        });
    }

    /** The readable bytes the sender wrote, in a new buffer; the sender's buffer is left as it was. */
    private static FriendlyByteBuf wireCopy(FriendlyByteBuf buf) {
        return buf.copy();
    }
}
