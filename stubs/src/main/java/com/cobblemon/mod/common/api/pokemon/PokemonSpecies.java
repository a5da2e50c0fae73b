// Stand-in for the creature mod's species registry (com.cobblemon.mod.common.api.pokemon.PokemonSpecies), offered both
// statically and through INSTANCE. Loaded through CobblemonDataProvider from the datapack folder species/.
//
// Format: data/<namespace>/species/**/<file>.json; the species id is <namespace>:<file name> (folders ignored).
//   {
//     "name": "Zygarde",                        display name, also matched case-insensitively by getByName
//     "nationalPokedexNumber": 718,
//     "labels": ["legendary"],                  e.g. legendary, mythical, ultra_beast
//     "abilities": ["aurabreak", "powerconstruct"],   optional; the first is a new Pokémon's ability
//     "forms": [                                optional; a form without aspects is the standard form
//       {"name": "Normal", "aspects": [], "labels": []},
//       {"name": "10%", "aspects": ["10%"], "labels": []}      (the aspect the mal_zygarde_form feature gives for "10%")
//     ]
//   }
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.data.JsonDataRegistry;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PokemonSpecies implements JsonDataRegistry<Species> {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private static volatile Map<ResourceLocation, Species> byId = Map.of();

    private final Gson gson = new Gson();
    private final SimpleObservable<PokemonSpecies> observable = new SimpleObservable<>();

    private PokemonSpecies() {
    }

    public static List<Species> getSpecies() {
        return List.copyOf(byId.values());
    }

    public static Species getByIdentifier(ResourceLocation id) {
        return id == null ? null : byId.get(id);
    }

    /** By name (case-insensitive) or by "namespace:name" / bare id path. */
    public static Species getByName(String name) {
        if (name == null) return null;
        ResourceLocation id = ResourceLocation.m_135820_(name.contains(":") ? name : "cobblemon:" + name);
        Species direct = getByIdentifier(id);
        if (direct != null) return direct;
        for (Species species : byId.values()) {
            if (species.getName().equalsIgnoreCase(name) || species.getResourceIdentifier().m_135815_().equalsIgnoreCase(name)) {
                return species;
            }
        }
        return null;
    }

    @Override
    public ResourceLocation getId() {
        return new ResourceLocation("cobblemon", "species");
    }

    @Override
    public PackType getType() {
        return PackType.SERVER_DATA;
    }

    @Override
    public String getResourcePath() {
        return "species";
    }

    @Override
    public Gson getGson() {
        return gson;
    }

    @Override
    public TypeToken<Species> getTypeToken() {
        return TypeToken.get(Species.class);
    }

    @Override
    public SimpleObservable<PokemonSpecies> getObservable() {
        return observable;
    }

    @Override
    public void reload(Map<ResourceLocation, ? extends Species> data) {
        Map<ResourceLocation, Species> next = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, ? extends Species> entry : data.entrySet()) {
            String path = entry.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(entry.getKey().m_135827_(), path.substring(path.lastIndexOf('/') + 1));
            Species species = entry.getValue();
            species.initialize(id);
            for (String ability : new ArrayList<>(species.getAbilities())) {
                Abilities.INSTANCE.register(ability);
            }
            next.put(id, species);
        }
        byId = next;
        observable.emit(this);
    }
}
