// Stand-in for the creature mod's data provider (com.cobblemon.mod.common.data.CobblemonDataProvider): the JSON data
// registries in registration order, its own first (species, species features, feature assignments, the world spawn
// pool), then those other mods register. Host-facing: reload(manager) reloads each registry from the datapacks in order.
package com.cobblemon.mod.common.data;

import com.cobblemon.mod.common.api.data.JsonDataRegistry;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureAssignments;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import net.minecraft.server.packs.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public final class CobblemonDataProvider {
    public static final CobblemonDataProvider INSTANCE = new CobblemonDataProvider();

    private final List<JsonDataRegistry<?>> registries = new ArrayList<>();

    private CobblemonDataProvider() {
        register(PokemonSpecies.INSTANCE);
        register(SpeciesFeatures.INSTANCE);
        register(SpeciesFeatureAssignments.INSTANCE);
        register(CobblemonSpawnPools.INSTANCE);
    }

    public synchronized <T extends JsonDataRegistry<?>> T register(T registry) {
        registries.add(registry);
        return registry;
    }

    public synchronized List<JsonDataRegistry<?>> getRegistries() {
        return List.copyOf(registries);
    }

    /** Host-facing: the data reload, as on server start or /reload. */
    public void reload(ResourceManager manager) {
        for (JsonDataRegistry<?> registry : getRegistries()) {
            registry.reload(manager);
        }
    }
}
