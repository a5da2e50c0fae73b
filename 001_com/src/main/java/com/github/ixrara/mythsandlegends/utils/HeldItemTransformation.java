package com.github.ixrara.mythsandlegends.utils;

import net.minecraft.class_2960;

/**
 * Plain data holder for one held-item rule. The no-argument constructor leaves the references null
 * and the flags false.
 */
public class HeldItemTransformation {
    public String pokemon;
    public class_2960 item;
    public String targetForm;
    public boolean playAnimation;
    public boolean isTradable;
    
    public HeldItemTransformation() {
    }

    public HeldItemTransformation(String pokemon, class_2960 item, String targetForm, boolean playAnimation, boolean isTradable) {
        this.pokemon = pokemon;
        this.item = item;
        this.targetForm = targetForm;
        this.playAnimation = playAnimation;
        this.isTradable = isTradable;
    }
}
