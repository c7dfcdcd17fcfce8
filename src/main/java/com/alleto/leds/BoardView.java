/*
 * Paints the board and its score labels on an Android Canvas and maps touch pixels back to grid
 * cells. The constructor stores only the grid size. setup must run before draw or cellAt, because
 * it creates the transient paint and tile, links game and gameState, and derives cellSize, the
 * grid origin and the label positions. Transient fields are null after deserialization, so
 * GameState.attachGame reruns setup.
 */
package com.alleto.leds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import game.engine.graphics.sprites.LedSprite;

import java.io.Serializable;

public class BoardView implements Serializable {

    private int cols;
    private int rows;
    public int originX;
    public int originY;
    public int cellSize;
    private transient Paint paint;
    private transient LedSprite tile;
    private int topY;
    private int endY;
    private transient GameState2 game;
    private int centerX;
	    private GameState gameState;
    private int iconSize;
	private int labelY;

    public BoardView(int cols, int rows, GameState2 game) {
        this.cols = cols;
        this.rows = rows;
    }

    public void reset() {

    }

    public void update(Canvas canvas, Board board, int elapsedSeconds,
                       int level, long elapsed) {
       
		
    }

    private void drawStatus(Canvas canvas) {
       
        int left = (LedConfig.screenWidth - cellSize * 5) / 2;
		if (topY > 0)
        {
            if ((LedConfig.screenHeight - LedConfig.adHeight) < (endY + cellSize + NumberRenderer.digitHeight))
            {
                return;
            }
            int endPos = Math.min((LedConfig.screenHeight - LedConfig.adHeight),endY + cellSize + NumberRenderer.digitHeight); 
        }
    }

    public void drawHeader(Canvas canvas) {
       
		game.background.drawOverlay(canvas, game, LedConfig.adHeight, true);
    }

    public void draw(Canvas canvas) {
        game.background.draw(canvas, game, LedConfig.adHeight);
		game.gameView.sprites[23].drawTopLeft(canvas,0,0);
		canvas.drawRect(originX,originY,originX+cellSize*cols,originY+cellSize*rows,paint);
        Cell[][] cells = gameState.board.cells;
        for (int y = 0; y < cells.length; ++y) {
            for (int x = 0; x < cells[y].length; ++x) {
                cells[y][x].draw(canvas, originX, originY, cellSize, game);
				// The cross tile goes at the corner position of each cell outside the first row
				// and column.
				if (x > 0 && y > 0)
					tile.drawAt(canvas,originX+cellSize*x, originY+cellSize*y);
            }
        }
		
		// Labels appear for non-negative levels only, and the level is shown plus one.
		if (gameState.level >= 0)
        {
            game.gameView.sprites[20].drawLeft(canvas, centerX - NumberSprite.glyphHeight/2, labelY);
            game.gameView.hud.drawNumberAbove(canvas,centerX, labelY,gameState.board.points);
            game.gameView.sprites[3].drawLeft(canvas, centerX - NumberSprite.glyphHeight/2, labelY + iconSize);
            game.gameView.hud.drawNumberAbove(canvas, centerX, labelY + iconSize, gameState.level + 1);
        }
        drawStatus(canvas);
    }  

    public Point cellAt(int px, int py) {
        if (py < originY - cellSize) {
            return null;
        }
        // Integer division truncates toward zero: with originX 40 and cellSize 60, px 20 gives
        // (20-40)/60 = 0, so taps less than one cell left of or above the grid map to column or
        // row 0.
        int col = (px - originX) / cellSize;
        if (col < 0 || col >= cols)
            return null;
        int row = (py - originY) / cellSize;
        if (row < 0 || row >= rows)
            return null;
        return new Point(col, row);
    }

    void setup(GameState2 game, GameState gameState) {
        this.game = game;
        this.gameState = gameState;
        paint = new Paint();
        paint.setColor(0xccffffff);
        paint.setStyle(Paint.Style.STROKE);
        int colWidth = game.gameView.buttonSprites[0].getWidth();
        cellSize = colWidth;
        // Centres eight columns of cellSize, whatever cols is.
        originX = (LedConfig.screenWidth - colWidth * 8) / 2;
        int remainingSpace = LedConfig.screenHeight - LedConfig.adHeight
                - game.gameView.sprites[23].getHeight() - colWidth * 8;
        // Puts the grid a third of the way into the free height: height 800, ad 50, header 100 and
        // cell 60 leave 800-50-100-480 = 170, so originY = 100 + 56 = 156.
        originY = game.gameView.sprites[23].getHeight() + remainingSpace
                / 3;

        // Ten percent larger than the taller of a digit glyph and sprite 3.
        iconSize = Math.max(NumberSprite.glyphHeight,game.gameView.sprites[3].getHeight())
                * 11 / 10;
        
        // Five eighths of the screen width, e.g. 240 + 60 = 300 on a 480-pixel screen.
        centerX = LedConfig.screenWidth / 2 + LedConfig.screenWidth/8;
		labelY = iconSize*2/10 + (game.gameView.sprites[23].getHeight() - iconSize)/2;
		// Half-cell bitmap with a horizontal and a vertical line through its middle, forming a
		// cross.
		Bitmap bitmap = Bitmap.createBitmap(cellSize/2,cellSize/2,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawLine(0,bitmap.getHeight()/2,bitmap.getWidth(),bitmap.getHeight()/2,paint);
		canvas.drawLine(bitmap.getWidth()/2,0,bitmap.getWidth()/2,bitmap.getHeight(),paint);
		tile = new LedSprite(bitmap);
		topY = originY + rows*cellSize + cellSize/2;
        // topY becomes -1 when a row of icons below the grid would reach the ad area; drawStatus
        // only proceeds with a positive topY.
        if (topY + Math.max(game.gameView.sprites[3].getHeight()*11/10, NumberRenderer.digitHeight)
                    > LedConfig.screenHeight - LedConfig.adHeight) {
            // no room
            topY = -1;
        }
        endY = topY + game.gameView.sprites[3].getHeight() - NumberRenderer.digitHeight;
		
    }
}
