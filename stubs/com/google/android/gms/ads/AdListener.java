package com.google.android.gms.ads;

/**
 * Stand-in: hears what happens to an ad.
 */
public abstract class AdListener {
    /** The ad loaded. */
    public void I() {
    }

    /** The ad was closed. */
    public void A() {
    }

    /** The user left the app through the ad. */
    public void H() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
