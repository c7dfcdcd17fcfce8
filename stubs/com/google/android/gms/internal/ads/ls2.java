package com.google.android.gms.internal.ads;

/**
 * Stand-in: hears a changed status.
 */
public interface ls2 {
    void C(ms2 status);
}
