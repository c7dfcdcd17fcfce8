package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in: the ads log.
 */
public class AdsLog {
    /** Logs a debug message. */
    public static void debug(String message) {
        Log.d("Ads", message);
    }
}
