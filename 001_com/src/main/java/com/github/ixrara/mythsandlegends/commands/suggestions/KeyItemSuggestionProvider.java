package com.github.ixrara.mythsandlegends.commands.suggestions;

import com.github.ixrara.mythsandlegends.items.Items;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2168;

public class KeyItemSuggestionProvider implements SuggestionProvider<class_2168> {
    /**
     * Holds the same collection object, so later changes to its contents show up in suggestions.
     */
    private final Collection<String> allKeyItems = Items.KEY_ITEM_NAMES;

    @Override
    public CompletableFuture<Suggestions> getSuggestions(CommandContext<class_2168> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        // Matching is a case-insensitive prefix. Empty input suggests every name, in its original
        // casing.
        String currentInput = builder.getRemaining().toLowerCase();

        allKeyItems.stream()
                .filter(item -> item.toLowerCase().startsWith(currentInput))
                .forEach(builder::suggest);

        return builder.buildFuture();
    }
}
