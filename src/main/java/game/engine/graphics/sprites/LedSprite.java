package game.engine.graphics.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One bitmap drawn at a place on the canvas. draw centres it on (x, y), drawAt and drawCentered
 * centre it across x with its top at y, drawTopLeft puts its top left corner at (x, y), and
 * drawLeft and drawRightAligned put its right edge at x.
 */
public class LedSprite {

    /** The bitmap itself; read as offsetX by ParticleBackground. */
    public Bitmap offsetX;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Decodes the resource and, when resize is set, scales it by scale.
     */
    public LedSprite(Context context, int resId, float scale, boolean resize) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (resize) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        offsetX = bitmap;
    }

    public LedSprite(Bitmap bitmap) {
        offsetX = bitmap;
    }

    /**
     * Takes the resource of the largest size not above screenWidth (the first one when all are
     * larger) and scales it by screenWidth over that size.
     */
    public static LedSprite create(Context context, int screenWidth, int[] sizes, int[] resIds) {
        int pick = 0;
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] <= screenWidth) {
                pick = i;
            }
        }
        float scale = screenWidth / (float) sizes[pick];
        return new LedSprite(context, resIds[pick], scale, Math.abs(1 - scale) > 0.1);
    }

    public int getWidth() {
        return offsetX.getWidth();
    }

    public int getHeight() {
        return offsetX.getHeight();
    }

    public void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(offsetX, x - getWidth() / 2, y - getHeight() / 2, paint);
    }

    public void drawAt(Canvas canvas, float x, float y) {
        drawCentered(canvas, x, y);
    }

    public void drawTopLeft(Canvas canvas, float x, float y) {
        canvas.drawBitmap(offsetX, x, y, paint);
    }

    public void drawCentered(Canvas canvas, float x, float y) {
        canvas.drawBitmap(offsetX, x - getWidth() / 2, y, paint);
    }

    /** Right edge at x, bottom at y. */
    public void drawLeft(Canvas canvas, float x, float y) {
        canvas.drawBitmap(offsetX, x - getWidth(), y - getHeight(), paint);
    }

    /** Right edge at x, top at y. */
    public void drawRightAligned(Canvas canvas, float x, float y) {
        canvas.drawBitmap(offsetX, x - getWidth(), y, paint);
    }

    /** Centred on (x, y), grown by grow pixels on every side. */
    public void drawScaled(Canvas canvas, float x, float y, int grow) {
        int w = getWidth() / 2 + grow;
        int h = getHeight() / 2 + grow;
        canvas.drawBitmap(offsetX, null, new Rect((int) x - w, (int) y - h, (int) x + w, (int) y + h), paint);
    }

    /** Top left corner at (x, y), turned by angle degrees about it. */
    public void drawRotated(Canvas canvas, float x, float y, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(offsetX, matrix, paint);
    }
}
