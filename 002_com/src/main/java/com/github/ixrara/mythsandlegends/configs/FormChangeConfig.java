/*
 * Holds the transformation catalog that other code reads, and turns legacy held-item, interaction
 * and fusion lists into a catalog of typed definitions. A caller builds or validates a
 * TransformationConfig, then publish swaps in the whole object; getConfig returns whichever
 * catalog was published last. findSpecies resolves a species from an id or a display name.
 */
package com.github.ixrara.mythsandlegends.configs;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.utils.FusionTransformation;
import com.github.ixrara.mythsandlegends.utils.HeldItemTransformation;
import com.github.ixrara.mythsandlegends.utils.InteractionTransformation;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;

import net.minecraft.resources.ResourceLocation;

/**
 * Global access point for all Pokémon transformations.
 */
public final class FormChangeConfig {
    /**
     * volatile so a catalog published on one thread is seen by later getConfig calls on other
     * threads; until the first publish it holds a new TransformationConfig.
     */
    private static volatile TransformationConfig loaded = new TransformationConfig();

    private FormChangeConfig() {
    }

    /** Returns the active transformation catalog. */
    public static TransformationConfig getConfig() {
        return loaded;
    }

    /** Replaces the catalog visible to future transformation attempts. */
    public static void publish(TransformationConfig config) {
        loaded = config;
    }

    /** Validates legacy transformation lists and converts them into a new catalog. */
    public static TransformationConfig validateLegacy(TransformationConfig config) {
        // A missing list rejects the whole input rather than being treated as empty.
        if (config == null || config.heldItemChanges == null || config.interactionChanges == null
                || config.fusions == null) {
            throw new IllegalArgumentException("Missing transformation lists");
        }
        TransformationConfig validated = new TransformationConfig();
        // index counts the rules converted so far, so on failure it equals the failing rule's
        // position; it restarts at 0 for each list. Example: if the third fusion throws, the
        // message names fusions[2].
        int index = 0;
        for (HeldItemTransformation rule : config.heldItemChanges) {
            try {
                definition("held", rule.pokemon, rule.item, rule.targetForm, rule.playAnimation, rule.isTradable)
                        .appendTo(validated);
                index++;
            } catch (Exception failure) {
                throw new IllegalArgumentException("Invalid legacy heldItemChanges[" + index + "]", failure);
            }
        }
        index = 0;
        for (InteractionTransformation rule : config.interactionChanges) {
            try {
                definition("interaction", rule.pokemon, rule.item, rule.targetForm, rule.playAnimation, rule.isTradable)
                        .appendTo(validated);
                index++;
            } catch (Exception failure) {
                throw new IllegalArgumentException("Invalid legacy interactionChanges[" + index + "]", failure);
            }
        }
        index = 0;
        for (FusionTransformation rule : config.fusions) {
            try {
                TransformationDefinition next = definition(
                        "fusion", rule.basePokemon, rule.item, rule.resultingForm, rule.playAnimation, rule.isTradable);
                // Fusions also carry the partner species, which the shared definition helper does
                // not take as a parameter.
                next.partner = rule.partnerPokemon;
                next.appendTo(validated);
                index++;
            } catch (Exception failure) {
                throw new IllegalArgumentException("Invalid legacy fusions[" + index + "]", failure);
            }
        }
        return validated;
    }

    /**
     * Maps one legacy rule to a typed definition and rewrites its item id. Example:
     * mythsandlegends:prison_bottle becomes Items.ITEM_NAMESPACE followed by :prism_bottle; a null
     * item stays null.
     */
    private static TransformationDefinition definition(
            String type, String pokemon, ResourceLocation item, String form, boolean animation, boolean tradable) {
        TransformationDefinition rule = new TransformationDefinition();
        rule.type = type;
        rule.pokemon = pokemon;
        // 001 wrote its rules with mythsandlegends:* ids and prison_bottle; the items are
        // myths_and_legends:* and prism_bottle.
        rule.item = item == null ? null : item.toString()
                .replace("mythsandlegends:", Items.ITEM_NAMESPACE + ":").replace(":prison_bottle", ":prism_bottle");
        rule.form = form;
        rule.animation = animation;
        rule.tradable = tradable;
        return rule;
    }

    /** Resolves a species by namespaced identifier or display name. */
    public static Species findSpecies(String name) {
        if (name == null) {
            return null;
        }
        // A name without a namespace is tried under cobblemon. Example: "Pikachu" gives
        // cobblemon:Pikachu, which tryParse rejects because of the uppercase letter, so the lookup
        // falls back to the name scan below.
        ResourceLocation id = ResourceLocation.tryParse(name.contains(":") ? name : "cobblemon:" + name);
        Species direct = id == null ? null : PokemonSpecies.getByIdentifier(id);
        // The fallback is a linear, case-insensitive match on species name; the first match wins,
        // and null means no species was found.
        return direct != null ? direct : PokemonSpecies.getSpecies().stream()
                .filter(species -> species.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
