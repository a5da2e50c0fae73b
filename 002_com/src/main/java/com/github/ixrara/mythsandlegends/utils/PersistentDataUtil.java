/*
 * Restores a Pokémon's form and forced aspects from the persistent NBT compound that the mixin
 * accessor exposes, setting the form first and then replacing the forced aspects.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.cobblemon.mixins.PersistentDataAccessor;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class PersistentDataUtil {
    public static void applyPersistentDataToPokemon(Pokemon pokemon) {
        PersistentDataAccessor accessor = (PersistentDataAccessor) pokemon;
        CompoundTag persistentData = accessor.getPersistentData();

        if (persistentData.contains("CurrentForm")) {
            String currentForm = persistentData.getString("CurrentForm");
            for (FormData formData : pokemon.getSpecies().getForms()) {
                // Names match case-insensitively and the first match wins; if none matches, the
                // current form is kept.
                if (currentForm.equalsIgnoreCase(formData.getName())) {
                    pokemon.setForm(formData);
                    break;
                }
            }
        }

        if (persistentData.contains("Aspects")) {
            ListTag aspectList = persistentData.getList("Aspects", 8); // 8 is used for String type
            // A set drops duplicate aspect strings, so a list with "a" twice yields one aspect.
            Set<String> aspects = new HashSet<>();
            for (int i = 0; i < aspectList.size(); i++) {
                aspects.add(aspectList.getString(i));
            }
            pokemon.setForcedAspects(aspects);
            // Runs after setForcedAspects so the recomputation sees the new forced set.
            pokemon.updateAspects();
        }
    }
}
