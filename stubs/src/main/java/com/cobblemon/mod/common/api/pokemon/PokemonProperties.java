// Stand-in for the creature mod's property string (com.cobblemon.mod.common.api.pokemon.PokemonProperties), as spawn
// files and the host use it: parse("zygarde form=10% level=70 shiny some_aspect") then create() or apply(pokemon).
// Tokens: key=value for species, form, level (or lvl), shiny, nickname; a bare "shiny"; any other bare token is the
// species when none was given yet, otherwise an aspect.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.network.chat.Component;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class PokemonProperties {
    private String originalString = "";
    private String species;
    private String form;
    private Integer level;
    private Boolean shiny;
    private String nickname;
    private final Set<String> aspects = new LinkedHashSet<>();

    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        properties.originalString = text == null ? "" : text.trim();
        for (String token : properties.originalString.split("\\s+")) {
            if (token.isEmpty()) continue;
            int equals = token.indexOf('=');
            if (equals < 0) {
                if (token.equalsIgnoreCase("shiny")) properties.shiny = true;
                else if (properties.species == null) properties.species = token.toLowerCase(Locale.ROOT);
                else properties.aspects.add(token);
                continue;
            }
            String key = token.substring(0, equals).toLowerCase(Locale.ROOT);
            String value = token.substring(equals + 1);
            switch (key) {
                case "species" -> properties.species = value.toLowerCase(Locale.ROOT);
                case "form" -> properties.form = value;
                case "level", "lvl" -> properties.level = Integer.parseInt(value);
                case "shiny" -> properties.shiny = Boolean.parseBoolean(value);
                case "nickname" -> properties.nickname = value;
                case "aspect", "aspects" -> properties.aspects.add(value);
                default -> throw new IllegalArgumentException("Unknown Pokémon property '" + key + "' in '" + text + "'");
            }
        }
        return properties;
    }

    /** The species as written, e.g. "meltan" or "cobblemon:meltan"; null when none was given. */
    public String getSpecies() {
        return species;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /** A new Pokémon of the species with these properties applied; throws when the species is unknown. */
    public Pokemon create() {
        Species resolved = PokemonSpecies.getByName(species);
        if (resolved == null) {
            throw new IllegalArgumentException("Unknown species '" + species + "' in '" + originalString + "'");
        }
        Pokemon pokemon = new Pokemon(resolved);
        apply(pokemon);
        return pokemon;
    }

    /** Applies level, shininess, nickname, and the form and aspects (as forced aspects) to the Pokémon. */
    public void apply(Pokemon pokemon) {
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        if (nickname != null) pokemon.setNickname(Component.m_237113_(nickname));
        Set<String> forced = new HashSet<>(pokemon.getForcedAspects());
        forced.addAll(aspects);
        if (form != null) {
            FormData target = pokemon.getSpecies().getForms().stream()
                    .filter(candidate -> candidate.getName().equalsIgnoreCase(form)).findFirst().orElse(null);
            if (target == null) {
                throw new IllegalArgumentException("Unknown form '" + form + "' of " + pokemon.getSpecies().getName());
            }
            forced.addAll(target.getAspects());
        }
        pokemon.setForcedAspects(forced);
    }

    @Override
    public String toString() {
        return originalString;
    }
}
