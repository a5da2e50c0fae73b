/*
 * Offers tab completions for a species argument. Each request pulls the current species collection
 * from the supplier, keeps those whose name starts with the typed text regardless of case, and
 * suggests each name as stored. Nothing is cached between requests.
 */
package com.github.ixrara.mythsandlegends.commands.suggestions;

import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;

public class PokemonSpeciesSuggestionProvider implements SuggestionProvider<CommandSourceStack> {
    private final Supplier<? extends Collection<Species>> allSpecies;

    public PokemonSpeciesSuggestionProvider(Supplier<? extends Collection<Species>> allSpecies) {
        // Asked again on each request, so suggestions follow the species currently loaded.
        this.allSpecies = allSpecies;
    }

    @Override
    public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        String currentInput = builder.getRemaining().toLowerCase();

        // Both sides are lowercased, so typing "PIK" still matches a name stored as "Pikachu" and
        // suggests "Pikachu" unchanged.
        allSpecies.get().stream()
                .filter(species -> species.getName().toLowerCase().startsWith(currentInput))
                .forEach(species -> builder.suggest(species.getName()));

        // Suggestions were added synchronously, so this future is complete at once.
        return builder.buildFuture();
    }
}
