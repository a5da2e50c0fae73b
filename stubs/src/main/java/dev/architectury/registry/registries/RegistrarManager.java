// Stand-in for the cross-loader layer's registrar manager (dev.architectury.registry.registries.RegistrarManager):
// one per mod id, handing out registrars over the game's built-in registries.
package dev.architectury.registry.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistrarManager {
    private static final Map<String, RegistrarManager> MANAGERS = new ConcurrentHashMap<>();

    private final String modId;

    private RegistrarManager(String modId) {
        this.modId = modId;
    }

    public static RegistrarManager get(String modId) {
        return MANAGERS.computeIfAbsent(modId, RegistrarManager::new);
    }

    /** A registrar that registers straight into the game's registry named by the key (items, creative tabs...). */
    public <T> Registrar<T> get(ResourceKey<Registry<T>> key) {
        return new Registrar<>(modId, gameRegistry(key));
    }

    /** The game's built-in registry for the key; fails for a registry the game stand-in doesn't hold. */
    @SuppressWarnings("unchecked")
    static <T> Registry<T> gameRegistry(ResourceKey<Registry<T>> key) {
        Registry<?> registry = BuiltInRegistries.REGISTRY.getOptional(key.location())
                .orElseThrow(() -> new IllegalArgumentException("No game registry for " + key.location()));
        return (Registry<T>) registry;
    }
}
