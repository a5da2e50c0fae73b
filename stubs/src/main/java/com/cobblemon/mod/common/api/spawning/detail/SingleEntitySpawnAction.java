// Stand-in for the creature mod's single-entity spawn action (com.cobblemon.mod.common.api.spawning.detail.SingleEntitySpawnAction):
// run() makes the entity, places it at the middle of the context's block, fires POKEMON_ENTITY_SPAWN for a Pokémon
// and adds it to the level.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import java.util.List;

public abstract class SingleEntitySpawnAction<T extends Entity> extends SpawnAction<EntitySpawnResult> {
    protected SingleEntitySpawnAction(SpawningContext ctx, SpawnDetail detail) {
        super(ctx, detail);
    }

    protected abstract T createEntity();

    @Override
    protected EntitySpawnResult run() {
        T entity = createEntity();
        if (entity == null) return null;
        BlockPos pos = getCtx().getPosition();
        entity.setPos(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        if (entity instanceof PokemonEntity pokemonEntity) {
            CobblemonEvents.POKEMON_ENTITY_SPAWN.post(new SpawnEvent<>(pokemonEntity, getCtx()));
        }
        if (!getCtx().getWorld().addFreshEntity(entity)) return null;
        return new EntitySpawnResult(List.of(entity));
    }
}
