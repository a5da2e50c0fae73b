/*
 * Reports which loader platform this build targets by returning the fixed string "forge".
 */
package architectury_inject_mythsandlegendslegacy_common_2bf5fbab0dfc47898cdd0c510b503c57_a3326e67b3989584d6ed1302250133d0cf2be1362eefbb56f0bdc0d7f69cce9cMythsAndLegendsmc1201common200devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
