/*
 * Adds points to a charge capped at maximum, leaving it unchanged for negative, full or
 * non-positive inputs.
 */
package com.github.ixrara.mythsandlegends.utils;

public final class MeltanProgress {
    private MeltanProgress() {}

    public static int advance(int current, int maximum, int points) {
        if (current < 0 || current >= maximum || points <= 0) return current;
        return (int) Math.min(maximum, (long) current + points);
    }
}
