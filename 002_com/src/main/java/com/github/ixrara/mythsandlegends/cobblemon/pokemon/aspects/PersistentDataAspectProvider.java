/*
 * Supplies aspects for a Pokémon from the strings in the "Aspects" list of its persistent data,
 * while properties alone never yield any. register() passes this provider to
 * AspectProvider.Companion.register and returns that call's result.
 */
package com.github.ixrara.mythsandlegends.cobblemon.pokemon.aspects;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.aspect.AspectProvider;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.jetbrains.annotations.NotNull;

public class PersistentDataAspectProvider implements AspectProvider {
    @Override
    public @NotNull Set<String> provide(@NotNull PokemonProperties pokemonProperties) {
        return Set.of();
    }

    @Override
    public @NotNull Set<String> provide(@NotNull Pokemon pokemon) {
        CompoundTag persistentData = pokemon.getPersistentData();
        // Null persistent data, or data with no "Aspects" key, yields an empty immutable set.
        if (persistentData == null || !persistentData.m_128441_("Aspects")) {
            return Set.of();
        }
        ListTag aspectList = persistentData.m_128437_("Aspects", 8);
        // A HashSet collapses duplicate strings in the stored list into one aspect.
        Set<String> aspects = new HashSet<>();
        for (int i = 0; i < aspectList.size(); i++) {
            aspects.add(aspectList.m_128778_(i));
        }
        return aspects;
    }

    public @NotNull AspectProvider register() {
        return AspectProvider.Companion.register(this);
    }
}
