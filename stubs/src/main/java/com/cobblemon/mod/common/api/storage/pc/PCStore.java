// Stand-in for the creature mod's PC storage (com.cobblemon.mod.common.api.storage.pc.PCStore): the player's stored
// Pokémon beyond the party, as a plain list (the creature mod's boxes are not modelled).
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PCStore extends PokemonStore {
    private final List<Pokemon> pokemon = new ArrayList<>();

    public PCStore(UUID uuid) {
        super(uuid);
    }

    public boolean add(Pokemon added) {
        if (pokemon.contains(added)) return false;
        pokemon.add(added);
        added.setStore(this);
        return true;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return List.copyOf(pokemon).iterator();
    }
}
