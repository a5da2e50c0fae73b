// Stand-in for the creature mod's party (com.cobblemon.mod.common.api.storage.party.PlayerPartyStore): six slots owned by
// a player. add() fills the first free slot and, with a full party, sends the Pokémon to the player's PC as the
// creature mod does. Iteration skips empty slots; toGappyList() keeps them as nulls.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class PlayerPartyStore extends PokemonStore {
    private final Pokemon[] slots = new Pokemon[6];
    private final PCStore pc;

    public PlayerPartyStore(UUID playerUUID, PCStore pc) {
        super(playerUUID);
        this.pc = pc;
    }

    public synchronized Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    public synchronized PartyPosition getFirstAvailablePosition() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) return new PartyPosition(i);
        }
        return null;
    }

    /** Adds to the first free slot, or to the PC when the party is full; false if it is already stored here. */
    public synchronized boolean add(Pokemon pokemon) {
        if (Arrays.asList(slots).contains(pokemon)) return false;
        PartyPosition free = getFirstAvailablePosition();
        if (free == null) return pc.add(pokemon);
        set(free, pokemon);
        return true;
    }

    /** Puts the Pokémon in the slot, replacing (and releasing) whatever was there. */
    public synchronized void set(PartyPosition position, Pokemon pokemon) {
        Pokemon previous = slots[position.slot()];
        if (previous != null && previous != pokemon) previous.setStore(null);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) slots[i] = null;
        }
        slots[position.slot()] = pokemon;
        if (pokemon != null) pokemon.setStore(this);
    }

    public synchronized boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon && pokemon != null) {
                slots[i] = null;
                pokemon.setStore(null);
                return true;
            }
        }
        return false;
    }

    public synchronized List<Pokemon> toGappyList() {
        return new ArrayList<>(Arrays.asList(slots));
    }

    @Override
    public synchronized Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).toList().iterator();
    }
}
