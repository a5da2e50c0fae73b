// Stand-in for the cross-loader layer's registry supplier (dev.architectury.registry.registries.RegistrySupplier):
// a registry id whose value is looked up in the game registry on each get().
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final Registry<? super T> registry;
    private final ResourceLocation id;

    RegistrySupplier(Registry<? super T> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    /** The registered value; fails while it is not registered yet. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) registry.getOptional(id)
                .orElseThrow(() -> new IllegalStateException("Registry object not present: " + id));
    }

    @Override
    public String toString() {
        return "RegistrySupplier[" + id + "]";
    }
}
