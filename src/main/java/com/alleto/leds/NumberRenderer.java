/*
 * Draws non-negative integers centred on a point using one sprite per digit. The digit sprites
 * live in static arrays that all instances share: the first constructor picks a sprite set by the
 * smaller screen side (240, 320 or anything else) and scales it to fit. drawNumber rebuilds its
 * digit characters only when the value changes.
 */
package com.alleto.leds;

import android.content.Context;
import android.graphics.Canvas;

import game.engine.graphics.sprites.LedSprite;

public class NumberRenderer 
{
	static final int[][] resourceIds = 
	{
		{
			R.drawable.fo_cz_0_240, R.drawable.fo_cz_1_240, R.drawable.fo_cz_2_240,
			R.drawable.fo_cz_3_240, R.drawable.fo_cz_4_240, R.drawable.fo_cz_5_240,
			R.drawable.fo_cz_6_240, R.drawable.fo_cz_7_240, R.drawable.fo_cz_8_240,
			R.drawable.fo_cz_9_240
		},
		{
			R.drawable.fo_cz_0_320, R.drawable.fo_cz_1_320, R.drawable.fo_cz_2_320,
			R.drawable.fo_cz_3_320, R.drawable.fo_cz_4_320, R.drawable.fo_cz_5_320,
			R.drawable.fo_cz_6_320, R.drawable.fo_cz_7_320, R.drawable.fo_cz_8_320,
			R.drawable.fo_cz_9_320
		},
		{
			R.drawable.fo_cz_0, R.drawable.fo_cz_1, R.drawable.fo_cz_2,
			R.drawable.fo_cz_3, R.drawable.fo_cz_4, R.drawable.fo_cz_5,
			R.drawable.fo_cz_6, R.drawable.fo_cz_7, R.drawable.fo_cz_8,
			R.drawable.fo_cz_9
		},
	};
	/**
	 * Reference size of each set; the scale is the smaller side over it, so 240 gives exactly 1.0
	 * with no resampling, while 720 on the last set gives about 0.667.
	 */
	static final float[] scales = { 240, 320, 1080 };
	public static int maxDigitWidth = 0;
	
	private static LedSprite[] digitBitmaps;
	private static int[] digitWidths;
	public static int digitHeight;

	private char[] digitChars;
	int sizeIndex = 2;
	
	public NumberRenderer(Context context, final int w, int h)
	{
		// Static arrays, so sprites are built once per process and later instances reuse them
		// whatever their w and h.
		if(digitBitmaps == null)
		{
			int sw = Math.min(w, h);
			if(sw == 240)
			{
				sizeIndex = 0;
			}else if(sw == 320)
			{
				sizeIndex = 1;
			}else{
				sizeIndex = 2;
			}
			digitBitmaps = new LedSprite[resourceIds[sizeIndex].length];
			digitWidths = new int[resourceIds[sizeIndex].length];
			for(int i = 0; i < resourceIds[sizeIndex].length; i++)
			{
				float scale = sw / scales[sizeIndex];
				digitBitmaps[i] = new LedSprite(context, resourceIds[sizeIndex][i], scale, scale != 1.0f);
				digitWidths[i] = digitBitmaps[i].getWidth();
				// The widest digit across all ten sprites.
				maxDigitWidth = Math.max(maxDigitWidth, digitWidths[i]);
			}
			digitHeight = digitBitmaps[0].getHeight();
		}
	}
	
	public void drawNumber(Canvas canvas, int x, int y, int number)
	{
		if(number < 0) number = -number;
		// lastValue starts at -1, so the first call always builds digitChars.
		if(lastValue != number)
		{
			lastValue = number;
			digitChars = Integer.toString(number).toCharArray();
		}
		// Centring assumes every digit is as wide as 0, while the advance uses each digit's own
		// width; three digits of width 40 start 60 px left of x.
		int x0 = x - digitChars.length * digitWidths[0] / 2;
		int x1 = x0;
		for(int i = 0; i < digitChars.length; i++)
		{
			int id = digitChars[i] - '0';
			digitBitmaps[id].draw(canvas, x1, y);
			x1 += digitWidths[id];
		}
	}

	private int lastValue = -1;
}
