/*
 * One transformation rule read from data, which checks itself and adds a matching held-item,
 * interaction or fusion entry to a TransformationConfig. Disabled rules are skipped without a
 * check. A rule naming an unknown species, form, item or fusion partner is skipped when optional
 * and otherwise raises IllegalArgumentException.
 */
package com.github.ixrara.mythsandlegends.configs;

import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.utils.FusionTransformation;
import com.github.ixrara.mythsandlegends.utils.HeldItemTransformation;
import com.github.ixrara.mythsandlegends.utils.InteractionTransformation;
import com.github.ixrara.mythsandlegends.utils.TransformationConfig;
import com.github.ixrara.mythsandlegends.utils.TransformationHelper;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class TransformationDefinition {
    public String type, pokemon, partner, item, form;
    public int priority = 0;
    /**
     * These defaults apply when a field is absent from the JSON: enabled and tradable on,
     * animation and optional off, priority zero.
     */
    public boolean enabled = true, animation = false, tradable = true, optional = false;

    /**
     * Returns true only when an entry was added. The type check runs before optional is consulted,
     * so a bad type throws even for an optional rule.
     */
    public boolean appendTo(TransformationConfig result) {
        if (!enabled) return false;
        if (type == null || !Set.of("held", "interaction", "fusion").contains(type)) {
            throw new IllegalArgumentException("type must be held, interaction or fusion");
        }

        Species species = FormChangeConfig.findSpecies(pokemon);
        // A null item yields a null id, which then fails the validity test below instead of
        // throwing here.
        var itemId = item == null ? null : ResourceLocation.m_135820_(item);
        // A rule is valid only with a found species that has the named form and an item id present
        // in the item registry that does not resolve to Items.f_41852_. A fusion also needs a
        // known partner species.
        var valid = species != null
                && TransformationHelper.findFormByName(species, form) != null
                && itemId != null
                && BuiltInRegistries.f_257033_.m_7804_(itemId)
                && BuiltInRegistries.f_257033_.m_7745_(itemId) != Items.f_41852_
                && (!type.equals("fusion") || FormChangeConfig.findSpecies(partner) != null);

        if (!valid && optional) return false;
        if (!valid) {
            throw new IllegalArgumentException("Unknown species, form, item or fusion partner: "
                    + pokemon + " / " + form + " / " + item);
        }

        // Stores species.getName() rather than the raw pokemon string. For fusions the partner is
        // looked up again so that its registered name is stored too.
        switch (type) {
            case "held" -> result.heldItemChanges.add(new HeldItemTransformation(species.getName(), itemId, form, animation, tradable));
            case "interaction" -> result.interactionChanges.add(new InteractionTransformation(species.getName(), itemId, form, animation, tradable));
            case "fusion" -> result.fusions.add(new FusionTransformation(species.getName(), FormChangeConfig.findSpecies(partner).getName(), itemId, form, animation, tradable));
        }
        return true;
    }
}
