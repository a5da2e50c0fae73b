/*
 * Resolves a diagnostic query to entries. An exact id match returns that single entry; otherwise
 * every entry of the queried species is returned, sorted by id.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

/** Keeps ids exact while allowing common species shorthand in live diagnostics. */
final class SpawnDiagnosticLookup {
    private SpawnDiagnosticLookup() {}

    static <T> List<T> find(List<T> entries, Function<T, String> id, Function<T, String> species, String query) {
        String requested = canonical(query);
        // A null or blank query matches nothing.
        if (requested.isEmpty()) return List.of();
        Optional<T> exact = entries.stream().filter(entry -> canonical(id.apply(entry)).equals(requested)).findFirst();
        if (exact.isPresent()) return List.of(exact.get());
        return entries.stream()
            .filter(entry -> canonical(species.apply(entry)).equals(requested))
            .sorted(Comparator.comparing(id)).toList();
    }

    /**
     * Trims, lower-cases and drops a "cobblemon:" prefix, so " Cobblemon:Pikachu " and "pikachu"
     * compare equal; null becomes "".
     */
    private static String canonical(String value) {
        if (value == null) return "";
        String normalized = value.trim().toLowerCase(Locale.ROOT);
        return normalized.startsWith("cobblemon:") ? normalized.substring("cobblemon:".length()) : normalized;
    }
}
