// Stand-in for the creature mod's held item events (com.cobblemon.mod.common.api.events.pokemon.HeldItemEvent):
// Post is fired by Pokemon.swapHeldItem after the swap, with the stack given (received) and the one taken back (returned).
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.item.ItemStack;

public abstract class HeldItemEvent {
    private final Pokemon pokemon;

    protected HeldItemEvent(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public static class Post extends HeldItemEvent {
        private final ItemStack received;
        private final ItemStack returned;

        public Post(Pokemon pokemon, ItemStack received, ItemStack returned) {
            super(pokemon);
            this.received = received;
            this.returned = returned;
        }

        public ItemStack getReceived() {
            return received;
        }

        public ItemStack getReturned() {
            return returned;
        }
    }
}
