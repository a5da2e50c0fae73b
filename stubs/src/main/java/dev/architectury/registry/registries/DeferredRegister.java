// Stand-in for the cross-loader layer's deferred register (dev.architectury.registry.registries.DeferredRegister):
// entries queue up until register() is called, then go into the game registry in order.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredRegister<T> {
    private final String modId;
    private final Registry<T> registry;
    private final List<Entry<? extends T>> pending = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, Registry<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, RegistrarManager.gameRegistry(key));
    }

    /** Queues modId:name; registered by register(), or at once if register() already ran. */
    public synchronized <E extends T> RegistrySupplier<E> register(String name, Supplier<E> supplier) {
        Entry<E> entry = new Entry<>(new ResourceLocation(modId, name), supplier);
        if (registered) {
            entry.register(registry);
        } else {
            pending.add(entry);
        }
        return new RegistrySupplier<>(registry, entry.id);
    }

    /** Registers every queued entry in the order queued. Only once. */
    public synchronized void register() {
        if (registered) throw new IllegalStateException("DeferredRegister for " + modId + " already registered");
        registered = true;
        for (Entry<? extends T> entry : pending) entry.register(registry);
        pending.clear();
    }

    private record Entry<E>(ResourceLocation id, Supplier<E> supplier) {
        void register(Registry<? super E> target) {
            Registry.register(target, id, supplier.get());
        }
    }
}
