/*
 * Draws a centred blink overlay whose sprite layer is chosen by mode in the constructor.
 * advanceFrame walks FRAME_STEPS and reports when a non-looping run ends. draw renders the layer
 * sprite, plus a logo or blank sprite with a number for those two modes, and only during the first
 * half of each 1024 ms cycle counted from construction.
 */
package com.alleto.leds;

import android.graphics.Canvas;

import game.engine.graphics.sprites.LedSprite;

import java.io.Serializable;

public class BlinkEffect implements Serializable {

	public static final int[] FRAME_STEPS = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1};
	/**
	 * MODE_PAUSE and MODE_LOGO get no layer in the constructor, so layer stays -1 and no layer
	 * sprite is drawn for them.
	 */
	public static int MODE_OFF = 0, MODE_ON = 1, MODE_PAUSE = 2, MODE_LOGO = 4,
			MODE_BLANK = 5;
	private int layer = -1;
	int mode;
	private long startTime;
	private int frame;
	private boolean loop;
	private boolean finished = false;
	private int offset;

	public BlinkEffect(int mode, boolean loop) {
		this.mode = mode;
		this.loop = loop;
		// OFF maps to sprite 11, ON to sprite 12, and BLANK explicitly to -1.
		if (mode == MODE_OFF) layer = 11;
		if (mode == MODE_ON) layer = 12;
		if (mode == MODE_BLANK) layer = -1;
		frame = 0;
		startTime = System.currentTimeMillis();
	}

	public BlinkEffect(int mode, int offset, boolean loop) {
		this(mode, loop);
		this.offset = offset;
	}

	/**
	 * Frame clamps at the last index. With 30 entries, the 30th call gives frame 30, which resets
	 * to 29. It returns true only then and only when loop is false; a looping effect stays on the
	 * last frame and keeps returning false.
	 */
	public boolean advanceFrame() {
		frame++;
        if (frame >= FRAME_STEPS.length) {
			frame = FRAME_STEPS.length - 1;
			return !loop;
		}
		return false;
	}

	public void draw(Canvas canvas, GameState2 game, GameState gameState) {
		// Elapsed 1500 ms gives 476, which is drawn. Elapsed 1700 ms gives 676, which is skipped,
		// so the overlay blinks.
		if ((System.currentTimeMillis() - startTime) % 1024 > 512) return;
		int centerY = LedConfig.screenHeight / 2;
		int centerX = LedConfig.screenWidth / 2;
		int step = FRAME_STEPS[frame];
        // FRAME_STEPS[0] is 0, so nothing is drawn until advanceFrame has run at least once.
        if (step <= 0) return;
		if (layer > 0) {
			game.gameView.sprites[layer].draw(canvas, centerX, centerY);
		}
		if (this.mode == MODE_LOGO) {
			LedSprite frame = game.gameView.sprites[17];
			float x = centerX;
			frame.draw(canvas, x, centerY);
			game.gameView.hud.drawNumber(canvas, x, NumberSprite.glyphHeight/4 + centerY, offset);
		}
		if (this.mode == MODE_BLANK) {
			game.gameView.sprites[3].draw(canvas, centerX, centerY);
			game.gameView.renderer.drawNumber(canvas, centerX, centerY + NumberRenderer.digitHeight/4, offset);
		}
		for (int j = 0; j < step; j++) {
		}
	}
}
