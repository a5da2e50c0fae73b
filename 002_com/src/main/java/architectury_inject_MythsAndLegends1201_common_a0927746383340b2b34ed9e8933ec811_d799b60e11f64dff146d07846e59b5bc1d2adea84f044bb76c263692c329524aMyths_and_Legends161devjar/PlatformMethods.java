/*
 * Reports the current platform target as the fixed string "fabric", identical on every call.
 */
package architectury_inject_MythsAndLegends1201_common_a0927746383340b2b34ed9e8933ec811_d799b60e11f64dff146d07846e59b5bc1d2adea84f044bb76c263692c329524aMyths_and_Legends161devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
