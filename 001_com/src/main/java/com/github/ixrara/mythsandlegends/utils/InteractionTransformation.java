package com.github.ixrara.mythsandlegends.utils;

import net.minecraft.class_2960;

/**
 * Plain data holder for one interaction rule. The no-argument constructor leaves the references
 * null and the flags false.
 */
public class InteractionTransformation {
    public String pokemon;
    public class_2960 item;
    public String targetForm;
    public boolean playAnimation;
    public boolean isTradable;

    public InteractionTransformation() {
    }

    public InteractionTransformation(String pokemon, class_2960 item, String targetForm, boolean playAnimation, boolean isTradable) {
        this.pokemon = pokemon;
        this.item = item;
        this.targetForm = targetForm;
        this.playAnimation = playAnimation;
        this.isTradable = isTradable;
    }
}
