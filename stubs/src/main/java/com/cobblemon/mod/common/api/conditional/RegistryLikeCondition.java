// Stand-in for the creature mod's registry-like condition (com.cobblemon.mod.common.api.conditional.RegistryLikeCondition):
// a test on a registry value, written in spawn files as its id ("minecraft:plains"). Tags ("#...") are refused at load,
// since the stand-in registries carry no tags.
package com.cobblemon.mod.common.api.conditional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public interface RegistryLikeCondition<T> {
    boolean fits(T value, Registry<T> registry);

    static <T> RegistryLikeCondition<T> parse(String text) {
        if (text.startsWith("#")) {
            throw new IllegalArgumentException("Tag conditions are not supported: " + text);
        }
        ResourceLocation id = new ResourceLocation(text);
        return new RegistryLikeCondition<>() {
            @Override
            public boolean fits(T value, Registry<T> registry) {
                return id.equals(registry.m_7981_(value));
            }

            @Override
            public String toString() {
                return id.toString();
            }
        };
    }
}
