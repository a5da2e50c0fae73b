/*
 * Models Zygarde as two flags, 10% form and charged ability. Each is toggled by its own
 * Transition, which carries the cell and core cost of that step.
 */
package com.github.ixrara.mythsandlegends.utils;

/** Zygarde's form and ability state and the transitions between them. */
public record ZygardeState(boolean tenPercent, boolean charged) {

    public String form() { return tenPercent ? "10%" : "Normal"; }
    public String ability() { return charged ? "powerconstruct" : "aurabreak"; }
    public String percentFeature() { return tenPercent ? "10" : "50"; }

    public Transition transform() {
        // Leaving 10% costs 38 cells and 1 core; entering it gives them back as negative costs.
        return new Transition(new ZygardeState(!tenPercent, charged),
                tenPercent ? 38 : -38,
                tenPercent ? 1 : -1);
    }

    public Transition charge() {
        // Charging costs 48 cells and 3 cores; uncharging refunds them.
        return new Transition(new ZygardeState(tenPercent, !charged),
                charged ? -48 : 48,
                charged ? -3 : 3);
    }

    /** Target state plus the cell and core costs of one action. */
    public record Transition(ZygardeState target, int cellsCost, int coresCost) {
        public boolean fits(int cells, int cores, int maxCells, int maxCores) {
            // Long arithmetic keeps a refund from overflowing int. Both results must land between
            // zero and the max; for example, 40 cells and 2 cores paying 38 and 1 leaves 2 and 1.
            long nextCells = (long) cells - cellsCost;
            long nextCores = (long) cores - coresCost;
            return nextCells >= 0 && nextCores >= 0 && nextCells <= maxCells && nextCores <= maxCores;
        }
    }
}
