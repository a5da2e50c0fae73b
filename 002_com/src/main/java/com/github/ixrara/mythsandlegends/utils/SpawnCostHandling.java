/*
 * Marks, per thread, which spawn action is being completed in forced mode, and decides from a mode
 * number and that flag whether costs are taken inside the action.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;

import java.util.function.BooleanSupplier;

public final class SpawnCostHandling {
    public static final String FORCE_SPAWN_LABEL = "myths_and_legends:force_spawn_costs";

    private SpawnCostHandling() {}

    private static final ThreadLocal<Object> forcedAction = new ThreadLocal<>();

    public static boolean isForced(Object action) {
        return forcedAction.get() == action;
    }

    /**
     * The previous action is restored afterwards, so isForced is true only while action.complete()
     * runs, and only for that identical action.
     */
    public static Object completeForced(SpawnAction<?> action) {
        Object previous = forcedAction.get();
        forcedAction.set(action);
        try {
            return action.complete();
        } finally {
            if (previous == null) {
                forcedAction.remove();
            } else {
                forcedAction.set(previous);
            }
        }
    }

    /**
     * Modes 1, 3 and 4 always qualify, mode 2 only when forced; e.g. mode 2 unforced gives false.
     */
    public static boolean consumeInAction(int mode, boolean forced) {
        return mode == 1 || mode == 3 || mode == 4 || (forced && mode == 2);
    }

    /**
     * The charge runs only after spawn returns true.
     */
    public static boolean complete(BooleanSupplier spawn, Runnable chargeSuccessfulSpawn) {
        if (!spawn.getAsBoolean()) {
            return false;
        }
        chargeSuccessfulSpawn.run();
        return true;
    }
}
