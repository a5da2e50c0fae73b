// Stand-in for the command library's fixed-word node (com.mojang.brigadier.tree.LiteralCommandNode): matches
// its literal as a whole word and suggests it by prefix.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.BuiltInErrors;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/**
 * Unlike the library's literal node, this stub has no getLiteral, usage text, examples or equals
 * and hashCode by literal.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    /**
     * The library's constructor also takes a redirect target, redirect modifier and fork flag;
     * this stub takes none.
     */
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /** True when the input at the cursor is this literal followed by a space or the end. */
    boolean matches(StringReader reader) {
        String input = reader.getString();
        int end = reader.getCursor() + literal.length();
        return input.startsWith(literal, reader.getCursor()) && (end == input.length() || input.charAt(end) == ' ');
    }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!matches(reader)) {
            throw BuiltInErrors.EXPECTED_LITERAL.createWithContext(reader, literal);
        }
        reader.setCursor(start + literal.length());
        contextBuilder.withNode(this, new StringRange(start, reader.getCursor()));
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase().startsWith(builder.getRemaining().toLowerCase())) {
            builder.suggest(literal);
        }
        return builder.buildFuture();
    }

    @Override
    public String toString() {
        return "<literal " + literal + ">";
    }
}
