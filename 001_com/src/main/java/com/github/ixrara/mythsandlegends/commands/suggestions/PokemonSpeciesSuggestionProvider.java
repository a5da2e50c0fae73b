package com.github.ixrara.mythsandlegends.commands.suggestions;

import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2168;

public class PokemonSpeciesSuggestionProvider implements SuggestionProvider<class_2168> {
    private final Collection<Species> allSpecies;

    public PokemonSpeciesSuggestionProvider(Collection<Species> allSpecies) {
        // Stored without copying, so each request streams the collection's current contents.
        this.allSpecies = allSpecies;
    }

    @Override
    public CompletableFuture<Suggestions> getSuggestions(CommandContext<class_2168> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        String currentInput = builder.getRemaining().toLowerCase();

        // Matching is a case-insensitive prefix on getName(). Empty input lists every species, and
        // the suggestion keeps the name's own casing.
        allSpecies.stream()
                .filter(species -> species.getName().toLowerCase().startsWith(currentInput))
                .forEach(species -> builder.suggest(species.getName()));

        return builder.buildFuture();
    }
}
