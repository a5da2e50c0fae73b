// Stand-in for the game's registry (net.minecraft.core.Registry): ids to values and back; MappedRegistry holds the maps.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value under the id; a defaulted registry (items, blocks) answers its default (air) for unknown ids. */
    T m_7745_(ResourceLocation id);

    /** The id of the value; a defaulted registry answers its default id for unknown values. */
    ResourceLocation m_7981_(T value);

    boolean m_7804_(ResourceLocation id);

    Optional<T> m_6612_(ResourceLocation id);

    Stream<T> m_123024_();

    /** Adds the value under the id (what the static register does). */
    <V extends T> V registerValue(ResourceLocation id, V value);

    default T get(ResourceLocation id) {
        return m_7745_(id);
    }

    default boolean containsKey(ResourceLocation id) {
        return m_7804_(id);
    }

    default Optional<T> getOptional(ResourceLocation id) {
        return m_6612_(id);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.registerValue(id, value);
    }
}
