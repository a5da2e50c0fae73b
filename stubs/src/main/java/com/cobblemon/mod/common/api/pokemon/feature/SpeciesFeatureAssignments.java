// Stand-in for the creature mod's feature assignments (com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureAssignments):
// which species get which species features. Loaded through CobblemonDataProvider from species_feature_assignments/.
//
// Format: data/<namespace>/species_feature_assignments/*.json
//   {"pokemon": ["meltan"], "features": ["meltan_iron_charge"]}
// A "pokemon" entry matches a species by name (case-insensitive), by id path, or by full id "namespace:name".
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.data.JsonDataRegistry;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SpeciesFeatureAssignments implements JsonDataRegistry<SpeciesFeatureAssignments.Assignment> {
    public static final SpeciesFeatureAssignments INSTANCE = new SpeciesFeatureAssignments();

    private static volatile Map<String, Set<String>> bySpecies = Map.of();

    private final Gson gson = new Gson();
    private final SimpleObservable<SpeciesFeatureAssignments> observable = new SimpleObservable<>();

    private SpeciesFeatureAssignments() {
    }

    public static class Assignment {
        public List<String> pokemon = new ArrayList<>();
        public List<String> features = new ArrayList<>();
    }

    /** The feature names assigned to the species. */
    public static Set<String> getFeatures(Species species) {
        Set<String> result = new LinkedHashSet<>();
        if (species == null) return result;
        Map<String, Set<String>> current = bySpecies;
        result.addAll(current.getOrDefault(species.getName().toLowerCase(Locale.ROOT), Set.of()));
        if (species.getResourceIdentifier() != null) {
            result.addAll(current.getOrDefault(species.getResourceIdentifier().m_135815_(), Set.of()));
            result.addAll(current.getOrDefault(species.getResourceIdentifier().toString(), Set.of()));
        }
        return result;
    }

    @Override
    public ResourceLocation getId() {
        return new ResourceLocation("cobblemon", "species_feature_assignments");
    }

    @Override
    public PackType getType() {
        return PackType.SERVER_DATA;
    }

    @Override
    public String getResourcePath() {
        return "species_feature_assignments";
    }

    @Override
    public Gson getGson() {
        return gson;
    }

    @Override
    public TypeToken<Assignment> getTypeToken() {
        return TypeToken.get(Assignment.class);
    }

    @Override
    public SimpleObservable<SpeciesFeatureAssignments> getObservable() {
        return observable;
    }

    @Override
    public void reload(Map<ResourceLocation, ? extends Assignment> data) {
        Map<String, Set<String>> next = new LinkedHashMap<>();
        for (Assignment assignment : data.values()) {
            if (assignment.pokemon == null || assignment.features == null) continue;
            for (String pokemon : assignment.pokemon) {
                next.computeIfAbsent(pokemon.toLowerCase(Locale.ROOT), k -> new LinkedHashSet<>()).addAll(assignment.features);
            }
        }
        bySpecies = next;
        observable.emit(this);
    }
}
