/*
 * Reports the size of the activity's default display to a callback. The constructor registers for
 * display changes on the given handler and posts a first check. Each display change posts the same
 * check again. run() reads the metrics and calls back on the first read, and again whenever the
 * width differs from the last one seen. release() stops further reports.
 */
package ads.host.core.display;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Tells the callback the screen's size once the activity's display can be read, and again each
 * time its width changes; mode is the display's pixel format.
 */
public class OrientationListener implements DisplayManager.DisplayListener, Runnable {

    public interface Callback {
        void onScreenReady(int mode, int width, int height);
    }

    private final Activity activity;
    private final Handler handler;
    private final Callback callback;
    private int width;
    /**
     * Makes the first run call back even when the measured width equals the width passed to the
     * constructor.
     */
    private boolean reported = false;
    private boolean released = false;

    public OrientationListener(Activity activity, Handler handler, int width, Callback callback) {
        this.activity = activity;
        this.handler = handler;
        this.width = width;
        this.callback = callback;
        ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(this, handler);
        handler.post(this);
    }

    @Override
    public void run() {
        // Checks already posted stay queued after release, because the handler's callbacks are not
        // removed; this flag keeps them from calling back.
        if (released) {
            return;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Only the width is compared, so a change of height alone brings no call.
        if (!reported || metrics.widthPixels != width) {
            reported = true;
            width = metrics.widthPixels;
            callback.onScreenReady(display.getPixelFormat(), metrics.widthPixels, metrics.heightPixels);
        }
    }

    @Override
    public void onDisplayChanged(int displayId) {
        handler.post(this);
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    public void release() {
        released = true;
        ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(this);
    }
}
