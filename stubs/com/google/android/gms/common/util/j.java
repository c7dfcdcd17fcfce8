package com.google.android.gms.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in: stream helpers.
 */
public class j {
    /** Closes quietly. */
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
