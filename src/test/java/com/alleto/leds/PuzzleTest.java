/*
 * Robolectric tests of the puzzle model and what sits around it: cell turning and connectors, the
 * level file reader and stored levels, board solving and the demo path, scoring, the play timer,
 * saved stats and saved games. turnBack is how a test reaches a solved board: it turns every cell
 * back to the stored layout, since a new board for a level starts away from it. firstTile and
 * tapCell drive GameState the way a finger would, by the pixel centre of a cell. Tests that need
 * the whole app get it from AppHost.start and stop it when done.
 */
package com.alleto.leds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /** Turns every cell back to the layout's value; toggleCell stops changing once solved. */
    static void turnBack(Board board, int[][] layout) {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Three turns are enough because four turns bring a tile back to its value, so
                // three reach every other orientation; the loop stops as soon as the value
                // matches. Cells that never turn (values 0 and 11) must already match. The layout
                // is indexed [y][x], while toggleCell takes (x, y).
                for (int turn = 0; turn < 3 && board.cells[y][x].value != layout[y][x]; turn++) {
                    board.toggleCell(x, y);
                }
            }
        }
    }

    @Test
    public void toggleAnswersWhetherTheTileTurnedAndConnectorsFollow() {
        // Value 1 is a straight piece joining up and down; one turn lays it across, joining left
        // and right.
        Cell straight = new Cell(0, 0, 1);
        assertTrue(straight.hasUp() && straight.hasDown() && !straight.hasLeft());
        assertTrue(straight.toggle());
        assertTrue(straight.hasLeft() && straight.hasRight() && !straight.hasUp());
        Cell corner = new Cell(0, 0, 3);
        assertTrue(corner.toggle());
        assertTrue(corner.hasRight() && corner.hasDown() && !corner.hasUp() && !corner.hasLeft());
        // Each of these values comes back to itself after four turns, and every turn reports true.
        for (int value : new int[]{3, 7, 12, 16, 20, 22}) {
            Cell cell = new Cell(0, 0, value);
            for (int i = 0; i < 4; i++) {
                assertTrue(cell.toggle());
            }
            assertEquals(value, cell.value);
        }
        // Values 0 and 11 do not turn at all, so toggle answers false.
        assertFalse(new Cell(0, 0, 0).toggle());
        assertFalse(new Cell(0, 0, 11).toggle());
        // A value-12 tile turns to 13, and it is lit only once it is marked as visited.
        Cell led = new Cell(0, 0, 12);
        led.toggle();
        assertEquals(13, led.value);
        assertFalse(led.isLit());
        led.setVisited(true);
        assertTrue(led.isLit());
        assertFalse(new Cell(0, 0, 16).isLit());
    }

    @Test
    public void levelsReadThirtyOneLayoutsSkippingOtherBytes() throws Exception {
        Levels.LevelLayout layout = new Levels.LevelLayout();
        // The letters fill row 0 in order, A=0, B=1, Q=16, y=56 (each is its character code minus
        // 'A'). The line breaks give no cells and do not end the row, so both lines land in row 0
        // and its last four cells stay 0.
        layout.read(new DataInputStream(new ByteArrayInputStream("AB\nQy\r\n".getBytes())));
        assertArrayEquals(new int[]{0, 1, 16, 56, 0, 0, 0, 0}, layout.grid[0]);
        Levels.loadLevels(RuntimeEnvironment.getApplication());
        // Starting at -1 takes in the demo layout as well as every playable level, so the loop
        // checks maxLevel + 1 layouts.
        for (int level = -1; level < Levels.maxLevel; level++) {
            assertEquals(8, Levels.getLayout(level).length);
        }
    }

    @Test
    public void everyLevelIsSolvedAsStoredAndLitOnlyWhenWired() throws Exception {
        Levels.loadLevels(RuntimeEnvironment.getApplication());
        for (int level = 0; level < Levels.maxLevel; level++) {
            Board board = new Board(8, 8, level);
            turnBack(board, Levels.getLayout(level));
            assertTrue("level " + level, board.solved);
            assertEquals(1, board.getState());
            assertTrue(board.hasLitCell());
            // The start cell gives false here because a solved board takes no more turns.
            assertFalse("a solved board takes no more turns", board.toggleCell(board.start.col, board.start.row));
        }
        Board demo = new Board(8, 8, -1);
        assertFalse(demo.solved);
        assertEquals(0, demo.getState());
        assertEquals("the demo board is not scrambled", 0, demo.points);
    }

    @Test
    public void theDemoPathSolvesTheDemoLayoutAtItsLastStep() throws Exception {
        Levels.loadLevels(RuntimeEnvironment.getApplication());
        Board demo = new Board(8, 8, -1);
        // Each entry is an {x, y} pair for toggleCell. Every tap must turn a tile, and only the
        // last one may solve the board.
        int[][] path = Levels.getDemoTaps(-1);
        for (int i = 0; i < path.length; i++) {
            assertFalse("solved before step " + i, demo.solved);
            assertTrue(demo.toggleCell(path[i][0], path[i][1]));
        }
        assertTrue(demo.solved);
        assertEquals("a solved demo scores nothing", 0, demo.points);
    }

    @Test
    public void scramblePointsAndTheirFloor() {
        AppHost host = AppHost.start();
        GameState state = new GameState(8, 8, host.game, 0);
        int turning = 0;
        for (Cell[] row : state.board.cells) {
            for (Cell cell : row) {
                if (cell.value != 0 && cell.value != 11) {
                    turning++;
                }
            }
        }
        // A new game starts with 2 points for each cell that can turn, so a board with 40 turnable
        // tiles starts at 80.
        assertEquals(2 * turning, state.getPoints());
        Cell first = firstTile(state.board, null);
        Cell second = firstTile(state.board, first);
        int start = state.getPoints();
        tapCell(state, first);
        assertEquals(start - 1, state.getPoints());
        tapCell(state, first);
        assertEquals("the same tile again is free", start - 1, state.getPoints());
        // Setting points to 0 directly checks the floor: a tap that would cost a point leaves the
        // score at 0 rather than taking it to -1.
        state.board.points = 0;
        tapCell(state, second);
        assertEquals("points stay at 0", 0, state.getPoints());
        host.stop();
    }

    /**
     * Scans rows from the top and returns the first turnable cell other than not, or null if there
     * is none.
     */
    static Cell firstTile(Board board, Cell not) {
        for (Cell[] row : board.cells) {
            for (Cell cell : row) {
                if (cell.value != 0 && cell.value != 11 && cell != not) {
                    return cell;
                }
            }
        }
        return null;
    }

    static void tapCell(GameState state, Cell cell) {
        // The pixel centre of the cell, e.g. origin 10, cellSize 40 and column 2 give 10 + 80 + 20
        // = 110. select comes before onTouch, in the same order as a press and then a release.
        int x = state.view.originX + cell.x * state.view.cellSize + state.view.cellSize / 2;
        int y = state.view.originY + cell.y * state.view.cellSize + state.view.cellSize / 2;
        state.select(x, y);
        state.onTouch(x, y);
    }

    @Test
    public void thePlayTimerCountsOnlyWhileNotPaused() throws Exception {
        PlayTimer timer = new PlayTimer();
        // pause(false) starts or resumes the count and pause(true) stops it. Calling pause(true) a
        // second time, while already paused, must leave the elapsed time unchanged.
        timer.pause(false);
        Thread.sleep(20);
        timer.pause(true);
        long first = timer.getElapsed();
        assertTrue(first >= 20);
        Thread.sleep(300);
        timer.pause(true);
        assertEquals(first, timer.getElapsed());
        timer.pause(false);
        Thread.sleep(20);
        timer.pause(true);
        assertTrue("a resume counts on", timer.getElapsed() >= first + 20);
        assertTrue("the paused time is left out", timer.getElapsed() < first + 300);
    }

    @Test
    public void gameSaveKeepsStatsAndReadsThemBack() {
        GameSave save = new GameSave(RuntimeEnvironment.getApplication(), 0);
        assertTrue(save.isUnlocked(0));
        assertFalse(save.isUnlocked(1));
        // Two wins on level 0 keep the higher score (7 over 4) and the shorter time (5000 over
        // 9000), and both count as games won. recordAttempt counts a game on level 3 without a
        // win.
        save.recordResult(0, 5000, 7);
        save.recordResult(0, 9000, 4);
        save.recordAttempt(3);
        // A second GameSave on the same context reads the stats back from storage. A win on level
        // 0 unlocks level 1, while an attempt on level 3 unlocks nothing.
        GameSave read = new GameSave(RuntimeEnvironment.getApplication(), 0);
        assertEquals(7, read.levels[0].bestScore);
        assertEquals(5000, read.levels[0].bestTime);
        assertEquals(2, read.levels[0].games);
        assertEquals(2, read.levels[0].levelsWon);
        assertEquals(1, read.levels[3].games);
        assertEquals(0, read.levels[3].levelsWon);
        assertTrue(read.isUnlocked(1));
        assertFalse(read.isUnlocked(4));
        assertEquals(1, read.getUnlockedCount());
        assertEquals(7, read.getTotalScore());
    }

    @Test
    public void gameStateSavesAGameInProgressAndDropsAFinishedOne() {
        AppHost host = AppHost.start();
        GameState state = new GameState(8, 8, host.game, 2);
        // A game in progress is saved and loaded back with the same level and every cell value.
        GameState.saveGame(host.activity, state);
        GameState loaded = GameState.loadGame(host.activity, host.game);
        assertNotNull(loaded);
        assertEquals(2, loaded.level);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                assertEquals(state.board.cells[y][x].value, loaded.board.cells[y][x].value);
            }
        }
        // Once the board is solved, saving drops the game, so loading gives null.
        turnBack(state.board, Levels.getLayout(2));
        GameState.saveGame(host.activity, state);
        assertNull(GameState.loadGame(host.activity, host.game));
        host.stop();
    }
}
