/*
 * Draws a two-line rounded button near the top centre of the screen and tests touches against it.
 * All sizes come from the smaller screen side. Once setWaiting is called the button is filled and
 * shows the waiting text for good.
 */
package ads.admob;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

// Button that toggles settings.
public class SettingsButton {
   private final Paint paint;
   private final Paint.FontMetrics fontMetrics;
   private final RectF bounds;
   private final Rect hitRect;
   private final int padding;
   private boolean waiting = false;
   private int screenWidth;
   private int screenHeight;

   public SettingsButton(int screenWidth, int screenHeight) {
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
      // Example: 1080x1920 gives 1080/12 + 1 = 91.
      padding = Math.min(screenWidth, screenHeight)/12 + 1;

      paint = new Paint();
      paint.setAntiAlias(true);
      // Integer division: with padding 91 the text size is 45.
      paint.setTextSize(padding/2);
      paint.setTextAlign(Paint.Align.CENTER);
      fontMetrics = paint.getFontMetrics();

      float w1 = paint.measureText("SHOW ADS SETTINGS");
      float w2 = paint.measureText("AND PRIVACY POLICY");
      float width = Math.max(w1, w2) + padding;

      // Width is the widest line plus padding, centred. With padding 91 and text 45: top = 45 + 45
      // = 90, bottom = 91 + 90 + 45 = 226.
      bounds = new RectF(screenWidth/2 - width/2, padding/2 + padding/2, screenWidth/2 + width/2, padding + 2*paint.getTextSize() + padding/2);
      // Truncates the float bounds to ints for hit testing.
      hitRect = new Rect((int) (bounds.left), (int) (bounds.top), (int) (bounds.right), (int) (bounds.bottom));
   }


   public boolean containsPoint(int x, int y) {
      return hitRect.contains(x, y);
   }

   public void draw(Canvas canvas) {
     if(waiting) {
      paint.setColor(0xFFFFD800);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRoundRect(bounds, padding/6, padding/6, paint);
     }



      paint.setColor(0xFF0072AB);
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawRoundRect(bounds, padding/6, padding/6, paint);

      paint.setStyle(Paint.Style.FILL);
      if(waiting) {
        // fontMetrics.top is negative, so subtracting it puts the first baseline below the box
        // top; the second line sits one text size lower.
        canvas.drawText("PLEASE", screenWidth/2, bounds.top + padding/4 - fontMetrics.top, paint);
        canvas.drawText("WAIT", screenWidth/2, bounds.top + padding/4 - fontMetrics.top + paint.getTextSize(), paint);
      } else {
        canvas.drawText("SHOW ADS SETTINGS", screenWidth/2, bounds.top + padding/4 - fontMetrics.top, paint);
        canvas.drawText("AND PRIVACY POLICY", screenWidth/2, bounds.top + padding/4 - fontMetrics.top + paint.getTextSize(), paint);
      }
   }

   public void setWaiting() {
      waiting = true;
   }

}
