/*
 * Holds one interaction rule as public, mutable fields: a Pokémon name, an item resource id, a
 * target form name and two flags. The empty constructor leaves them null or false, and the other
 * sets all five.
 */
package com.github.ixrara.mythsandlegends.utils;

import net.minecraft.resources.ResourceLocation;

public class InteractionTransformation {
    public String pokemon;
    public ResourceLocation item;
    public String targetForm;
    public boolean playAnimation;
    public boolean isTradable;

    public InteractionTransformation() {
    }

    public InteractionTransformation(String pokemon, ResourceLocation item, String targetForm, boolean playAnimation, boolean isTradable) {
        this.pokemon = pokemon;
        this.item = item;
        this.targetForm = targetForm;
        this.playAnimation = playAnimation;
        this.isTradable = isTradable;
    }
}
