/*
 * Wraps a binder for the ICustomRenderedAd interface, handing RemoteProxy the binder and that
 * interface's name.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class CustomRenderedAdProxy extends RemoteProxy implements ICustomRenderedAd {
  CustomRenderedAdProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
  }
}
