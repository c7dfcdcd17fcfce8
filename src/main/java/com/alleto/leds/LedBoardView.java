/*
 * Hosts the game on a SurfaceView: it receives touches, queues them, and hands them to the current
 * game.screen when processEvents drains the queue. Surface callbacks start a GameLoopThread when
 * the surface changes and stop and join it when the surface is destroyed. It also offers shared
 * drawing helpers that screens call back into: outlined text with lazily created paints, buttons
 * that can register hit rects on game.screen, the sound button, and the background with its frame
 * counter.
 */
package com.alleto.leds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import game.engine.graphics.sprites.LedSprite;

public class LedBoardView extends SurfaceView implements SurfaceHolder.Callback {
    private GameState2 game;    // Pointer to the controlling game object
    private SurfaceHolder holder;
    public NumberSprite hud;
    private MediaPlayer mediaPlayer;
    public GameLoopThread renderThread;
    int textSize;
    public NumberRenderer renderer;
    public LedSprite[] sprites;
    public LedSprite[] buttonSprites;
    public int scoreWidth;
    public int margin;
    public int padding;
    public int touchX;
    public int touchY;
    public boolean noSurface = true;
    /**
     * Filled by onTouchEvent and emptied by processEvents; every access locks the list itself.
     */
    public ArrayList<TouchEvent> pendingEvents;
    public boolean touchActive;
    private int releaseX;
    private int releaseY;
    boolean paused;
    Paint fillPaint = null;
    Paint strokePaint = null;
    boolean drawing = false;
    /**
     * Passed to the background draw calls and advanced only by advanceCounter.
     */
    int frameCounter = 0;
    public long frameStamp;
    int lastSoundId = Integer.MIN_VALUE;
    private Paint textPaint;
    public long lastFrameTime;
    public boolean dirty = false;
    boolean soundPlaying = false;
    /**
     * The ACTION_DOWN event of the gesture in progress, handed to onDrag as its starting event.
     */
    private TouchEvent activeEvent = null;


