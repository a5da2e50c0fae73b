/*
 * Answers which mod loader this build targets with a fixed string.
 */
package architectury_inject_mythsandlegends_common_4861be617ed64204b0815d1d95abebc0_9abcc6481b3479b161d6841bdb3b6cff18a69e92b7de12083b7b690d9b492331MythsAndLegendscommon182devjar;

/**
 * Reports the loader this build targets.
 */
public final class PlatformMethods {
    public static String getCurrentTarget() {
        // The value is a constant, so every call returns the same string.
        return "neoforge";
    }
}
