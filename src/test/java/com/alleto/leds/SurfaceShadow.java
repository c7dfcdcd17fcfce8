package com.alleto.leds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface: Robolectric's holder gives no canvas, so this one gives a screen-sized
 * bitmap to draw on and keeps the last frame posted.
 */
@Implements(SurfaceView.class)
public class SurfaceShadow extends ShadowSurfaceView {
    private final Screen holder = new Screen();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public Screen getFakeSurfaceHolder() {
        return holder;
    }

    public static class Screen extends FakeSurfaceHolder {
        /** The last frame posted. */
        public Bitmap frame;

        @Override
        public Canvas lockCanvas() {
            if (frame == null) {
                DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
