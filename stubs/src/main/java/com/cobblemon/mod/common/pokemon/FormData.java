// Stand-in for the creature mod's form (com.cobblemon.mod.common.pokemon.FormData), bound from a species file's "forms"
// entries: a name, the aspects that select it and its labels. Two forms are equal when their species id and name are.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FormData {
    private String name = "Normal";
    private List<String> aspects = new ArrayList<>();
    private Set<String> labels = new LinkedHashSet<>();
    private transient Species species;

    public FormData() {
    }

    public FormData(String name) {
        this.name = name;
    }

    void initialize(Species species) {
        this.species = species;
        if (aspects == null) aspects = new ArrayList<>();
        if (labels == null) labels = new LinkedHashSet<>();
    }

    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public Set<String> getLabels() {
        return labels;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof FormData form && Objects.equals(name, form.name)
                && Objects.equals(species == null ? null : species.getResourceIdentifier(),
                form.species == null ? null : form.species.getResourceIdentifier());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, species == null ? null : species.getResourceIdentifier());
    }

    @Override
    public String toString() {
        return name;
    }
}
