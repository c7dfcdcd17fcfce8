package com.google.android.gms.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in: stream helpers.
 */
public class IOUtils {
    /** Closes quietly. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
