package com.alleto.leds;

import android.graphics.Canvas;

import java.io.Serializable;

/**
 * One tile of the board. Its value says what it is and how it is turned; a turn moves the value
 * to the next one of its group, a quarter turn clockwise. Connectors are kept as a set of bits:
 * 1 up, 2 right, 4 down, 8 left.
 *
 *  0       empty
 *  1, 2    straight wire: up-down, left-right
 *  3 to 6  corner: up-right, right-down, down-left, left-up
 *  7 to 10 tee, the side left open: left, up, right, down
 *  11      cross
 *  12 to 15 LED, its one connector: up, right, down, left
 *  16 to 19 power source, one connector: up, right, down, left
 *  20, 21  power source, straight: up-down, left-right
 *  22 to 25 power source, corner: up-right, right-down, down-left, left-up
 *
 * Levels.LevelLayout.read gives values up to 56; the level file uses 0 to 25 only.
 */
public class Cell implements Serializable {

    private static final int[] CONNECTORS = {
            0, 5, 10, 3, 6, 12, 9, 7, 14, 13, 11, 15,
            1, 2, 4, 8, 1, 2, 4, 8, 5, 10, 3, 6, 12, 9};
    private static final int[] TURNED = {
            0, 2, 1, 4, 5, 6, 3, 8, 9, 10, 7, 11,
            13, 14, 15, 12, 17, 18, 19, 16, 21, 20, 23, 24, 25, 22};

    public int x;
    public int y;
    public int value;
    private boolean visited = false;

    public Cell(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    /** Turns the tile a quarter turn; false when turning changes nothing (empty, cross). */
    public boolean toggle() {
        int next = TURNED[value];
        boolean turned = next != value;
        value = next;
        return turned;
    }

    public boolean hasUp() {
        return (CONNECTORS[value] & 1) != 0;
    }

    public boolean hasRight() {
        return (CONNECTORS[value] & 2) != 0;
    }

    public boolean hasDown() {
        return (CONNECTORS[value] & 4) != 0;
    }

    public boolean hasLeft() {
        return (CONNECTORS[value] & 8) != 0;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean isVisited() {
        return visited;
    }

    public void resetVisit() {
        visited = false;
    }

    public boolean isLed() {
        return value >= 12 && value <= 15;
    }

    /** An LED that is wired to the power source. */
    public boolean isLit() {
        return isLed() && visited;
    }

    /**
     * Draws the wire (lit once reached from the power), then the LED or the power source over
     * it; lit LEDs and the power blink between their two sprites.
     */
    public void draw(Canvas canvas, int originX, int originY, int cellSize, GameState2 game) {
        float cx = originX + x * cellSize + cellSize / 2f;
        float cy = originY + y * cellSize + cellSize / 2f;
        int connectors = CONNECTORS[value];
        if (connectors != 0) {
            game.gameView.buttonSprites[visited ? connectors + 21 : connectors].draw(canvas, cx, cy);
        }
        int blink = (int) ((System.currentTimeMillis() / 400) % 2);
        if (isLed()) {
            game.gameView.buttonSprites[visited ? 17 + blink : 16].draw(canvas, cx, cy);
        } else if (value >= 16) {
            game.gameView.buttonSprites[19 + blink].draw(canvas, cx, cy);
        }
    }
}
