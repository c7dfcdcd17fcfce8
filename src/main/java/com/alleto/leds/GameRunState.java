/*
 * Runs a game on an 8x8 GameState held in game.progress. The constructor resumes a saved game that
 * is still in progress, or else starts a fresh one. Each onShow advances a turn, records a win or
 * a loss once, and then switches game.screen to a replay, the next mode or ShareScreen. Touches
 * and drags go to progress.select. Back saves the game and defers the return to GridScreen until
 * the next onShow.
 */
package com.alleto.leds;

import android.graphics.Canvas;

public class GameRunState extends Screen {

    boolean moveDone = false;
    private int centerX, centerY;
    private boolean exiting = false;

    public GameRunState(GameState2 gameState) {
        super(gameState);
        if (game.background == null) game.background = new ParticleBackground(game);
        // A loaded state of 0 means an unfinished game, so its level becomes the current mode. Any
        // nonzero state, finished either way, is replaced by a new board in the next step.
        game.progress = GameState.loadGame(game.activity, game);
        if (game.progress == null) {
            game.progress = new GameState(8, 8, game, game.mode);
        } else if (game.progress.getState() == 0) {
            game.mode = game.progress.level;
        }
        if (game.progress.getState() != 0) {
            game.progress = new GameState(8, 8, game, game.mode);
        }
        game.progress.attachGame(game);
        game.gameView.releaseMediaPlayer();
        centerX = LedConfig.screenWidth / 16;
        // Vertical position for button 13: 40% of the height difference between sprites 23 and 13.
        centerY = (game.gameView.sprites[23].getHeight() - game.gameView.sprites[13].getHeight()) * 4 / 10;
        game.background.setTargetOffset(25);
        game.activity.interstitial.loadAd();
    }

    /**
     * Always consumes back, so back never closes the activity from this screen. The screen switch
     * happens in onShow, where exiting is checked.
     */
    public boolean consumesBack() {
        GameState.saveGame(game.activity, game.progress);
        exiting = true;
        return true;
    }

    public void onShow() {
        super.onShow();
        if (exiting) {
            exiting = false;
            game.screen = new GridScreen(game);
        } else {
            game.progress.nextTurn();
            if (game.background != null) game.background.update(true);
            // moveDone makes each outcome count once. A positive state records time and points, a
            // negative state records only an attempt, and both save the game.
            if (game.progress.getState() > 0 && !moveDone) {
                game.audio.playSound(0);
                GameState.saveGame(game.activity, game.progress);
                game.save.recordResult(game.mode, game.progress.timer.getElapsed(), game.progress.getPoints());
                moveDone = true;
            }
            if (game.progress.getState() < 0 && !moveDone) {
                game.audio.playSound(2);
                GameState.saveGame(game.activity, game.progress);
                game.save.recordAttempt(game.mode);
                moveDone = true;
            }
            // A loss replays the same mode. A win increments mode while mode is below maxLevel - 1
            // (with maxLevel 10, modes up to 8 advance to 9), and mode 9 goes to ShareScreen.
            if (moveDone && game.progress.lost) {
                if (game.progress.getState() < 0) {
                    game.screen = new GameRunState(game);
                } else {
                    game.activity.reloadAds();
                    if (game.mode < (Levels.maxLevel - 1)) {
                        game.mode++;
                        game.screen = new GameRunState(game);
                    } else {
                        game.screen = new ShareScreen(game);
                    }
                }
            }
        }
    }

    public boolean onTouchStart(int x, int y, TouchEvent event) {
        super.onTouchStart(x, y, event);
        boolean valid = game.progress.select(x, y);
        return valid;
    }

    public void draw(Canvas canvas) {
        // Buttons are drawn as shown only when no hit rects are active.
        boolean shown = !hasHitRects();
        game.progress.draw(canvas);
        game.screen.drawButton(canvas, centerX, centerY, shown, 13);
        game.gameView.drawSoundButton(canvas, shown, false);
    }

    public void onDrag(TouchEvent downEvent, TouchEvent currentEvent,
                       int dx, int dy) {
        super.onDrag(downEvent, currentEvent, dx, dy);
        game.progress.select((int) currentEvent.getX(), (int) currentEvent
                .getY());
    }

    public boolean onTouch(int x, int y) {
        if (inputActive) {
            // The last hit rect toggles pause. The one before it restarts, but only while the game
            // is unfinished: it deletes the save and then builds a new GameRunState. Any other
            // touch goes to the board.
            if (hitTestIndex(x, y) == lastHitIndex()) {
                super.togglePause();
                return true;
            } else if (hitTestIndex(x, y) == lastHitIndex() - 1) {
                if (game.progress.getState() == 0) {
                    GameState.deleteSave(game.activity);
                    game.screen = new GameRunState(game);
                }
                return true;
            }
        }
        return game.progress.onTouch(x, y);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Focus changes pause or resume the game timer through onTurnEnd.
        if (game.progress != null) game.progress.timer.onTurnEnd(hasFocus);
    }

}
