package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in: the ads log.
 */
public class xn {
    /** Logs a debug message. */
    public static void e(String message) {
        Log.d("Ads", message);
    }
}
