package engine.base.core.surface;

import android.view.SurfaceView;

import android.graphics.Canvas;

/**
 * Holds the canvas of the view's surface while a frame is drawn; null when the surface gives none.
 */
public class SurfaceCanvas {
    public Canvas canvas;
    private final SurfaceView view;

    public SurfaceCanvas(SurfaceView view) {
        this.view = view;
    }

    public void lockCanvas() {
        canvas = view.getHolder().lockCanvas();
    }
}
