// Stand-in for the creature mod's Pokémon spawn detail (com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail):
// the properties of the Pokémon to make ("pokemon") and its level range ("level": "70" or "5-10").
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.context.RegisteredSpawningContext;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.pokemon.Species;
import kotlin.ranges.IntRange;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import java.util.concurrent.ThreadLocalRandom;

public class PokemonSpawnDetail extends SpawnDetail {
    private final PokemonProperties pokemon;
    private final IntRange levelRange;

    public PokemonSpawnDetail(String id, RegisteredSpawningContext<?> context, SpawnBucket bucket, float weight,
                              PokemonProperties pokemon, IntRange levelRange) {
        super(id, context, bucket, weight);
        this.pokemon = pokemon;
        this.levelRange = levelRange;
    }

    public PokemonProperties getPokemon() {
        return pokemon;
    }

    /** The species' name, or the species as written when it is not loaded. */
    @Override
    public MutableComponent getName() {
        Species species = PokemonSpecies.getByName(pokemon.getSpecies());
        return Component.m_237113_(species != null ? species.getName() : String.valueOf(pokemon.getSpecies()));
    }

    @Override
    public SpawnAction<?> doSpawn(SpawningContext ctx) {
        PokemonProperties properties = PokemonProperties.parse(pokemon.toString());
        if (properties.getLevel() == null) {
            int low = levelRange.getFirst();
            int high = levelRange.getLast();
            properties.setLevel(high > low ? ThreadLocalRandom.current().nextInt(low, high + 1) : low);
        }
        return new PokemonSpawnAction(ctx, this, properties);
    }
}
