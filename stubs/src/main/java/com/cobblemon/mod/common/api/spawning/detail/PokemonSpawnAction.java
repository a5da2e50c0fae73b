// Stand-in for the creature mod's Pokémon spawn action (com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnAction):
// makes a wild Pokémon from the detail's properties and its entity in the context's level.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokemonSpawnAction extends SingleEntitySpawnAction<PokemonEntity> {
    private final PokemonProperties properties;

    public PokemonSpawnAction(SpawningContext ctx, SpawnDetail detail, PokemonProperties properties) {
        super(ctx, detail);
        this.properties = properties;
    }

    @Override
    protected PokemonEntity createEntity() {
        return new PokemonEntity(getCtx().getWorld(), properties.create());
    }
}
