package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads service's entry point: keeps the request configuration and
 * whether it was initialised. It serves no ads.
 */
public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();
    static boolean initialized = false;

    /** The current request configuration. */
    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }

    /** Initialises the service for the app id. */
    public static void initialize(Context context, String appId) {
        initialized = true;
    }

    /** Sets the request configuration. */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }
}
