// Stand-in for the game's online player list (net.minecraft.server.players.PlayerList); the host adds and removes players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Puts the player online and into its level. */
    public void placeNewPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
            player.m_284548_().addFreshEntity(player);
        }
    }

    /** Takes the player offline and out of its level (closing its menu first). */
    public void remove(ServerPlayer player) {
        if (players.remove(player)) {
            player.m_6915_();
            player.m_284548_().removeEntity(player);
        }
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Case-insensitive, as the game matches names. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.m_7755_().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** A snapshot of the online players in join order. */
    public List<ServerPlayer> m_11314_() {
        return List.copyOf(players);
    }
}
