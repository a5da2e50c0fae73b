/*
 * Reports the current target platform as the constant string "fabric", with no runtime detection.
 */
package architectury_inject_MythsAndLegends_common_f42484bda6004ca89a5398387acb59ce_56bdf59d6f1e21e5e0307a46459495aa9fba10bc96a699e09e846fb64e8bb30aMyths_and_Legends15HOTFIXdevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
