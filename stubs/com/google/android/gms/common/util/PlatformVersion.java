package com.google.android.gms.common.util;

import android.os.Build;

/**
 * Stand-in: platform version checks.
 */
public class PlatformVersion {
    /** Android 4.4 (API 19) or newer. */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** Newer than Android 15 (API 35), the newest this build knows. */
    public static boolean isNewerThanKnown() {
        return Build.VERSION.SDK_INT > 35;
    }
}
