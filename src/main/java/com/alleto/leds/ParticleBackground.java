/*
 * Animated backdrop: a solid fill, sprite 5 scaled by an offset that moves toward targetOffset,
 * and up to 15 streaks drawn over it. update must run once per frame. In fast mode it spawns
 * nothing, so the streaks leave at four times speed and the screen empties.
 */
package com.alleto.leds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import game.engine.graphics.sprites.LedSprite;

import java.util.ArrayList;

public class ParticleBackground
{
	ArrayList<Particle> particles = new ArrayList<Particle>();
	private Bitmap background;
	private int offset;	
	private int targetOffset;
	private int clearColor = 0xff105010;
	Paint paint = null;
	
	public ParticleBackground(GameState2 game)
	{
		init(game);
	}
	
	private void init(GameState2 game)
	{
		LedSprite sprite = game.gameView.sprites[5];
		background = Bitmap.createBitmap(sprite.offsetX,0,0,sprite.getWidth(), sprite.getHeight()/50);
		paint = new Paint();
		paint.setColor(0x77fdf6cc);
		paint.setStrokeWidth(LedConfig.screenWidth/128);
	}
	
	public void update(boolean fast)
	{
		// One unit per call, so a gap of 10 to targetOffset takes 10 updates to close.
		if (offset < targetOffset)
			offset++;
		if (offset > targetOffset)
			offset--;
		if (!fast)
		while (particles.size() < 15)
			particles.add(new Particle(LedConfig.screenWidth, LedConfig.screenHeight));
		int i = particles.size();
		// Walking backwards means remove(i) shifts only entries already visited.
		while (--i >= 0)
		{
			if (particles.get(i).step(fast))
				particles.remove(i);
		}
	}
	
	public void draw(Canvas canvas, GameState2 game, int density)
	{
		canvas.drawColor(clearColor);		
		game.gameView.sprites[5].drawScaled(canvas, LedConfig.screenWidth/2, LedConfig.screenHeight/2, offset);
		for (int i = particles.size()-1; i >= 0; --i)
		{
			particles.get(i).draw(canvas, paint);
		}		
	}
	
	public void drawOverlay(Canvas canvas, GameState2 game,
            int density, boolean wide)
    {
        boolean wideScreen = LedConfig.isWideScreen;
    }
    
	public void setTargetOffset(int targetOffset)
	{
		this.targetOffset = targetOffset;		
	}
}
