/*
 * Holds one game session: the Board, its BoardView, a PlayTimer and move counters, serialized as a
 * whole to the private file savegame. After construction or loading, attachGame must run so the
 * view regains its transient fields and visibleRows is computed. Taps go through onTouch to
 * view.cellAt and board.toggleCell. nextTurn advances queued board effects once per call. saveGame
 * keeps a file only while the board state is 0.
 */
package com.alleto.leds;

import android.content.Context;
import android.graphics.Canvas;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GameState implements Serializable {

    public Board board;
    public BoardView view;
    private Point lastCell;
    public int moves;
    int selected = -1;
    int pending = 0;
    long turns = 0;
    private WaveTable history;
    transient GameState2 game = null;
    private boolean enabled = false;
    public int level = 1;
    public boolean lost = false;
    public PlayTimer timer;
    private int visibleRows;

    public GameState(int cols, int rows, GameState2 game, int level) {
        this.level = level;
        this.board = new Board(cols, rows, level);
        this.view = new BoardView(cols, rows, game);
        this.history = new WaveTable();
        timer = new PlayTimer();
        attachGame(game);
    }

    public static void deleteSave(Context context) {
        try {
            context.deleteFile("savegame");
        } catch (Exception e) {
        }
    }

    private static GameState readState(FileInputStream fis)
            throws IOException,
            ClassNotFoundException {
        // A file holding another type fails the cast, and loadGame catches that; the stream is
        // closed either way.
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object frontData = ois.readObject();
            GameState lastState = (GameState) frontData;
            ois.close();
            return lastState;
        } finally {
            fis.close();
        }
    }

    /**
     * Returns null when there is no save or it cannot be read. The state is reattached only when
     * game.resourcesLoaded; otherwise its view stays without its transient fields.
     */
    public static GameState loadGame(Context context, GameState2 game) {
        GameState oldState = null;
        try {
            oldState = readState(context.openFileInput("savegame"));
        } catch (Exception e) {
        }
        if (oldState != null && game.resourcesLoaded) {
            oldState.attachGame(game);
        }
        if (oldState != null && oldState.timer != null) {
            // Zeroing the start time keeps the time the save spent on disk out of elapsed.
            oldState.timer.stop();
        }
        return oldState;
    }

    private void writeState(FileOutputStream fis) throws IOException {
        // Writes every non-transient field reachable from this object; closing the object stream
        // also closes the file stream.
        ObjectOutputStream ois = new ObjectOutputStream(fis);
        Object frontData = this;
        ois.writeObject(frontData);
        ois.close();
    }

    public static void saveGame(Context context, GameState gs) {
        if (gs == null) {
            return;
        }
        // An ended game deletes its save so it cannot be resumed.
        if (gs.getState() != 0) {
            deleteSave(context);
            return;
        }
        try {
            gs.writeState(context.openFileOutput("savegame", Context.MODE_PRIVATE));
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    public int getState() {
        return board.getState();
    }

    public void nextTurn() {
        moves++;
        // The timer runs while the board state is 0 and pauses once it changes.
        timer.pause(getState() != 0);
        turns++;
        if (board.events.size() > 0) {
            // Only the first queued effect advances; it is removed when advanceFrame returns true,
            // so effects play one after another.
            if (board.events.get(0).advanceFrame()) {
                board.events.remove(0);
            }
        }
        view.reset();
    }

    public void attachGame(GameState2 game) {
        board.attachGame(game);
        view.setup(game, this);
        this.game = game;
        int availableSpace = LedConfig.screenHeight - LedConfig.adHeight;
        // Counts whole cells between originY and the ad area, minus one: 750 available, originY
        // 156 and cellSize 60 give 594/60 - 1 = 8. setup must run first, since it sets originY and
        // cellSize.
        visibleRows = (availableSpace - view.originY) / view.cellSize - 1;
    }

    public boolean isLimitReached() {
        // moves counts nextTurn calls since the last resetAt.
        return moves >= 110;
    }

    public boolean select(int px, int py) {
        // Once the board has left state 0, any tap sets lost; otherwise it enables onTouch and
        // records only the tapped column.
        if (getState() != 0) {
            lost = true;
            return true;
        }
        this.selected = -1;
        enabled = true;
        Point cell = view.cellAt(px, py);
        if (cell != null) {
            this.selected = cell.col;
        }
        else {
            this.selected = -1;
        }
        return true;
    }

    public void draw(Canvas canvas) {
        view.draw(canvas);
        view.update(canvas, board, (int) timer.getElapsed(), level,
                timer.getElapsed());
        if (board.events.size() > 0) {
            board.events.get(0).draw(canvas, game, this);
        }
        view.drawHeader(canvas);
    }

    public boolean onTouch(int x, int y) {
        // Taps do nothing until select has enabled input.
        if (!enabled) {
            return false;
        }
        Point cell = view.cellAt(x, y);
        if (cell != null) {
            game.audio.playSound(1);
            if (board.toggleCell(cell.col, cell.row)) {
                // When toggleCell returns true, the toggle costs one point only if it is on a
                // different cell than the last counted one, and never below 0. From 3, toggles on
                // two cells leave 1.
                if (!cell.sameAs(lastCell) && board.points > 0)
                    --board.points;
                lastCell = cell;
                if (board.hasLitCell())
                    game.audio.playSound(2);
            }
        }
        return true;
    }

    public int getPoints() {
        return board.points;
    }   
   
	public void resetAt(int x, int y)
	{
		moves = 0;
		board.toggleCell(x,y);
		game.audio.playSound(1);
		if (board.hasLitCell())
			game.audio.playSound(2);		
	}
}
