package com.github.ixrara.mythsandlegends.utils;

import net.minecraft.class_2960;

/**
 * Plain data holder for one fusion rule. The no-argument constructor leaves the references null
 * and the flags false.
 */
public class FusionTransformation {
    public String basePokemon;
    public String partnerPokemon;
    public class_2960 item;
    public String resultingForm;
    public boolean playAnimation;
    public boolean isTradable;

    public FusionTransformation() {
    }

    public FusionTransformation(String basePokemon, String partnerPokemon, class_2960 item, String resultingForm, boolean playAnimation, boolean isTradable) {
        this.basePokemon = basePokemon;
        this.partnerPokemon = partnerPokemon;
        this.item = item;
        this.resultingForm = resultingForm;
        this.playAnimation = playAnimation;
        this.isTradable = isTradable;
    }
}
