package com.google.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Stand-in: the remote interface of a custom rendered ad.
 */
public interface ICustomRenderedAd extends IInterface {
}
