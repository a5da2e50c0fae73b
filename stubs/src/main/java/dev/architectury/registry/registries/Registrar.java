// Stand-in for the cross-loader layer's registrar (dev.architectury.registry.registries.Registrar): registers at once
// into one game registry.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class Registrar<T> {
    private final String modId;
    private final Registry<T> registry;

    Registrar(String modId, Registry<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    /** Creates the value now and registers it under the id; fails on a duplicate id. */
    public <E extends T> RegistrySupplier<E> register(ResourceLocation id, Supplier<E> supplier) {
        Registry.register(registry, id, supplier.get());
        return new RegistrySupplier<>(registry, id);
    }

    @Override
    public String toString() {
        return "Registrar[" + modId + " -> " + registry.key().location() + "]";
    }
}
