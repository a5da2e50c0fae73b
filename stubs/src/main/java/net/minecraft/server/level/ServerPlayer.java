// Stand-in for the game's server-side player (net.minecraft.server.level.ServerPlayer): made by the host from a name
// (offline uuid), with a permission level, every message it receives recorded in a list the host reads and clears,
// and the title of the menu it opens, as the open-screen packet carries it to the client.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<ReceivedMessage> receivedMessages = new ArrayList<>();
    private int permissionLevel;
    private Component menuTitle;

    /** A player in the level, its uuid derived from the name as offline-mode servers do. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level();
    }

    @Override
    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** 0 = player, 2 = operator (cheats), 4 = owner. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** Opens the menu and keeps its title, which the game sends to the client with the open-screen packet. */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        OptionalInt id = super.m_5893_(provider);
        if (id.isPresent()) {
            menuTitle = provider.getDisplayName();
        }
        return id;
    }

    /** The title of the last menu opened. */
    public Component getMenuTitle() {
        return menuTitle;
    }

    /** Everything sent to this player, oldest first; the host reads and clears this list. */
    public List<ReceivedMessage> getReceivedMessages() {
        return receivedMessages;
    }

    /** Records a message; error marks command failures (the game shows those in red). */
    public void receive(Component message, boolean error) {
        receivedMessages.add(new ReceivedMessage(message, error));
    }

    @Override
    public void m_213846_(Component message) {
        receive(message, false);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        receive(message, false);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        receive(message, false);
    }

    /** One received message: its component and whether it reported a failure. */
    public record ReceivedMessage(Component message, boolean error) {
        public String text() {
            return message.getString();
        }
    }
}
