// Stand-in for the game's per-server registry set (net.minecraft.core.RegistryAccess): here only the biome registry,
// holding a few vanilla overworld biomes.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries;

    public RegistryAccess() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, null);
        for (String name : new String[] {"plains", "forest", "desert", "ocean", "taiga", "jungle"}) {
            biomes.registerValue(new ResourceLocation(name), new Biome());
        }
        // Only the biome registry is held here, so registryOrThrow throws for every other key,
        // unlike the game's full set.
        this.registries = Map.of(Registries.BIOME, biomes);
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) registry;
    }
}
