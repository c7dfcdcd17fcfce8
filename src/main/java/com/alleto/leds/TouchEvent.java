package com.alleto.leds;

/**
 * The parts of a MotionEvent that the game keeps: where it happened and its action.
 */
public class TouchEvent {
    public float x;
    public float y;
    private final int action;

    public TouchEvent(float x, float y, int action) {
        this.x = x;
        this.y = y;
        this.action = action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getAction() {
        return action;
    }
}
