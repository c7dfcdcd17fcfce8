package com.google.android.gms.internal.ads;

/**
 * Stand-in: hears a changed status.
 */
public interface StatusListener {
    void onStatusChanged(Status status);
}
