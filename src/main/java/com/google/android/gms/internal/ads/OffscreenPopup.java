/*
 * Shows a view inside a 1 by 1 popup window placed just off the top-left corner of an activity's
 * window, and takes it down later. show builds the popup only on KitKat and later, when
 * PlatformVersion does not report a newer-than-known platform, and keeps the context only beside a
 * shown popup. dismiss closes a still-showing popup unless the activity was destroyed, then clears
 * both fields so a second call does nothing.
 */
package com.google.android.gms.internal.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

@TargetApi(19)
public final class OffscreenPopup {
  private Context context;
  private PopupWindow popupWindow;

  private static PopupWindow createPopup(Context context, View view) {
    // A non-activity context, or an activity without a window or decor view, has nowhere to anchor
    // the popup, so null comes back.
    Window window = context instanceof Activity ? ((Activity) context).getWindow() : null;
    if (window == null || window.getDecorView() == null) {
      return null;
    }
    if (((Activity) context).isDestroyed()) {
      return null;
    }
    FrameLayout frameLayout = new FrameLayout(context);
    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    frameLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The popup is not focusable, and turning clipping off lets it sit past the window's edge.
    PopupWindow popup = new PopupWindow(frameLayout, 1, 1, false);
    popup.setOutsideTouchable(true);
    popup.setClippingEnabled(false);
    AdsLog.debug("Displaying the 1x1 popup off the screen.");
    try {
      // No gravity with -1,-1 places the popup just past the top-left corner of the decor view.
      popup.showAtLocation(window.getDecorView(), Gravity.NO_GRAVITY, -1, -1);
      return popup;
    } catch (Exception unused) {
      return null;
    }
  }

  public final void dismiss() {
    if (this.context != null && this.popupWindow != null) {
      if (this.context instanceof Activity) {
        if (((Activity) this.context).isDestroyed()) {
          this.context = null;
          this.popupWindow = null;
          return;
        }
      }
      if (this.popupWindow.isShowing()) {
        this.popupWindow.dismiss();
      }
      this.context = null;
      this.popupWindow = null;
    }
  }

  public final void show(Context context, View view) {
    if (com.google.android.gms.common.util.PlatformVersion.isAtLeastKitKat() && !com.google.android.gms.common.util.PlatformVersion.isNewerThanKnown()) {
      this.popupWindow = createPopup(context, view);
      // The context is kept only when a popup was shown, so dismiss() sees both set or both null.
      this.context = this.popupWindow == null ? null : context;
    }
  }
}
