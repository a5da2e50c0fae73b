// Stand-in for the command library's completion list (com.mojang.brigadier.suggestion.Suggestions): the
// suggestions for one cursor position, sorted, and the input range they cover.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(new StringRange(0, 0), List.of());

    private final StringRange range;
    private final List<Suggestion> list;

    public Suggestions(StringRange range, List<Suggestion> list) {
        this.range = range;
        this.list = list;
    }

    public List<Suggestion> getList() {
        return list;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /**
     * Drops duplicates, sorts by text ignoring case, and spans the range of all the suggestions.
     * Suggestions are for one cursor position, so they are expected to share a range.
     */
    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) {
            return EMPTY;
        }
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) {
            start = Math.min(start, s.getRange().getStart());
            end = Math.max(end, s.getRange().getEnd());
        }
        List<Suggestion> sorted = new ArrayList<>(new LinkedHashSet<>(suggestions));
        sorted.sort(Comparator.comparing((Suggestion s) -> s.getText().toLowerCase()).thenComparing(Suggestion::getText));
        return new Suggestions(new StringRange(start, end), List.copyOf(sorted));
    }

    @Override
    public String toString() {
        return "Suggestions{" + range + ", " + list + "}";
    }
}
