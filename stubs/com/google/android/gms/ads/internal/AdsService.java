package com.google.android.gms.ads.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the ads service's shared state; here it keeps which ad units are reported active.
 */
public class AdsService {
    private static final AdsService instance = new AdsService();
    public final Map<String, Boolean> active = new HashMap<>();

    /** The shared instance. */
    public static AdsService get() {
        return instance;
    }

    /** Whether status can be reported for this context: it must belong to an application. */
    public boolean canReport(Context context) {
        return context != null && context.getApplicationContext() != null;
    }

    /** The ad unit became active. */
    public void adUnitActive(Context context, String adUnit) {
        active.put(adUnit, true);
    }

    /** The ad unit became inactive. */
    public void adUnitInactive(Context context, String adUnit) {
        active.put(adUnit, false);
    }
}
