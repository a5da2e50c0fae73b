package com.github.ixrara.mythsandlegends.cobblemon.events;

import com.cobblemon.mod.common.api.events.pokemon.HeldItemEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig;
import com.github.ixrara.mythsandlegends.utils.HeldItemTransformation;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;
import com.github.ixrara.mythsandlegends.utils.TransformationHelper;

import net.minecraft.class_1799;

// Class to handle listening for held item updates
public class HeldItemUpdateEventListener {

    /**
     * At most one rule acts per event. A rule for the new item is tried first. Reverting based on
     * the old item happens only when no rule applied.
     */
    public static void onHeldItemPost(HeldItemEvent.Post event) {
        Pokemon pokemon = event.getPokemon();
        class_1799 newStack = event.getReceived();       // Item now held
        class_1799 oldStack = event.getReturned();       // Item that was removed

        if (pokemon == null || pokemon.getSpecies() == null) {
            MythsAndLegends.getLogger().debug("HeldItemEvent.Post: Pokemon or species is null. Aborting.");
            return;
        }

        // When method_7973 holds for the returned and received stacks, the method returns early,
        // so no rule is applied or reverted.
        if (class_1799.method_7973(oldStack, newStack)){
            return;
        }


        TransformationConfig config = FormChangeConfig.getConfig(); // Use loaded held item rules
        String speciesName = pokemon.getSpecies().getName().toLowerCase();

        MythsAndLegends.getLogger().debug("Processing HeldItemEvent.Post for {}. Old: {}, New: {}", speciesName, oldStack.method_7909(), newStack.method_7909());

        boolean transformationApplied = false;
        // Rules are tried in config list order, so an earlier rule for the same species wins.
        // Species matching ignores case.
        for (HeldItemTransformation rule : config.heldItemChanges) {
            if (!rule.pokemon.equalsIgnoreCase(speciesName))
                continue; // Skip rules for other Pokémon

            MythsAndLegends.getLogger().debug("Checking held item rule for {}", speciesName);

            // Try to apply the held item transformation
            if (TransformationHelper.tryApplyHeldItemChange(pokemon, newStack, rule)) {
                MythsAndLegends.getLogger().debug("Applied held item transformation for {} based on rule.",
                        speciesName);
                transformationApplied = true;
                break; // Apply only the first matching rule
            }
        }

        // If no new transformation was applied, check if we need to revert
        if (!transformationApplied) {
            // Skipped once a rule has applied, so a revert can never undo a change made in the
            // same event.
            MythsAndLegends.getLogger()
                    .debug("No new transformation applied, checking for reversion based on old item.");
            for (HeldItemTransformation rule : config.heldItemChanges) {
                if (!rule.pokemon.equalsIgnoreCase(speciesName))
                    continue; // Skip rules for other Pokémon

                // Try to revert the previous held item transformation based on oldStack
                if (TransformationHelper.tryRevertHeldItemChange(pokemon, oldStack, rule)) {
                    MythsAndLegends.getLogger().debug("Reverted held item transformation for {} based on rule.",
                            speciesName);
                    break; // Revert only the first matching rule
                }
            }
        }
    }
}
