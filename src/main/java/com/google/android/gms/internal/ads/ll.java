package com.google.android.gms.internal.ads;

import android.content.Context;
import android.text.TextUtils;

public final class ll implements ls2 {
  private String d;
  private final Context b;
  private boolean e;
  private final Object c;

  public ll(Context context2, String str) {
    // Prefers the application context so this object does not hold an Activity; falls back to the
    // given context when that is null.
    this.b = context2.getApplicationContext() != null ? context2.getApplicationContext() : context2;
    this.d = str;
    this.e = false;
    this.c = new Object();
  }

  @Override
  public final void C(ms2 status) {
    i(status.m);
  }

  public final String c() {
    return this.d;
  }

  public final void i(boolean z) {
    // Unless this outer context check passes, nothing happens and the flag is not updated.
    if (com.google.android.gms.ads.internal.r.A().m(this.b)) {
      synchronized (this.c) {
        // Only a real change of the flag calls out, so repeated equal values are ignored; the flag
        // still changes when the stored string is empty or null.
        if (this.e != z) {
          this.e = z;
          if (!TextUtils.isEmpty(this.d)) {
            if (this.e) {
              com.google.android.gms.ads.internal.r.A().v(this.b, this.d);
            } else {
              com.google.android.gms.ads.internal.r.A().w(this.b, this.d);
            }
          }
        }
      }
    }
  }
}
