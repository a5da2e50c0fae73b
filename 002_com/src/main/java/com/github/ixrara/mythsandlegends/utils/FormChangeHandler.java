/*
 * Applies item-driven form changes to a Pokemon: equipping the configured item switches it to the
 * target form, removing that item reverts it to the standard form, and using the item on it
 * toggles between the two. Each method resolves the configured item id through the item registry
 * and delegates to TransformationHelper.applyFormChange, which reports success through a callback.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FormChangeHandler {
    public static boolean handleHeldItemChange(Pokemon pokemon, ItemStack newStack, HeldItemTransformation heldItemTransformation) {
        // A rule with no item never matches and returns false without touching the Pokemon.
        if (heldItemTransformation.item == null) {
            return false;
        }

        Item item = BuiltInRegistries.f_257033_.m_7745_(heldItemTransformation.item);
        boolean changed = false;
        if (newStack.m_150930_(item)) {
            // The lambda cannot assign a local variable, so the callback writes into this array;
            // it is read right after the call returns, so only a callback made during the call
            // counts.
            boolean[] success = {false};
            TransformationHelper.applyFormChange(pokemon, heldItemTransformation.targetForm, heldItemTransformation.playAnimation, heldItemTransformation.isTradable, value -> success[0] = value);
            changed = success[0];
        }

        return changed;
    }

    public static boolean handleHeldItemRevert(Pokemon pokemon, ItemStack oldStack, HeldItemTransformation heldItemTransformation) {
        if (heldItemTransformation.item == null) {
            return false;
        }

        Item item = BuiltInRegistries.f_257033_.m_7745_(heldItemTransformation.item);
        Species species = pokemon.getSpecies();
        boolean changed = false;
        // Reverts only when the removed stack is the configured item and the current form name
        // equals targetForm ignoring case; a revert always passes tradable as true.
        if (species != null && oldStack.m_150930_(item) && pokemon.getForm().getName().equalsIgnoreCase(heldItemTransformation.targetForm)) {
            boolean[] success = {false};
            TransformationHelper.applyFormChange(pokemon, species.getStandardForm().getName(), heldItemTransformation.playAnimation,
                    true, value -> success[0] = value);
            changed = success[0];
        }

        return changed;
    }

    public static boolean handleInteractionChange(Pokemon pokemon, ItemStack heldItem, InteractionTransformation interactionTransformation) {
        if (interactionTransformation.item == null) {
            return false;
        }

        Item item = BuiltInRegistries.f_257033_.m_7745_(interactionTransformation.item);
        Species species = pokemon.getSpecies();
        boolean changed = false;

        if (species != null && heldItem.m_150930_(item)) {
            boolean[] success = {false};
            // Toggle: a Pokemon already in targetForm returns to the standard form as tradable,
            // any other form moves to targetForm with the rule's tradable flag.
            if (pokemon.getForm().getName().equalsIgnoreCase(interactionTransformation.targetForm)) {
                TransformationHelper.applyFormChange(pokemon, species.getStandardForm().getName(),
                        interactionTransformation.playAnimation, true, value -> success[0] = value);
            } else {
                TransformationHelper.applyFormChange(pokemon, interactionTransformation.targetForm,
                        interactionTransformation.playAnimation, interactionTransformation.isTradable, value -> success[0] = value);
            }

            changed = success[0];
        }

        return changed;
    }
}
