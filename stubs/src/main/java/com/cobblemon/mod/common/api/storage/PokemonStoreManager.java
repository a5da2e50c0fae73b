// Stand-in for the creature mod's storage manager (com.cobblemon.mod.common.api.storage.PokemonStoreManager): one party
// and one PC per player UUID, kept in memory for the server's lifetime.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
    private final Map<UUID, PCStore> pcs = new HashMap<>();

    public synchronized PlayerPartyStore getParty(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        PlayerPartyStore party = parties.computeIfAbsent(uuid, id -> new PlayerPartyStore(id, pc(id)));
        party.observe(player);
        pcs.get(uuid).observe(player);
        return party;
    }

    public synchronized PCStore getPC(ServerPlayer player) {
        PCStore pc = pc(player.m_20148_());
        pc.observe(player);
        return pc;
    }

    private PCStore pc(UUID uuid) {
        return pcs.computeIfAbsent(uuid, PCStore::new);
    }
}
