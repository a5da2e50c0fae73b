// Stand-in for the command library's dispatcher (com.mojang.brigadier.CommandDispatcher): holds the command tree,
// parses input against it (space-separated nodes, requirements checked on every node of the path), runs the
// command of the last node, and completes the word at a cursor.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.BuiltInErrors;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final char SEPARATOR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Builds the command and adds it under the root (merging with a command of the same name). */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    /**
     * Tries the children of node that fit the next word: the literal of that name if there is one, else every
     * argument child. A child the source may not use is skipped. Among the children that parse, the result that
     * read the whole input wins, then one without errors; on a tie the earlier child wins.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : relevantChildren(node, reader)) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            CommandContextBuilder<S> childContext = context.copy();
            StringReader childReader = new StringReader(reader);
            try {
                child.parse(childReader, childContext);
                if (childReader.canRead() && childReader.peek() != SEPARATOR) {
                    throw BuiltInErrors.EXPECTED_SEPARATOR.createWithContext(childReader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            if (childReader.canRead(2)) {
                childReader.skip();
                candidates.add(parseNodes(child, childReader, childContext));
            } else {
                candidates.add(new ParseResults<>(childContext, childReader, Map.of()));
            }
        }
        if (candidates.isEmpty()) {
            return new ParseResults<>(context, reader, errors);
        }
        ParseResults<S> best = candidates.get(0);
        for (ParseResults<S> candidate : candidates) {
            if (better(candidate, best)) {
                best = candidate;
            }
        }
        return best;
    }

    private boolean better(ParseResults<S> a, ParseResults<S> b) {
        boolean aDone = !a.getReader().canRead();
        boolean bDone = !b.getReader().canRead();
        if (aDone != bDone) {
            return aDone;
        }
        return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    private List<CommandNode<S>> relevantChildren(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(SEPARATOR);
        String word = space < 0 ? rest : rest.substring(0, space);
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                arguments.add(child);
            }
        }
        return arguments;
    }

    /**
     * Runs the command of the last parsed node and returns its result. Input left unread is an error (the failing
     * node's own error when exactly one node failed); so is a last node without a command.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().getNodes().isEmpty()) {
                throw BuiltInErrors.UNKNOWN_COMMAND.createWithContext(reader);
            }
            throw BuiltInErrors.UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) {
            throw BuiltInErrors.UNKNOWN_COMMAND.createWithContext(reader);
        }
        CommandContext<S> context = parse.getContext().build(reader.getString());
        return command.run(context);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getString().length());
    }

    /**
     * Completes the word at the cursor: the node before that word is the last parsed node that ends before the
     * cursor (the root when none does), and each child of it the source may use offers its completions for the
     * text from the word's start up to the cursor.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> contextBuilder = parse.getContext();
        String fullInput = parse.getReader().getString();
        String input = fullInput.substring(0, Math.min(cursor, fullInput.length()));
        CommandNode<S> parent = root;
        int start = 0;
        for (CommandContextBuilder.ParsedNode<S> parsed : contextBuilder.getNodes()) {
            if (parsed.range().getEnd() < input.length()) {
                parent = parsed.node();
                start = Math.min(parsed.range().getEnd() + 1, input.length());
            } else {
                break;
            }
        }
        CommandContext<S> context = contextBuilder.build(input);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(contextBuilder.getSource())) {
                continue;
            }
            try {
                all.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException ignored) {
                // A provider that cannot suggest here offers nothing.
            }
        }
        return CompletableFuture.completedFuture(Suggestions.create(input, all));
    }
}
