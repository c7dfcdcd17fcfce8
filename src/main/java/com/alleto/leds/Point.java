/*
 * Serializable grid position held as column and row; sameAs compares both and treats null as
 * different.
 */
package com.alleto.leds;

import java.io.Serializable;

public class Point implements Serializable {

    public int col;
    public int row;
    public Point(int x, int y) {
        this.col = x;
        this.row = y;
    }
    public boolean sameAs(Point p)
    {
    	if (p == null) return false;
    	return (p.col == col && p.row == row);
    }
}
