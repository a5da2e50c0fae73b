// Stand-in for the creature mod's aspect provider (com.cobblemon.mod.common.api.pokemon.aspect.AspectProvider): a source of
// aspects for a Pokémon; Pokemon.updateAspects gathers from every provider registered through AspectProvider.Companion.
package com.cobblemon.mod.common.api.pokemon.aspect;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public interface AspectProvider {
    Companion Companion = new Companion();

    Set<String> provide(PokemonProperties properties);

    Set<String> provide(Pokemon pokemon);

    final class Companion {
        private final List<AspectProvider> providers = new CopyOnWriteArrayList<>();

        public AspectProvider register(AspectProvider provider) {
            providers.add(provider);
            return provider;
        }

        public List<AspectProvider> getProviders() {
            return List.copyOf(providers);
        }
    }
}
