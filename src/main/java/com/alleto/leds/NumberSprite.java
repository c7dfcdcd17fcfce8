package com.alleto.leds;

import android.content.Context;
import android.graphics.Canvas;

import game.engine.graphics.sprites.LedSprite;

//  Sprite that draws seven segment LED font numbers from preloaded digit graphics.
public class NumberSprite {

  	/**
  	 * One row per size in scales. Digits 0-9 sit at their own index, so char - '0' picks the
  	 * glyph. Index 10 is the extra glyph whose width sets dotWidth.
  	 */
  	static final int[][] glyphIds = {
  			{	R.drawable.f_s_0_l,R.drawable.f_s_1_l,R.drawable.f_s_2_l,R.drawable.f_s_3_l,
  				R.drawable.f_s_4_l,R.drawable.f_s_5_l,R.drawable.f_s_6_l,R.drawable.f_s_7_l,
  				R.drawable.f_s_8_l,R.drawable.f_s_9_l,R.drawable.f_s_d_l},
  			{	R.drawable.f_s_0_m,R.drawable.f_s_1_m,R.drawable.f_s_2_m,R.drawable.f_s_3_m,
  				R.drawable.f_s_4_m,R.drawable.f_s_5_m,R.drawable.f_s_6_m,R.drawable.f_s_7_m,
  				R.drawable.f_s_8_m,R.drawable.f_s_9_m,R.drawable.f_s_d_m},
  			{	R.drawable.f_s_0,R.drawable.f_s_1,R.drawable.f_s_2,R.drawable.f_s_3,
  				R.drawable.f_s_4,R.drawable.f_s_5,R.drawable.f_s_6,R.drawable.f_s_7,
  				R.drawable.f_s_8,R.drawable.f_s_9,R.drawable.f_s_d}
  	};
  	/**
  	 * Base screen dimension of each row; e.g. a 480 pixel screen uses row 2 scaled by 480 / 960 =
  	 * 0.5.
  	 */
  	static final float[] scales = {240,320,960};

    /**
     * sizeIndex and dotWidth are set only by the instance that loads the shared glyphs; later
     * instances keep their defaults.
     */
    int sizeIndex = 2;

    private static LedSprite digits[];	// graphics for drawing numbers
    private static int digitWidths[];  // widths of each digit in pixels
    public static int glyphHeight;	// height of digits in pixels
    public static int maxWidth = 0;    // max width of any given digit
    public static int spacing  = 0;    // overlap between digits for drawNumberSpaced

    public int dotWidth;

    private int lastValue = -1;         // last number converted to digChars
    private char[] digChars; // number as characters

    public NumberSprite(Context context,int screenWidth,int screenHeight){

        // Glyphs are static, so only the first instance loads and measures them.
        if(digits == null){
            int screenDim = Math.min(screenWidth,screenHeight);
            // Only an exact 240 or 320 picks the smaller sets, which are then drawn unscaled.
            if(screenDim == 240){
                sizeIndex = 0;
            }else if(screenDim == 320){
                sizeIndex = 1;
            }else{
                sizeIndex = 2;
            }
            digits = new LedSprite[glyphIds[sizeIndex].length];
            digitWidths = new int[glyphIds[sizeIndex].length];
            //	Scale factor is based on the screen size relative to the glyph set's base size
            for(int i = 0;i < glyphIds[sizeIndex].length;i++){
                float scaleFactor =  (float) screenDim / (float) scales[sizeIndex];
                digits[i] = new LedSprite(context, glyphIds[sizeIndex][i], scaleFactor, scaleFactor != 1.0f);
                digitWidths[i] = digits[i].getWidth();
                maxWidth = Math.max(maxWidth,digitWidths[i]);
            }
            //	Quarter of the width of the last glyph
            dotWidth = digitWidths[glyphIds[sizeIndex].length - 1] / 4;
            glyphHeight = digits[0].getHeight();
            // e.g. a widest digit of 40 pixels gives a 10 pixel overlap.
            spacing = maxWidth / 4;
        }
    }

    private int measureWidth(char[] number){
        int width = 0;
        for(int digit = 0;digit < number.length;digit++){
            // Only '0'..'9' are valid here; callers pass the digits of a non-negative number.
            int c = number[digit] - '0';
            width += digitWidths[c];
        }
        return(width);
    }

    private int measureSpacedWidth(char[] number){
        int width = 0;
        for(int digit = 0;digit < number.length;digit++){
            int c = number[digit] - '0';
            width += digitWidths[c];
        }
        if(number.length > 1){
            // n digits overlap n-1 times: three 40 pixel digits with spacing 10 measure 120 - 20 =
            // 100.
            width -= spacing * (number.length - 1);
        }
        return(width);
    }

    public void drawCentered(Canvas g, float x, float y, int num){
        drawNumber(g, x, y - glyphHeight / 2, num);
    }

    public void drawCenteredSpaced(Canvas g, float x, float y, int num){
        drawNumberSpaced(g, x, y - glyphHeight / 2, num);
    }

    public void drawNumber(Canvas g, float x, float y, int number){
        number = number < 0 ? -number : number;
        // digChars is shared by all draw methods and rebuilt only when the value changes.
        if(lastValue != number){
            lastValue = number;
            digChars = Integer.toString(number).toCharArray();
        }
        // x is the center, so the left edge sits half the total width back.
        x = x - (measureWidth(digChars) / 2);
        for(int digit = 0;digit < digChars.length;digit++){
            int c = digChars[digit] - '0';
            digits[c].draw(g, x, y);
            x += digitWidths[c];
        }
    }

    //	Draws the number with neighbouring digits overlapped by spacing pixels.
    public void drawNumberSpaced(Canvas g, float x, float y, int number){
        number = number < 0 ? -number : number;
        if(lastValue != number){
            lastValue = number;
            digChars = Integer.toString(number).toCharArray();
        }
        //	Figure out overall width and adjust our x location backwards so that
        //	the digits are centered horizontally
        x = x - (measureSpacedWidth(digChars) / 2);
        for(int digit = 0;digit < digChars.length;digit++){
            int c = digChars[digit] - '0';
            digits[c].draw(g, x, y);
            x += digitWidths[c] - spacing;
        }
    }

    public void drawNumberRight(Canvas g, float x, float y, int number){
        number = number < 0 ? -number : number;
        if(lastValue != number){
            lastValue = number;
            digChars = Integer.toString(number).toCharArray();
        }
        // The center moves right by half a width estimated from the '0' glyph, so x lands near the
        // left edge of the number.
        drawNumber(g, x + (digChars.length * digitWidths[0] / 2), y, number);
    }

    public void drawNumberAbove(Canvas g, float x, float y, int number){
        number = number < 0 ? -number : number;
        if(lastValue != number){
            lastValue = number;
            digChars = Integer.toString(number).toCharArray();
        }
        // Same as drawNumberRight, with the digits standing on y: drawNumber centres its glyphs on
        // the y it is given, so that is half a glyph height up.
        drawNumber(g, x + (digChars.length * digitWidths[0] / 2), y - glyphHeight / 2, number);
    }

}
