/*
 * Reports a fixed platform name, "neoforge", to callers asking for the current target.
 */
package architectury_inject_mythsandlegends_common_2fc2cc626d6c4470930674d9e42d0e2d_65df630b5e824c8dcc17e05fe123372335676c855d197aabe81af7b564515c20MythsAndLegendscommon172devjar;

public final class PlatformMethods {
    /**
     * The result is a constant: nothing is read at runtime, and it is never null.
     */
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
