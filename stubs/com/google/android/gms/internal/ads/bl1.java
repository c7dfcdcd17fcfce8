package com.google.android.gms.internal.ads;

/**
 * Stand-in: a server response that could not be read.
 */
public class bl1 extends Exception {
    public bl1(String message, Throwable cause) {
        super(message, cause);
    }
}
