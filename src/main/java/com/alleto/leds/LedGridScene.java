/*
 * Plays a self-running demo on an 8x8 GameState. Each onShow advances the grid one turn, and when
 * its limit is reached it applies the next tap from Levels.getDemoTaps(-1), rebuilding the grid
 * after the last tap. draw marks the upcoming tap's cell with the LedDigitRenderer from game.ui
 * once enough moves have passed. A back press sets finished, and the next onShow replaces the
 * scene with PlayMenuScreen.
 */
package com.alleto.leds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import game.engine.graphics.sprites.LedSprite;

public class LedGridScene extends Screen{

    public LedGridScene(GameState2 game){
        super(game);
        if(game.background==null){
            game.background = new ParticleBackground(game);
        }

        counterDigit = LedConfig.createSprite(2, game.activity);
        // Must come before the lines below, which read cellSize from the view of the grid this
        // call builds.
        resetGrid();
        game.gameView.releaseMediaPlayer();
        int cellSize = ledGrid.view.cellSize;
        Bitmap ov = Bitmap.createBitmap(cellSize,cellSize,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ov);
        // Alpha 0x99 makes this cell-sized fill partly transparent.
        canvas.drawColor(0x995F9CCC);
        bitmapSprite = new LedSprite(ov);
        lastTime = System.currentTimeMillis();
        pathPoints = Levels.getDemoTaps(-1);
    }

    private int stepIndex = 0;
    private LedSprite counterDigit;

    private long lastTime;
    private LedSprite bitmapSprite;

    private void advancePath() {
        lastTime = System.currentTimeMillis();
        if (stepIndex < pathPoints.length) {
            ledGrid.resetAt(pathPoints[stepIndex][0], pathPoints[stepIndex][1]);
            stepIndex++;
        } else {
            // After the last tap the demo restarts on a fresh grid from step 0.
            resetGrid();
        }
        pendingRedraw = true;
    }

    private GameState ledGrid;
    private int[][] pathPoints;


    private void resetGrid() {
        ledGrid = new GameState(8, 8, game,-1);
        ledGrid.attachGame(game);
        stepIndex = 0;
        pendingRedraw = true;
    }

    private boolean pendingRedraw = true;

    /**
     * Always consumes back. The switch to PlayMenuScreen happens on the next onShow, not here.
     */
    @Override
    public boolean consumesBack() {
        if(game.paused)
        {
            game.gameView.dirty = true;

        }

        finished=true;

        return true;
    }

    private boolean finished=false;

    @Override
    public void onShow() {
        super.onShow();
        ledGrid.nextTurn();
        if (game.background != null) game.background.update(true);
        if (ledGrid.isLimitReached()) {
            advancePath();
        }
        if(finished){
            game.screen=new PlayMenuScreen(game);
        }
    }

    @Override
    public boolean onTouchStart(int x, int y, TouchEvent t) {
        return super.onTouchStart(x, y, t);}

    @Override
    public void draw(Canvas canvas) {
        boolean showNumber = !game.screen.hasHitRects();
        ledGrid.draw(canvas);
        LedDigitRenderer led = game.ui;
        if (led != null) {
            if (stepIndex < pathPoints.length) {
                // No marker is drawn at 10 moves or fewer, or when the tap's x is negative.
                if (ledGrid.moves > 10 && (pathPoints[stepIndex][0]) >= 0) {
                    BoardView view = ledGrid.view;

                    // Cell centre: originX 40, cellSize 100 and x = 3 give 40 + 300 + 50 = 390.
                    int pixelX = view.originX
                            + pathPoints[stepIndex][0] * view.cellSize + view.cellSize / 2;
                    int pixelY = view.originY
                            + view.cellSize / 2 + view.cellSize * pathPoints[stepIndex][1];
                    // The first qualifying draw after a tap or reset skips the marker and clears
                    // the flag, so the marker appears from the following frame.
                    if (pendingRedraw) {
                        pendingRedraw = false;
                    } else {
                        // 41 to 89 moves show the full animation, 90 or more use colorMode with
                        // drawFrame, which drops the shifted phase and the second sprite, and 11
                        // to 40 draw nothing.
                        if ((ledGrid.moves > 40 && ledGrid.moves < 90)) {
                            led.drawLed(canvas, pixelX, pixelY, null, 0,false,false);
                        } else if (ledGrid.moves > 40) {
                            led.drawLed(canvas, pixelX, pixelY, null, 0,true,true);
                        }
                    }
                }

            }
        }

        counterDigit.draw(canvas,
                LedConfig.screenWidth/2+ledGrid.view.originX/2,
                ledGrid.view.originY);

        game.gameView.drawSoundButton(canvas, showNumber, game.gameView.drawing);
    }

    @Override
    public boolean onTouch(int x, int y) {
        if(!inputActive)return false;
        int index = hitTestIndex(x, y);
        // Toggles pause only when the touch hits the same index that lastHitIndex() returns.
        if(index == lastHitIndex()) {
            togglePause();
            return true;
        }
        return false;
    }
}
