package ads.host.core.progress;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Loading progress: counts the steps done out of the total and draws them as a bar.
 */
public class ProgressLoader {
    private final int width;
    private final int height;
    private final Paint paint = new Paint();
    private final Paint barPaint = new Paint();
    private int totalSteps = 1;
    private int steps = 0;

    public ProgressLoader(int width, int height) {
        this.width = width;
        this.height = height;
        paint.setAntiAlias(true);
        paint.setColor(0xFF0072AB);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
        steps = 0;
    }

    public void step() {
        if (steps < totalSteps) {
            steps++;
        }
    }

    /** Draws the bar across the middle three fifths of the width, its top at y. */
    public void draw(Canvas canvas, int y) {
        int left = width / 5;
        int right = width - left;
        int barHeight = Math.max(4, height / 60);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(0xFF0072AB);
        canvas.drawRect(left, y, right, y + barHeight, barPaint);
        barPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, y, left + (right - left) * steps / totalSteps, y + barHeight, barPaint);
    }
}
