// Stand-in for the creature mod's world spawner manager (com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager):
// one PlayerSpawner per online player. Host-facing: onPlayerLogin/onPlayerLogout as players join and leave.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import net.minecraft.server.level.ServerPlayer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CobblemonWorldSpawnerManager {
    public static final CobblemonWorldSpawnerManager INSTANCE = new CobblemonWorldSpawnerManager();

    private final Map<UUID, PlayerSpawner> spawnersForPlayers = new ConcurrentHashMap<>();

    private CobblemonWorldSpawnerManager() {
    }

    public Map<UUID, PlayerSpawner> getSpawnersForPlayers() {
        return spawnersForPlayers;
    }

    /** Makes (or replaces) the player's spawner and returns it. */
    public PlayerSpawner onPlayerLogin(ServerPlayer player) {
        PlayerSpawner spawner = new PlayerSpawner(player);
        spawnersForPlayers.put(player.m_20148_(), spawner);
        return spawner;
    }

    public void onPlayerLogout(ServerPlayer player) {
        spawnersForPlayers.remove(player.m_20148_());
    }
}