    public LedBoardView(Context context, GameState2 game, int mode) {
        super(context);
        pendingEvents = new ArrayList<TouchEvent>();
        touchActive = false;
        this.game = game;
        // Registers this view with the game before the sound player is created from the same game
        // object.
        game.setGame(this);

        holder = getHolder();
        // Mode 1 asks for a 32-bit surface format; any failure is ignored and the default format
        // stays.
        if (mode == 1) {
            try {
                this.holder.setFormat(PixelFormat.RGBA_8888);
            }
            catch (Exception ex) {}
        }
        holder.addCallback(this);
        textPaint = new Paint();
        textPaint.setDither(true);
        game.audio = new SoundPlayer(game);
        drawing = false;
    }



    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setTextSize(textSize);
        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        // Text is drawn with this stroke first and the white fill on top, giving an outline of
        // textSize / 8; a textSize of 32 gives a stroke width of 4.
        strokePaint.setColor(0xFF4C79A6);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(textSize / 8);
        strokePaint.setTextSize(textSize);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setAntiAlias(true);
    }

    public void advanceCounter(boolean advance) {
        // Counts up to adHeight and then holds. It never moves while adHeight is zero or
        // negative.
        if (advance && LedConfig.adHeight > 0 && (frameCounter < LedConfig.adHeight)) {
            frameCounter++;
        }
    }

    public synchronized void restartRenderThread() {
        // A new thread is started only when none exists or the last one has stopped, so repeated
        // surfaceChanged calls do not start a second loop.
        if (renderThread == null || !renderThread.isRunning()) {
            game.gameView = this;
            renderThread = new GameLoopThread(this, game);
            renderThread.setRunning(true);
            renderThread.start();
        }
    }

    public int measureTextWidth(String text) {
        // initPaints creates both paints, so checking fillPaint is enough before using
        // strokePaint.
        if (fillPaint == null) {
            initPaints();
        }
        if (text != null) {
            // Measured with the stroke paint and rounded up by one pixel; null text has width 0.
            return ((int)strokePaint.measureText(text)) + 1;
        }
        return 0;
    }

    void drawSpriteAt(Canvas canvas, float x, float y, boolean hasHit, int buttonIndex, boolean isActive) {
        drawButton(canvas, (int)x, (int)y, hasHit, sprites[buttonIndex], isActive);
    }

    void drawSpriteIndex(Canvas canvas, int x, int y, boolean hasHit, int buttonIndex, boolean isActive) {
        drawButton(canvas, x, y, hasHit, sprites[buttonIndex], isActive);
    }

    void drawButton(Canvas canvas, int x, int y, boolean hasHit, LedSprite bitmap, boolean isActive) {
        // Active buttons use sprite 8 as their backing, others sprite 7.
        if (isActive) {
            sprites[8].draw(canvas, x, y);
        }
        else {
            sprites[7].draw(canvas, x, y);
        }
        if (hasHit) {
            int pv = (sprites[7].getHeight() / 2);
            int ph = sprites[7].getWidth()/2;
            // The hit rect is always sized from sprite 7 and centered on x and y: a 80 by 60
            // sprite at (200, 300) gives the rect 160, 270, 240, 330.
            game.screen.addHitRect(x-ph, y-pv, x + ph, y + pv);
        }
        // The icon is drawn one sixty-fourth of the backing width to the left of center.
        bitmap.draw(canvas, x - (sprites[7].getWidth() / 64), y);
    }

    void drawSoundButton(Canvas canvas, boolean addHit, boolean showLabel) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        LedSprite sprite = sprites[1];
        if (!game.paused) {
            sprite = sprites[0];
        }
        // Right-aligned, with a margin of 1/36 of the canvas width; y depends on the height of
        // sprite 23.
        int x = canvas.getWidth() - sprite.getWidth() - width/36;

        int y = ((game.gameView.sprites[23].getHeight() - sprite.getHeight()) * 4) / 10;
        sprite.drawAt(canvas, x, y);
        if (addHit) {
            // The touch area is larger than the sprite by 1/24 of the width on each side and 1/40
            // of the height above and below; on a 720-pixel-wide canvas that is 30 pixels to the
            // left and right.
            game.screen.addHitRect(x - width/24, y - height/40, x + sprite.getWidth() + width/24, y + sprite.getHeight() + height/40);
        }
        if (showLabel) {
            game.ui.drawLed(canvas, x - width/24, y + sprite.getHeight() + height/40, "sound", 0, false, false);
        }
    }



    public void drawOutlinedText(Canvas canvas, float x, float y, String text) {
        if (fillPaint == null) {
            initPaints();
        }
        canvas.drawText(text, x, y, strokePaint);
        canvas.drawText(text, x, y, fillPaint);
    }

    public void drawCenteredText(Canvas canvas, float x, float y, String text) {
        // Shifts x left by half the measured width so the text is centered on the given x.
        x = x - (measureTextWidth(text) / 2);
        drawOutlinedText(canvas, x, y, text);
    }

    public int getTextAscentOffset() {
        if (fillPaint == null) {
            initPaints();
        }
        // ascent() is negative, so this gives the distance down to the baseline plus room for the
        // stroke.
        return (int)(-strokePaint.ascent() + textSize / 8);
    }

    public int getLineSpacing() {
        if (fillPaint == null) {
            initPaints();
        }
        // One line is the text size plus a quarter of textSize of gap.
        return (((int)strokePaint.getTextSize())) + textSize / 4;
    }

    public synchronized void processEvents() {
        // Screen callbacks run while the queue is locked, so onTouchEvent waits until the drain
        // ends; game.screen is read for each event, so a handler that replaces the screen sends
        // the rest of the queue to the new one.
        synchronized (pendingEvents) {
            while (pendingEvents.size() > 0) {
                TouchEvent event = pendingEvents.get(0);
                // A null entry stops processing; it is dropped only when more events follow it
                if (event == null) {
                    if (pendingEvents.size() > 1) {
                        pendingEvents.remove(0);
                    }
                    return;
                }
                pendingEvents.remove(0);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        touchActive = true;
                        // Kept so later ACTION_MOVE events can pass the start of the gesture to
                        // onDrag.
                        activeEvent = event;
                        game.screen.onTouchStart(touchX, touchY, event);
                    }
                    break;

                    case MotionEvent.ACTION_UP: {
                        releaseX = (int) event.getX();
                        releaseY = (int) event.getY();
                        touchActive = false;
                        game.screen.onTouch(releaseX, releaseY);
                        // Cleared only after onTouch, so the gesture's start is available until
                        // the release is handled.
                        activeEvent = null;

                    }
                    break;

                    case MotionEvent.ACTION_MOVE: {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        touchActive = true;
                        game.screen.onDrag(activeEvent, event, LedConfig.screenWidth, LedConfig.screenHeight);
                    }
                    break;
                    default: {
                        // Any other action only updates the tracked position and keeps the touch
                        // active.
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        touchActive = true;
                    }
                    break;
                }
            }
        }
    }

    public void updateSound() {
        if (game.paused) {
            return;
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                soundPlaying = false;
                mediaPlayer = null;
                // Resets to the same value as at construction, so no sound counts as the last one
                // played.
                lastSoundId = Integer.MIN_VALUE;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
            game.screen.draw(canvas);
            // While sound is on, a marker is drawn at the finger's current position.
            if (LedConfig.soundEnabled && touchActive && game.ui != null) {
                game.ui.drawLed(canvas, touchX, touchY, null, 0, true, false);
            }
        }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (pendingEvents) {
            // Only coordinates and action are copied, since the framework may reuse the
            // MotionEvent after this call returns; returning true keeps the rest of the gesture
            // coming to this view.
            this.pendingEvents.add(new TouchEvent(event.getX(), event.getY(), event.getAction()));
        }
        return true;
    }

    public void resetState() {
        paused = false;
        touchActive = false;
    }


    public void drawFrame(Canvas canvas, boolean advance, boolean drawHeading, boolean drawButton) {
        // The background is drawn with the counter before this frame advances it.
        game.background.draw(canvas, game, frameCounter);
        advanceCounter(advance);
        if (drawHeading) {
            // The heading is centered a third of the way down the layout height, with sprite 25
            // drawn from the left edge just below it.
            int yHeader = computeLayoutHeight() / 3;
            sprites[14].drawCentered(canvas, LedConfig.screenWidth / 2, yHeader);
            game.gameView.sprites[25].drawAt(canvas, 0.0F, yHeader + (game.gameView.sprites[14].getHeight()*9)/10);
        }
    }

    public int computeLayoutHeight() {
        // Example: screenHeight 800, adHeight 100, sprite 14 height 100 and padding 20 give 600
        // - 40 - 10 = 550. Negative results are clamped to 0.
        int selectionHeight = LedConfig.screenHeight - LedConfig.adHeight - sprites[14].getHeight();
        int yOrigin = (selectionHeight - padding * 2 - padding / 2);
        return yOrigin < 0 ? 0 : yOrigin ;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        restartRenderThread();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // noSurface is false while the surface exists and true once it is destroyed.
        noSurface = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        noSurface = true;
        boolean retry = true;
        // Stops the loop, then keeps retrying join after interruptions until the thread has ended,
        // so no frame is drawn to a destroyed surface.
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            }
            catch (InterruptedException ex) {

            }
        }
    }

}
