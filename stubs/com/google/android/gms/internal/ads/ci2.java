package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in: a proxy that holds a remote binder and the interface descriptor it speaks.
 */
public class ci2 implements IInterface {
    final IBinder a;
    final String b;

    protected ci2(IBinder binder, String descriptor) {
        a = binder;
        b = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }
}
