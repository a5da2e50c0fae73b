/*
 * Offers Brigadier tab completions for a command argument from the mod's key items. On each
 * request it lowercases the text typed so far and suggests every candidate whose lowercased form
 * starts with it, either as bare names or as full namespaced ids. Matching ignores case, but each
 * suggestion keeps its stored spelling.
 */
package com.github.ixrara.mythsandlegends.commands.suggestions;

import com.github.ixrara.mythsandlegends.items.Items;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class KeyItemSuggestionProvider implements SuggestionProvider<CommandSourceStack> {
    private final Collection<String> allKeyItems = Items.KEY_ITEM_NAMES;
    /**
     * True suggests the full ids of Items.KEY_ITEM_IDS (the cube included), for arguments that
     * parse a namespaced id; false suggests the bare names.
     */
    private final boolean fullIds;

    /**
     * The no-argument form suggests bare names.
     */
    public KeyItemSuggestionProvider() {
        this(false);
    }

    public KeyItemSuggestionProvider(boolean fullIds) {
        this.fullIds = fullIds;
    }

    @Override
    public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        // With nothing typed yet, every candidate is suggested; typing "AB" keeps only those
        // starting with "ab" in any case.
        String currentInput = builder.getRemaining().toLowerCase();

        (fullIds ? Items.KEY_ITEM_IDS.stream().map(ResourceLocation::toString) : allKeyItems.stream())
                .filter(item -> item.toLowerCase().startsWith(currentInput))
                .forEach(builder::suggest);

        // The builder is filled synchronously above, so the returned future is already complete.
        return builder.buildFuture();
    }
}
