// Stand-in for the creature mod's species (com.cobblemon.mod.common.pokemon.Species), bound from a species file (see
// PokemonSpecies for the format). The standard form is the first listed form without aspects, else a plain "Normal"
// form; getForm(aspects) picks the last listed form whose aspects are all present, else the standard form.
// Species are equal when their resource identifiers are.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Species {
    private String name;
    private Set<String> labels = new LinkedHashSet<>();
    private List<FormData> forms = new ArrayList<>();
    private List<String> abilities = new ArrayList<>();
    private transient ResourceLocation resourceIdentifier;
    private transient FormData standardForm;

    /** Called by PokemonSpecies after binding: sets the id and links the forms. */
    public void initialize(ResourceLocation resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
        if (name == null || name.isBlank()) name = resourceIdentifier.m_135815_();
        if (labels == null) labels = new LinkedHashSet<>();
        if (forms == null) forms = new ArrayList<>();
        if (abilities == null) abilities = new ArrayList<>();
        standardForm = null;
        for (FormData form : forms) {
            form.initialize(this);
            if (standardForm == null && form.getAspects().isEmpty()) standardForm = form;
        }
        if (standardForm == null) {
            standardForm = new FormData("Normal");
            standardForm.initialize(this);
        }
    }

    public String getName() {
        return name;
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public List<FormData> getForms() {
        return forms;
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    /** Ability names from the species file, in order; the first is a new Pokémon's ability. */
    public List<String> getAbilities() {
        return abilities;
    }

    public FormData getForm(Set<String> aspects) {
        FormData chosen = standardForm;
        for (FormData form : forms) {
            if (!form.getAspects().isEmpty() && aspects.containsAll(form.getAspects())) chosen = form;
        }
        return chosen;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Species species && resourceIdentifier != null
                && resourceIdentifier.equals(species.resourceIdentifier);
    }

    @Override
    public int hashCode() {
        return resourceIdentifier == null ? 0 : resourceIdentifier.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
