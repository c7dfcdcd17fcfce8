package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class l1 extends ci2 implements j1 {
  l1(IBinder iBinder) {
    // Binds the remote object to the ICustomRenderedAd interface descriptor given here.
    super(iBinder, "com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
  }
}
