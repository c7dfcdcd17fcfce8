package com.google.android.gms.internal.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

@TargetApi(19)
public final class oo0 {
  private Context a;
  private PopupWindow b;

  /**
   * Returns null and shows nothing unless the context is a live Activity with a decor view; a
   * failing showAtLocation also yields null.
   */
  private static PopupWindow c(Context context2, View view) {
    Window window = context2 instanceof Activity ? ((Activity) context2).getWindow() : null;
    if (window == null || window.getDecorView() == null) {
      return null;
    }
    if (((Activity) context2).isDestroyed()) {
      return null;
    }
    FrameLayout frameLayout = new FrameLayout(context2);
    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    frameLayout.addView(view, -1, -1);
    // 1x1 pixels and not focusable, so the popup does not take input focus from the window.
    PopupWindow popupWindow2 = new PopupWindow(frameLayout, 1, 1, false);
    popupWindow2.setOutsideTouchable(true);
    popupWindow2.setClippingEnabled(false);
    xn.e("Displaying the 1x1 popup off the screen.");
    try {
      // Gravity 0 with -1,-1 places the popup just past the top-left corner of the decor view.
      popupWindow2.showAtLocation(window.getDecorView(), 0, -1, -1);
      return popupWindow2;
    } catch (Exception unused) {
      return null;
    }
  }

  /**
   * Both fields are cleared on every path, and a destroyed Activity is never asked to dismiss.
   */
  public final void a() {
    if (this.a != null && this.b != null) {
      Context context2 = this.a;
      if (context2 instanceof Activity) {
        if (((Activity) context2).isDestroyed()) {
          this.a = null;
          this.b = null;
          return;
        }
      }
      if (this.b.isShowing()) {
        this.b.dismiss();
      }
      this.a = null;
      this.b = null;
    }
  }

  public final void b(Context context2, View view) {
    // When these two checks do not allow it, both fields keep their earlier values.
    if (com.google.android.gms.common.util.l.e() && !com.google.android.gms.common.util.l.g()) {
      this.b = c(context2, view);
      // The context is kept only when a popup was shown, so a() sees both set or both null.
      this.a = this.b == null ? null : context2;
    }
  }
}
