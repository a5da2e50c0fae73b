/*
 * Supplies Cobblemon aspects for a Pokemon from the "Aspects" string list in its persistent data,
 * building a new set from that list on each call. Lookups from properties alone always give no
 * aspects.
 */
package com.github.ixrara.mythsandlegends.cobblemon.pokemon.aspects;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.aspect.AspectProvider;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

import org.jetbrains.annotations.NotNull;

/**
 * Provides aspects stored as a string list under "Aspects" in the Pokemon's persistent data.
 */
public class PersistentDataAspectProvider implements AspectProvider {

    @NotNull
    @Override
    public Set<String> provide(@NotNull PokemonProperties pokemonProperties) {
        return Set.of(); // Not supported
    }

    @NotNull
    @Override
    public Set<String> provide(@NotNull Pokemon pokemon) {
        class_2487 persistentData = pokemon.getPersistentData();
        // A null data compound or a missing "Aspects" key gives an empty immutable set instead of
        // an error.
        if (persistentData != null && persistentData.method_10545("Aspects")) {
            class_2499 aspectList = persistentData.method_10554("Aspects", 8);
            // Duplicates collapse here, so a stored list of "a", "a", "b" yields two aspects.
            Set<String> aspects = new HashSet<>();
            for (int i = 0; i < aspectList.size(); i++) {
                aspects.add(aspectList.method_10608(i));
            }
            return aspects;
        }
        return Set.of();
    }

    @NotNull
    @Override
    public AspectProvider register() {
        return this;
    }
}
