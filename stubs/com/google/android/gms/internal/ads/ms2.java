package com.google.android.gms.internal.ads;

/**
 * Stand-in: a status whose flag m is on or off.
 */
public class ms2 {
    public final boolean m;

    public ms2(boolean m) {
        this.m = m;
    }
}
