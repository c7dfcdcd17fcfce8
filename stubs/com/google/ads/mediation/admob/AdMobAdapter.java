package com.google.ads.mediation.admob;

/**
 * Stand-in: the ad network adapter whose class keys the extras of an ad request.
 */
public class AdMobAdapter {
}
