/*
 * Reacts to a Pokemon's held item changing by applying or undoing held-item form changes from
 * FormChangeConfig. It first tries each rule for the Pokemon's species against the new item and
 * stops at the first one that applies. Only when none applies does it try the same rules against
 * the old item to revert. Nothing happens when form_changes is off, the Pokemon or its species is
 * null, or ItemStack.m_41728_ holds for the two stacks.
 */
package com.github.ixrara.mythsandlegends.cobblemon.events;

import com.cobblemon.mod.common.api.events.pokemon.HeldItemEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.utils.HeldItemTransformation;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;
import com.github.ixrara.mythsandlegends.utils.TransformationHelper;

import net.minecraft.world.item.ItemStack;

public class HeldItemUpdateEventListener {
    public static void onHeldItemPost(HeldItemEvent.Post event) {
        if (!MythsAndLegends.getConfigManager().getConfig().form_changes) return;

        Pokemon pokemon = event.getPokemon();
        ItemStack newStack = event.getReceived();
        ItemStack oldStack = event.getReturned();

        if (pokemon == null || pokemon.getSpecies() == null) {
            MythsAndLegends.getLogger().debug("HeldItemEvent.Post: Pokemon or species is null. Aborting.");
            return;
        }


        // No rule is tried when ItemStack.m_41728_ holds for the returned and received stacks.
        if (ItemStack.m_41728_(oldStack, newStack)) {
            return;
        }

        TransformationConfig config = FormChangeConfig.getConfig();
        String speciesName = pokemon.getSpecies().getName().toLowerCase();

        MythsAndLegends.getLogger().debug("Processing HeldItemEvent.Post for {}. Old: {}, New: {}",
                speciesName, oldStack.m_41720_(), newStack.m_41720_());

        boolean transformationApplied = false;


        // Apply pass: the first matching rule whose tryApplyHeldItemChange returns true wins. When
        // several rules share a species, their order in the config decides precedence.
        for (HeldItemTransformation rule : config.heldItemChanges) {
            if (!rule.pokemon.equalsIgnoreCase(speciesName)) continue;

            MythsAndLegends.getLogger().debug("Checking held item rule for {}", speciesName);

            if (TransformationHelper.tryApplyHeldItemChange(pokemon, newStack, rule)) {
                MythsAndLegends.getLogger().debug("Applied held item transformation for {} based on rule.", speciesName);
                transformationApplied = true;
                break;
            }
        }

        // A form applied from the new item skips the revert pass, so the old item cannot undo what
        // was just set.
        if (transformationApplied) {
            return;
        }


        MythsAndLegends.getLogger().debug("No new transformation applied, checking for reversion based on old item.");
        // Revert pass: uses the same species filter but checks the returned stack, and stops at
        // the first rule that reverts.
        for (HeldItemTransformation rule : config.heldItemChanges) {
            if (!rule.pokemon.equalsIgnoreCase(speciesName)) continue;

            if (TransformationHelper.tryRevertHeldItemChange(pokemon, oldStack, rule)) {
                MythsAndLegends.getLogger().debug("Reverted held item transformation for {} based on rule.", speciesName);
                break;
            }
        }
    }
}
