// Stand-in for the creature mod's Pokémon entity (com.cobblemon.mod.common.entity.pokemon.PokemonEntity): the living
// entity of a Pokémon in a level. Host-facing: loadEntity(level, tag) loads it (loading adds it to the level and fires
// POKEMON_ENTITY_LOAD) and mirror(level) gives the client's copy. The stand-in runs no battles, so isBattling() is
// false.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.PokemonEntityLoadEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class PokemonEntity extends LivingEntity {
    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(level);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    private PokemonEntity(Level level, UUID uuid, Pokemon pokemon) {
        super(level, uuid);
        this.pokemon = pokemon;
    }

    /** Host-facing: the client's copy of this entity in the client level (same uuid and Pokémon, as synced). */
    public PokemonEntity mirror(Level clientLevel) {
        return new PokemonEntity(clientLevel, m_20148_(), pokemon);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public boolean isBattling() {
        return false;
    }

    /** Plays the Pokémon's cry; sound and animation are not modelled. */
    public void cry() {
    }

    @Override
    public Component m_7755_() {
        return pokemon.getDisplayName();
    }

    @Override
    public void discard() {
        super.discard();
        if (pokemon.getEntity() == this) pokemon.setEntity(null);
    }

    /** Host-facing: loads a saved entity into the level and fires POKEMON_ENTITY_LOAD. */
    public static PokemonEntity loadEntity(ServerLevel level, CompoundTag tag) {
        PokemonEntity entity = new PokemonEntity(level, Pokemon.Companion.loadFromNBT(tag.m_128469_("Pokemon")));
        String[] pos = tag.m_128461_("Position").split(",");
        if (pos.length == 3) entity.setPos(Double.parseDouble(pos[0]), Double.parseDouble(pos[1]), Double.parseDouble(pos[2]));
        level.addFreshEntity(entity);
        CobblemonEvents.POKEMON_ENTITY_LOAD.post(new PokemonEntityLoadEvent(entity));
        return entity;
    }
}
