package com.google.android.gms.internal.ads;

/**
 * Stand-in: a status, active or not.
 */
public class Status {
    public final boolean active;

    public Status(boolean active) {
        this.active = active;
    }
}
