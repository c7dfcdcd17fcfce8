package com.google.android.gms.ads.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the ads service's shared state; here it keeps which ad units are reported active.
 */
public class r {
    private static final r instance = new r();
    public final Map<String, Boolean> active = new HashMap<>();

    /** The shared instance. */
    public static r A() {
        return instance;
    }

    /** Whether status can be reported for this context: it must belong to an application. */
    public boolean m(Context context) {
        return context != null && context.getApplicationContext() != null;
    }

    /** The ad unit became active. */
    public void v(Context context, String adUnit) {
        active.put(adUnit, true);
    }

    /** The ad unit became inactive. */
    public void w(Context context, String adUnit) {
        active.put(adUnit, false);
    }
}
