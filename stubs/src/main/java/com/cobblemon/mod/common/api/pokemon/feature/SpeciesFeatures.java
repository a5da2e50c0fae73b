// Stand-in for the creature mod's species feature registry (com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures),
// offered both statically and through INSTANCE. Loaded through CobblemonDataProvider from species_features/.
//
// Format: data/<namespace>/species_features/<name>.json, registered under <name> (the file name). Fields not listed are
// ignored here (other mods may read them, e.g. itemPoints).
//   {"type": "integer", "keys": ["meltan_iron_charge"], "default": 0, "min": 0, "max": 400}
//   {"type": "choice", "keys": ["mal_zygarde_form"], "choices": ["10%", "50%"], "default": "50%",
//    "isAspect": true, "aspectFormat": "{{choice}}"}          isAspect defaults to true, aspectFormat to "{{choice}}"
// "keys" defaults to [<name>]. Which species have a feature comes from SpeciesFeatureAssignments.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.data.JsonDataRegistry;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpeciesFeatures implements JsonDataRegistry<JsonObject> {
    public static final SpeciesFeatures INSTANCE = new SpeciesFeatures();

    private static volatile Map<String, SpeciesFeatureProvider<?>> providers = Map.of();

    private final Gson gson = new Gson();
    private final SimpleObservable<SpeciesFeatures> observable = new SimpleObservable<>();

    private SpeciesFeatures() {
    }

    public static SpeciesFeatureProvider<?> getFeature(String name) {
        return providers.get(name);
    }

    /** The providers assigned to the species (SpeciesFeatureAssignments), in assignment order. */
    public static List<SpeciesFeatureProvider<?>> getFeaturesFor(Species species) {
        List<SpeciesFeatureProvider<?>> result = new ArrayList<>();
        for (String name : SpeciesFeatureAssignments.getFeatures(species)) {
            SpeciesFeatureProvider<?> provider = providers.get(name);
            if (provider != null && !result.contains(provider)) result.add(provider);
        }
        return result;
    }

    @Override
    public ResourceLocation getId() {
        return new ResourceLocation("cobblemon", "species_features");
    }

    @Override
    public PackType getType() {
        return PackType.SERVER_DATA;
    }

    @Override
    public String getResourcePath() {
        return "species_features";
    }

    @Override
    public Gson getGson() {
        return gson;
    }

    @Override
    public TypeToken<JsonObject> getTypeToken() {
        return TypeToken.get(JsonObject.class);
    }

    @Override
    public SimpleObservable<SpeciesFeatures> getObservable() {
        return observable;
    }

    @Override
    public void reload(Map<ResourceLocation, ? extends JsonObject> data) {
        Map<String, SpeciesFeatureProvider<?>> next = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, ? extends JsonObject> entry : data.entrySet()) {
            String path = entry.getKey().m_135815_();
            String name = path.substring(path.lastIndexOf('/') + 1);
            next.put(name, parse(name, entry.getValue()));
        }
        providers = next;
        observable.emit(this);
    }

    private static SpeciesFeatureProvider<?> parse(String name, JsonObject json) {
        List<String> keys = strings(json.get("keys"));
        if (keys.isEmpty()) keys = List.of(name);
        String type = json.has("type") ? json.get("type").getAsString() : "";
        // Only the integer and choice types are read; any other type, such as the mod's flag type,
        // throws here.
        switch (type) {
            case "integer" -> {
                int min = json.has("min") ? json.get("min").getAsInt() : 0;
                int max = json.has("max") ? json.get("max").getAsInt() : Integer.MAX_VALUE;
                int defaultValue = json.has("default") ? json.get("default").getAsInt() : min;
                return new IntSpeciesFeatureProvider(keys, defaultValue, max);
            }
            case "choice" -> {
                String defaultValue = json.has("default") ? json.get("default").getAsString() : null;
                boolean isAspect = !json.has("isAspect") || json.get("isAspect").getAsBoolean();
                String format = json.has("aspectFormat") ? json.get("aspectFormat").getAsString() : "{{choice}}";
                return new ChoiceSpeciesFeatureProvider(keys, strings(json.get("choices")), defaultValue, isAspect, format);
            }
            default -> throw new IllegalArgumentException("Unknown species feature type '" + type + "' in " + name);
        }
    }

    private static List<String> strings(JsonElement element) {
        List<String> result = new ArrayList<>();
        if (element instanceof JsonArray array) {
            for (JsonElement value : array) result.add(value.getAsString());
        }
        return result;
    }
}
