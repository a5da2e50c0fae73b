/*
 * Reports a fixed platform target name: its single static method always returns "fabric".
 */
package architectury_inject_mythsandlegends_common_4861be617ed64204b0815d1d95abebc0_957e2efa0ea1b07aff06bf2c358b66ad1f9dcaec5578542331ec6ccc0188ca08MythsAndLegendscommon190devjar;

public final class PlatformMethods {
	public static String getCurrentTarget() {
		return "fabric";
	}
}
