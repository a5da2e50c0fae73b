/*
 * Converts a cube's cells and cores into charge units, where one core counts as 19 cells and 190
 * units are 100%. From that it picks which Zygarde spawn a mode allows and how to pay a charge
 * with an exact split of cells and cores. Every method is static and has no side effects.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

/** Pure presentation and accounting rules for deliberate Zygarde generation. */
public final class ZygardeSpawnPolicy {

    public enum Mode { OFF, COLLECT, CATCH }

    public enum Spawn { NONE, COLLECT, TEN, FIFTY }

    public record Payment(int cells, int cores) {
        public int units() {
            // Unclamped, unlike the static units method.
            return cells + 19 * cores;
        }
    }

    private ZygardeSpawnPolicy() {}

    /** Clamps cells and cores to their limits so units are never negative. */
    public static int units(int cells, int cores) {
        return Math.max(0, Math.min(ZygardeCubeBundleItem.MAX_CELLS, cells)) + 19 * Math.max(0, Math.min(ZygardeCubeBundleItem.MAX_CORES, cores));
    }

    public static double percent(int cells, int cores) {
        // For example, 19 cells and 0 cores give 10.0, and 95 units give 50.0.
        return units(cells, cores) * 100D / 190D;
    }

    public static Spawn spawn(Mode mode, int cells, int cores) {
        return switch (mode) {
            case OFF -> Spawn.NONE;
            case COLLECT -> Spawn.COLLECT;
            // CATCH needs at least 95 units (50%) for FIFTY and 19 units (10%) for TEN; below that
            // it is NONE.
            case CATCH -> units(cells, cores) >= 95 ? Spawn.FIFTY
                    : units(cells, cores) >= 19 ? Spawn.TEN : Spawn.NONE;
        };
    }

    /**
     * Chooses the representable payment that relinquishes the fewest cores.
     */
    public static Payment payment(int cells, int cores, int percent) {
        if (percent < 0 || percent > 100 || percent % 10 != 0)
            throw new IllegalArgumentException("Charge must be a multiple of 10%");
        // 10% is 19 units, so 50% needs 95.
        int required = percent * 19 / 10;
        if (units(cells, cores) < required) return null;
        // Trying core counts upward returns the first exact split, which uses the fewest cores.
        // With 40 cells, 5 cores and 50%, it tries 95, 76 and 57 cells, then returns 38 cells with
        // 3 cores.
        for (int used = 0; used <= Math.min(ZygardeCubeBundleItem.MAX_CORES, cores); used++) {
            int usedCells = required - used * 19;
            if (usedCells >= 0 && usedCells <= Math.min(ZygardeCubeBundleItem.MAX_CELLS, cells))
                return new Payment(usedCells, used);
        }
        // Reached when no exact split fits within the clamped counts.
        return null;
    }

    public static int cost(Spawn spawn) {
        return spawn == Spawn.FIFTY ? 50 : spawn == Spawn.TEN ? 10 : 0;
    }

    /** Decides whether an action of the given mode consumes charge. */
    public static boolean consume(int mode, boolean forced, boolean explicit) {
        // Modes 1 and 3 always consume, 2 only when forced, 4 only when explicit, and any other
        // value never.
        return switch (mode) {
            case 1 -> true;
            case 2 -> forced;
            case 3 -> true;
            case 4 -> explicit;
            default -> false;
        };
    }
}
