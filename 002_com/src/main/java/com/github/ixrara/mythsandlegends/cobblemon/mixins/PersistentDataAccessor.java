/*
 * Mixin accessor that exposes Pokemon's persistentData field, so other code can read it or replace
 * the whole compound tag.
 */
package com.github.ixrara.mythsandlegends.cobblemon.mixins;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Pokemon.class)
public interface PersistentDataAccessor {
    @Accessor("persistentData")
    CompoundTag getPersistentData();

    @Accessor("persistentData")
    void setPersistentData(CompoundTag persistentData);
}
