// Stand-in for the cross-loader layer's event result (dev.architectury.event.EventResult): pass, or interrupt with true.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult INTERRUPT_TRUE = new EventResult(true, Boolean.TRUE);

    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return INTERRUPT_TRUE;
    }

    /** True when later listeners (and the game's default handling) must not run. */
    public boolean interruptsFurtherEvaluation() {
        return interrupts;
    }

    @Override
    public String toString() {
        return interrupts ? "EventResult[interrupt " + value + "]" : "EventResult[pass]";
    }
}
