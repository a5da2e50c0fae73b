/*
 * Runs a predicate over the first positions of a list, up to a limit, and records how many were
 * checked and passed, the first error and the first passing index.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning;

import java.util.List;
import java.util.function.Predicate;

/** Pure sampling outcome used by commands. */
record SpawnDiagnosticSample(int checked, int passing, int errors, String firstError, boolean truncated, int firstPassingIndex) {
    static <T> SpawnDiagnosticSample evaluate(List<T> positions, int limit, Predicate<T> nativeCheck) {
        if (limit <= 0) throw new IllegalArgumentException("Diagnostic sample limit must be positive");
        // With 300 positions and limit 64, only 64 are checked and truncated is true.
        int checked = Math.min(positions.size(), limit), passing = 0, errors = 0, firstPassingIndex = -1;
        String firstError = null;
        for (int i = 0; i < checked; i++) {
            try {
                if (nativeCheck.test(positions.get(i))) {
                    if (firstPassingIndex < 0) firstPassingIndex = i;
                    passing++;
                }
            } catch (RuntimeException exception) {
                // Runtime exceptions count as errors rather than failures, and only the first
                // message is kept.
                errors++;
                if (firstError == null) firstError = exception.getClass().getSimpleName() + ": " + exception.getMessage();
            }
        }
        return new SpawnDiagnosticSample(checked, passing, errors, firstError, positions.size() > checked, firstPassingIndex);
    }
}
