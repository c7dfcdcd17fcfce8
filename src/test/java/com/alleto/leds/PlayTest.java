/*
 * Tests the play flow: reaching the level grid, starting and solving a level, recording the win,
 * drawing the header, saving and resuming, locked levels, the rating prompt and the rules demo.
 * Helpers read fields the screens keep to themselves through AppHost.field, namely cells,
 * cellHeight and ledGrid. solve bases its tap counts on the level file given by Levels.getLayout.
 */
package com.alleto.leds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import game.engine.graphics.sprites.LedSprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /** Main menu, Play, New game: the level grid. */
    static void toGrid(AppHost host) {
        host.toMenu().tapHit(0);
        host.await(() -> host.game.screen instanceof PlayMenuScreen);
        // With firstRun true, the play menu also offers Resume at 0, so New game moves to index 1.
        host.tapHit(((PlayMenuScreen) host.game.screen).firstRun ? 1 : 0);
        host.await(() -> host.game.screen instanceof GridScreen);
    }

    static void tapLevel(AppHost host, int level) {
        LedFrame[] cells = AppHost.field(host.game.screen, "cells");
        // Each cell is a fifth of the screen wide. With a width of 480 that is 96, so the tap
        // lands at posX + 48.
        int width = LedConfig.screenWidth / 5;
        int height = AppHost.field(host.game.screen, "cellHeight");
        host.tap((int) cells[level].posX + width / 2, (int) cells[level].posY + height / 2);
    }

    /** The grid, then level's tile: its game starts. */
    static void startLevel(AppHost host, int level) {
        toGrid(host);
        tapLevel(host, level);
        host.await(() -> host.game.screen instanceof GameRunState);
    }

    /** Taps each tile round until it stands as the level file holds it. */
    static void solve(AppHost host) {
        GameState state = host.game.progress;
        int[][] layout = Levels.getLayout(state.level);
        for (Cell[] row : state.board.cells) {
            for (Cell cell : row) {
                // A scratch Cell copies the value and is toggled alongside each tap. The count of
                // taps then does not depend on when the game thread applies them, and it stops
                // after three taps or on a match.
                Cell turned = new Cell(0, 0, cell.value);
                for (int turn = 0; turn < 3 && turned.value != layout[cell.y][cell.x]; turn++) {
                    turned.toggle();
                    // Taps the centre of the cell: originX + x * cellSize + cellSize / 2, and the
                    // same for y.
                    host.tap(state.view.originX + cell.x * state.view.cellSize + state.view.cellSize / 2,
                            state.view.originY + cell.y * state.view.cellSize + state.view.cellSize / 2);
                }
            }
        }
        // getState() of 1 marks a solved board. The tests below wait for it after their taps.
        host.await(() -> state.getState() == 1);
    }

    static int[][] values(GameState state) {
        // The board is taken as a fixed 8 by 8.
        int[][] values = new int[8][8];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                values[y][x] = state.board.cells[y][x].value;
            }
        }
        return values;
    }

    @Test
    public void winningALevelRecordsItAndTheNextTapStartsTheNext() {
        AppHost host = AppHost.start();
        startLevel(host, 0);
        GameState first = host.game.progress;
        solve(host);
        host.await(() -> host.game.save.levels[0].levelsWon == 1);
        assertTrue(host.game.save.levels[0].bestScore > 0);
        // A won level leaves exactly one event on its board.
        assertEquals(1, first.board.events.size());
        // Any tap after the win starts level 1 in mode 1 as a new GameState.
        host.tap(10, LedConfig.screenHeight / 2);
        host.await(() -> host.game.progress != first);
        assertTrue(host.game.screen instanceof GameRunState);
        assertEquals(1, host.game.mode);
        assertEquals(1, host.game.progress.level);
        host.stop();
    }

    @Test
    public void theHeaderIsDrawnInsideTheScreenAndAgainRestartsWhereItShows() {
        AppHost host = AppHost.start();
        startLevel(host, 0);
        Screen run = host.game.screen;
        host.await(() -> run.hitRects != null);
        Map<Bitmap, float[]> drawn = new HashMap<>();
        // A Canvas subclass records where each bitmap is drawn and fails on any negative top.
        run.draw(new Canvas(Bitmap.createBitmap(LedConfig.screenWidth, LedConfig.screenHeight, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                assertTrue("drawn above the top edge at " + top, top >= 0);
                drawn.put(bitmap, new float[]{left, top});
            }
        });
        LedSprite again = host.game.gameView.sprites[13];
        // again.offsetX is the Bitmap drawn for sprite 13, so it keys the recorded position used
        // to tap its centre.
        float[] at = drawn.get(again.offsetX);
        host.tap((int) at[0] + again.getWidth() / 2, (int) at[1] + again.getHeight() / 2);
        host.await(() -> host.game.screen != run);
        assertTrue(host.game.screen instanceof GameRunState);
        host.stop();
    }

    @Test
    public void backSavesTheBoardAndResumeBringsItBackAfterARestart() {
        AppHost host = AppHost.start();
        startLevel(host, 0);
        int[][] board = values(host.game.progress);
        host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.await(() -> host.game.screen instanceof GridScreen);
        host.stop();
        host.launch();
        host.toMenu().tapHit(0);
        host.await(() -> host.game.screen instanceof PlayMenuScreen);
        // After a restart with a save, firstRun is true and index 0 resumes in mode 0 with the
        // same cell values.
        assertTrue("Resume shows with a saved game", ((PlayMenuScreen) host.game.screen).firstRun);
        host.tapHit(0);
        host.await(() -> host.game.screen instanceof GameRunState);
        assertEquals(0, host.game.mode);
        assertTrue(java.util.Arrays.deepEquals(board, values(host.game.progress)));
        host.stop();
    }

    @Test
    public void aLockedLevelDoesNotStartAndAWonOneOpensTheNext() {
        AppHost host = AppHost.start();
        host.game.save.recordResult(0, 1000, 9);
        toGrid(host);
        LedFrame[] cells = AppHost.field(host.game.screen, "cells");
        // After recordResult for level 0, level 0 and level 1 are drawn in more than one colour
        // and level 2 in one colour. Tapping level 2 leaves the grid unchanged.
        assertTrue(!cells[0].singleColor && !cells[1].singleColor && cells[2].singleColor);
        Screen grid = host.game.screen;
        tapLevel(host, 2);
        host.idle(300);
        assertEquals(grid, host.game.screen);
        // One pixel above the first cell, at that cell's centre x, counts as outside the grid and
        // returns to the menu.
        host.tap((int) cells[0].posX + LedConfig.screenWidth / 10, (int) cells[0].posY - 1);
        host.await(() -> host.game.screen instanceof MenuScreen);
        toGrid(host);
        tapLevel(host, 1);
        host.await(() -> host.game.screen instanceof GameRunState);
        assertEquals(1, host.game.mode);
        host.stop();
    }

    @Test
    public void theRatingPromptShowsOnceLevelElevenOpensAndOkOpensTheRatePage() {
        AppHost host = AppHost.start();
        // Results for levels 0 to 9 are recorded, and the prompt then appears on the grid with the
        // app name.
        for (int level = 0; level < 10; level++) {
            host.game.save.recordResult(level, 1000, 5);
        }
        toGrid(host);
        AlertDialog dialog = host.dialog(host.activity.getString(R.string.app_name));
        assertTrue(((android.widget.TextView) shadowOf(dialog).getView()).getText().toString().endsWith(host.activity.getString(R.string.pleaseRate)));
        // OK sets the "rated" flag and opens the store page for this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(50);
        assertTrue(host.game.getFlag("rated"));
        assertEquals("market://details?id=com.alleto.leds", shadowOf(host.activity).getNextStartedActivity().getData().toString());
        host.stop();
    }

    @Test
    public void theRulesDemoSolvesItselfAlongThePathThenStartsOver() {
        AppHost host = AppHost.start();
        host.toMenu().tapHit(0);
        host.await(() -> host.game.screen instanceof PlayMenuScreen);
        host.tapHit(1);
        host.await(() -> host.game.screen instanceof LedGridScene);
        Screen demo = host.game.screen;
        GameState board = AppHost.field(demo, "ledGrid");
        assertEquals(0, board.getState());
        // This loop polls for up to 40 s because await would fail after 15 s.
        long end = System.currentTimeMillis() + 40000;
        while (board.getState() == 0 && System.currentTimeMillis() < end) {
            host.idle(100);
        }
        assertEquals(1, board.getState());
        assertTrue(board.board.hasLitCell());
        // After the demo is solved, it replaces ledGrid with a fresh unsolved board.
        host.await(() -> AppHost.field(demo, "ledGrid") != board);
        GameState again = AppHost.field(demo, "ledGrid");
        assertEquals(0, again.getState());
        host.stop();
    }
}
