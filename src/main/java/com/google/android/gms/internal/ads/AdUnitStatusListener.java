package com.google.android.gms.internal.ads;

import android.content.Context;
import android.text.TextUtils;

public final class AdUnitStatusListener implements StatusListener {
  private String adUnitId;
  private final Context context;
  private boolean active;
  private final Object lock;

  public AdUnitStatusListener(Context context, String adUnitId) {
    // Prefers the application context so this object does not hold an Activity; falls back to the
    // given context when that is null.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    this.adUnitId = adUnitId;
    this.active = false;
    this.lock = new Object();
  }

  @Override
  public final void onStatusChanged(Status status) {
    setActive(status.active);
  }

  public final String getAdUnitId() {
    return this.adUnitId;
  }

  public final void setActive(boolean active) {
    // Unless this outer context check passes, nothing happens and the flag is not updated.
    if (com.google.android.gms.ads.internal.AdsService.get().canReport(this.context)) {
      synchronized (this.lock) {
        // Only a real change of the flag calls out, so repeated equal values are ignored; the flag
        // still changes when the ad unit id is empty or null.
        if (this.active != active) {
          this.active = active;
          if (!TextUtils.isEmpty(this.adUnitId)) {
            if (this.active) {
              com.google.android.gms.ads.internal.AdsService.get().adUnitActive(this.context, this.adUnitId);
            } else {
              com.google.android.gms.ads.internal.AdsService.get().adUnitInactive(this.context, this.adUnitId);
            }
          }
        }
      }
    }
  }
}
