package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in: a banner's size in dp.
 */
public class AdSize {
    /** The standard banner, 320 by 50. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** The large banner, 320 by 100. */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Height in pixels on this screen. */
    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
