/*
 * Works out which spawn conditions let a spawn through by watching a native evaluation. evaluate
 * installs a per-thread Frame for one position, runs the supplied evaluation, and collects the
 * record calls made during it for that same position. Afterwards it replays those observations in
 * the order conditions, anticonditions, composite conditions, composite anticonditions. Any
 * mismatch marks the match as not understood instead of failing.
 */
package com.github.ixrara.mythsandlegends.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class SpawnConditionTrace {
    private static final ThreadLocal<Frame> ACTIVE = new ThreadLocal<>();

    private record Observation(Object condition, boolean passed) {}

    private static final class Frame {
        final Object position;
        final List<Observation> observations = new ArrayList<>();
        /**
         * Index of the next observation to replay; after the replay it must equal the number
         * recorded.
         */
        int cursor;

        Frame(Object position) {
            this.position = position;
        }

        Observation next(Object expected) {
            if (this.cursor >= this.observations.size()) {
                throw new IllegalStateException("Missing condition evaluation");
            }
            Observation result = this.observations.get(this.cursor++);
            // Conditions are compared by identity, so record must receive the very objects in the
            // lists given to evaluate, in the same order.
            if (result.condition != expected) {
                throw new IllegalStateException("Unexpected condition evaluation order");
            }
            return result;
        }

        <C> C any(List<C> conditions) {
            // Returns the first passing alternative; e.g. conditions [A, B] with observations A
            // false, B true select B. Alternatives after it must not have been recorded, or the
            // final cursor check reports extra evaluations.
            for (C condition : conditions) {
                if (this.next(condition).passed) {
                    return condition;
                }
            }
            if (!conditions.isEmpty()) {
                throw new IllegalStateException("Successful detail has no passing alternative");
            }
            return null;
        }

        void none(List<?> conditions) {
            // Every anticondition must have been recorded, and each must have failed.
            for (Object condition : conditions) {
                if (this.next(condition).passed) {
                    throw new IllegalStateException("Successful detail has a matching anticondition");
                }
            }
        }
    }

    public record Match<C>(boolean satisfied, boolean understood, List<C> conditions) {}

    private SpawnConditionTrace() {}

    public static void record(Object condition, Object position, boolean passed) {
        Frame frame = ACTIVE.get();
        // Only the innermost active frame collects, and only for the identical position object.
        if (frame != null && frame.position == position) {
            frame.observations.add(new Observation(condition, passed));
        }
    }

    public static <C> Match<C> evaluate(Object position, List<C> conditions, List<C> anticonditions,
        List<C> compositeConditions, List<C> compositeAnticonditions, BooleanSupplier nativeEvaluation) {
        // The previous frame is restored afterwards, so evaluations can nest on one thread.
        Frame previous = ACTIVE.get();
        Frame frame = new Frame(position);
        ACTIVE.set(frame);
        boolean satisfied;
        try {
            satisfied = nativeEvaluation.getAsBoolean();
        } finally {
            if (previous == null) {
                ACTIVE.remove();
            } else {
                ACTIVE.set(previous);
            }
        }

        // A failed evaluation needs no replay and is reported as understood, with no conditions.
        if (!satisfied) {
            return new Match<>(false, true, List.of());
        }

        try {
            List<C> selected = new ArrayList<>(2);
            C first = frame.any(conditions);
            if (first != null) {
                selected.add(first);
            }
            frame.none(anticonditions);
            C composite = frame.any(compositeConditions);
            if (composite != null) {
                selected.add(composite);
            }
            frame.none(compositeAnticonditions);
            if (frame.cursor != frame.observations.size()) {
                throw new IllegalStateException("Extra condition evaluations");
            }
            // selected holds at most one plain and one composite condition.
            return new Match<>(true, true, List.copyOf(selected));
        } catch (IllegalStateException unsupportedEvaluation) {
            return new Match<>(true, false, List.of());
        }
    }
}
