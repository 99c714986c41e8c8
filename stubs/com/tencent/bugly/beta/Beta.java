// Plain stand-in for Bugly's in-app upgrade service: there is never a newer version.
package com.tencent.bugly.beta;

public class Beta {
    public static long initDelay;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
