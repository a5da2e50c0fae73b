/*
 * Reports the platform this build targets as a fixed string, always returning "neoforge".
 */
package architectury_inject_mythsandlegends_common_4861be617ed64204b0815d1d95abebc0_9d272f1ab6302779a3813c58aedfa366bae54015418be7bdc140454cffae9b88MythsAndLegendsmc1211common200devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
