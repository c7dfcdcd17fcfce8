/*
 * Moves one straight streak across the screen from a random edge; step returns true once it has
 * left, so ParticleBackground can drop it.
 */
package com.alleto.leds;

import android.graphics.Canvas;
import android.graphics.Paint;

import common.game.engine.util.Rand;

public class Particle
{
	private int x;
	private float y;
	private int dir;
	private float speed;
	private int length;
	public static final int[][] directions = new int[][]{{0,1},{1,0},{-1,0},{0,-1}};
	public Particle(int width, int height)
	{
		dir = Rand.nextInt(directions.length);
		length = (height/6) + Rand.nextInt(height/4);
		// Horizontal streaks start one length beyond the left or right edge; vertical ones start
		// beyond the top or bottom.
		if (directions[dir][0] != 0)
		{
			if (directions[dir][0] > 0)
				x = -length;
			else
				x = LedConfig.screenWidth+length;
			y = Rand.nextInt(height);
		}
		if (directions[dir][1] != 0)
		{
			if (directions[dir][1] > 0)
				y = -length;
			else
				y = LedConfig.screenHeight+length;
			x = Rand.nextInt(width);
		}
		
		// A 480-pixel height gives a base of 480/240 = 2 pixels per step plus random tenths.
		speed = (float)height /(float) 240.0 + (float)Rand.nextInt(height/120)/(float)10.0;
	}
	
	public boolean step(boolean fast)
	{
		y += directions[dir][1] * speed;
		x += directions[dir][0] * speed;
		// Fast mode moves four times the normal distance.
		if (fast)
		{
			y += directions[dir][1] * speed*3;
			x += directions[dir][0] * speed*3;
		}
		// The line extends forward from (x, y), so testing this trailing end removes a streak only
		// once all of it is off screen.
		if (directions[dir][1] > 0 && y > LedConfig.screenHeight)
			return true;
		if (directions[dir][1] < 0 && y < 0)
			return true;
		if (directions[dir][0] > 0 && x > LedConfig.screenWidth)
			return true;
		if (directions[dir][0] < 0 && x < 0)
			return true;
			
		return false;
	}
	
	public void draw(Canvas canvas, Paint paint)
	{
		canvas.drawLine(x,y,x+directions[dir][0]*length,y+directions[dir][1]*length,paint);
	}
}
