// Stand-in for the creature mod's Pokémon store base (com.cobblemon.mod.common.api.storage.PokemonStore): a store owned
// by a player UUID; a Pokémon in it reports that owner (Pokemon.getOwnerUUID / getOwnerPlayer).
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.UUID;

public abstract class PokemonStore implements Iterable<Pokemon> {
    private final UUID uuid;
    private ServerPlayer lastPlayer;

    protected PokemonStore(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    /** Remembers the player object the store was last fetched for, to answer getPlayer(). */
    public void observe(ServerPlayer player) {
        this.lastPlayer = player;
    }

    /** The owning player while online (looked up on the server's player list), or null. */
    public ServerPlayer getPlayer() {
        if (lastPlayer == null) return null;
        MinecraftServer server = lastPlayer.m_20194_();
        return server == null ? lastPlayer : server.m_6846_().m_11259_(uuid);
    }
}
