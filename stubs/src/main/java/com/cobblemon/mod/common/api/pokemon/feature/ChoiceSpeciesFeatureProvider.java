// Stand-in for the creature mod's choice feature provider (com.cobblemon.mod.common.api.pokemon.feature.ChoiceSpeciesFeatureProvider),
// built from a species_features file of type "choice" (see SpeciesFeatures). Its features are StringSpeciesFeatures;
// when isAspect, the current choice gives the Pokémon the aspect aspectFormat with {{choice}} replaced by the value.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.aspect.AspectProvider;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Set;

public class ChoiceSpeciesFeatureProvider implements SpeciesFeatureProvider<StringSpeciesFeature>, AspectProvider {
    private final List<String> keys;
    private final String defaultValue;
    private final boolean isAspect;
    private final String aspectFormat;

    public ChoiceSpeciesFeatureProvider(List<String> keys, List<String> choices, String defaultValue, boolean isAspect, String aspectFormat) {
        this.keys = List.copyOf(keys);
        this.defaultValue = defaultValue != null ? defaultValue : choices.isEmpty() ? "" : choices.get(0);
        this.isAspect = isAspect;
        this.aspectFormat = aspectFormat;
    }

    @Override
    public StringSpeciesFeature invoke(Pokemon pokemon) {
        return new StringSpeciesFeature(keys.get(0), defaultValue);
    }

    @Override
    public StringSpeciesFeature get(Pokemon pokemon) {
        return pokemon.getFeature(keys.get(0)) instanceof StringSpeciesFeature feature ? feature : null;
    }

    @Override
    public Set<String> provide(PokemonProperties properties) {
        return Set.of();
    }

    @Override
    public Set<String> provide(Pokemon pokemon) {
        StringSpeciesFeature feature = get(pokemon);
        if (!isAspect || feature == null || feature.getValue() == null || feature.getValue().isEmpty()) return Set.of();
        return Set.of(aspectFormat.replace("{{choice}}", feature.getValue()));
    }
}
