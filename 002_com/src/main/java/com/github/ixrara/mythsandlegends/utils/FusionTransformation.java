/*
 * Holds one fusion rule as public, mutable fields: the base and partner Pokémon names, an item
 * resource id, the resulting form name and two flags. The empty constructor leaves every field
 * null or false, and the other sets all six.
 */
package com.github.ixrara.mythsandlegends.utils;

import net.minecraft.resources.ResourceLocation;

public class FusionTransformation {
    public String basePokemon;
    public String partnerPokemon;
    public ResourceLocation item;
    public String resultingForm;
    public boolean playAnimation;
    public boolean isTradable;

    public FusionTransformation() {
    }

    public FusionTransformation(String basePokemon, String partnerPokemon, ResourceLocation item, String resultingForm, boolean playAnimation, boolean isTradable) {
        this.basePokemon = basePokemon;
        this.partnerPokemon = partnerPokemon;
        this.item = item;
        this.resultingForm = resultingForm;
        this.playAnimation = playAnimation;
        this.isTradable = isTradable;
    }
}
