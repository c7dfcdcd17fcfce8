/*
 * Loads one of three seven-sprite sets sized for the view and draws an animated marker with an
 * optional outlined caption. The constructor picks the set and its scale from the smaller of width
 * and height. drawLed derives a four-phase step of 200 ms each from the wall clock, so no
 * animation state is kept per instance.
 */
package com.alleto.leds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import game.engine.graphics.sprites.LedSprite;

public class LedDigitRenderer{

    Paint outlinePaint;
    private Paint fillPaint;


    private LedSprite[] digits;
    int[][] ledFrames={
          {R.drawable.zz_dlonl,
                  R.drawable.zz_kropka1l,
                  R.drawable.zz_kropka2l,
                  R.drawable.zz_kropka3l,
                  R.drawable.zz_linia1l,
                  R.drawable.zz_linia2l,
                  R.drawable.zz_linia3l
          },
            {R.drawable.zz_dlonm,
                    R.drawable.zz_kropka1m,
                    R.drawable.zz_kropka2m,
                    R.drawable.zz_kropka3m,
                    R.drawable.zz_linia1m,
                    R.drawable.zz_linia2m,
                    R.drawable.zz_linia3m
            },  {R.drawable.zz_dlon,
                    R.drawable.zz_kropka1,
                    R.drawable.zz_kropka2,
                    R.drawable.zz_kropka3,
                    R.drawable.zz_linia1,
                    R.drawable.zz_linia2,
                    R.drawable.zz_linia3
            }
    };
    int sizeIndex=2;
    float[] sizeThresholds = {
            240,320,960
    };
    public LedDigitRenderer(Context context,int w, int h) {
        int squareDim= Math.min(w,h);
        // Only exact matches pick the smaller sets: 240 maps to 0 and 320 to 1, while any other
        // size, such as 250 or 1080, maps to 2.
        switch (squareDim){
            case 240:{sizeIndex=0;}
            break;
            case 320:{sizeIndex=1;}
            break;
            default:sizeIndex=2;
        }

        digits=new LedSprite[ledFrames[sizeIndex].length];
        for (int i=0;i<ledFrames[sizeIndex].length;i++) {

            // 240/240 and 320/320 give 1, while 1080 in the third set gives 1080/960 = 1.125,
            // which makes the last argument true.
            float scale =  squareDim/sizeThresholds[sizeIndex];

            digits[i] = new LedSprite(context, ledFrames[sizeIndex][i],scale,scale!=1);
        }


        outlinePaint = new Paint();
        // The black FILL_AND_STROKE paint is drawn first and the white FILL paint over it, leaving
        // a dark edge around the text.
        outlinePaint.setTextSize(digits[0].getHeight()/4);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(0xFF000000);

        fillPaint = new Paint();
        fillPaint.setTextSize(digits[0].getHeight()/4);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);
        fillPaint.setColor(Color.WHITE);

    }

    public void drawLed(Canvas canvas, int x, int y, String message, int angle,boolean colorMode,boolean drawFrame) {
        // Cycles 0, 1, 2, 3 every 800 ms: 1,000,650 / 200 = 5003, and 5003 % 4 = 3.
        int frame = (int) ((System.currentTimeMillis() / 200) % 4);
        int digitWidth = digits[0].getWidth();
        int digitHeight = digits[0].getHeight();
        // Folding 3 into 0 keeps frame 0 on screen for 400 ms and removes the shifted pose.
        if (colorMode && frame >= 3) {
            frame = 0;
        }
        if (angle == 0) {
            if (frame < 3) {
                // Frames 0 to 2 draw sprites 1 to 3 at (x, y), with sprite 0 placed one full
                // sprite width to the left.
                if (!drawFrame) digits[frame + 1].draw(canvas, x, y);
                digits[0].drawTopLeft(canvas, x - digitWidth, y);
            } else {
                // Frame 3 draws only sprite 0, moved left and down by an eighth of its width.
                digits[0].drawTopLeft(canvas,
                        x - digitWidth - digitWidth/8, y+digitWidth/8);
            }
        }
        if (angle == 90) {
            if (frame < 3) {
                if (!drawFrame) digits[frame + 1].draw(canvas, x, y);
                digits[0].drawRotated(canvas, digitWidth / 16 + x, y - digitHeight, angle);
            } else {
                digits[0].drawRotated(canvas, digitWidth / 16 + x - digitWidth/8,
                        y - digitHeight-digitWidth/8, angle);
            }
        }

        // Any angle other than 0 or 90 draws no sprite, only this text.
        if (message != null) {
          int xScr =x -digitWidth/4;
            canvas.drawText(message, xScr, y + digits[0].getHeight() / 2, outlinePaint);
            canvas.drawText(message, xScr, y + digits[0].getHeight() / 2, fillPaint);

        }
    }

}
