/*
 * Builds a grid of Cell objects from a level layout, scrambles each with random toggles, and after
 * every toggle reruns a flood fill from the start cell to recompute solved. evaluate feeds
 * checkEnd, which sets state to 1 once solved and queues one BlinkEffect on events for GameState
 * to play. points is shared with GameState, whose onTouch lowers it.
 */
package com.alleto.leds;

import common.game.engine.util.Rand;

import java.io.Serializable;
import java.util.ArrayList;

public class Board implements Serializable
{
	public int[][] pattern = null; // raw level layout, dropped once the cells are built
	public Cell[][] cells;	
	public int points = 0;
	public ArrayList<BlinkEffect> events = new ArrayList<BlinkEffect>();
	public int state = 0;
	/**
	 * Keeps checkEnd to one queued effect, even though evaluate runs after every toggle.
	 */
	private boolean eventAdded = false;
	public boolean solved = false;
	private boolean finished = false;
	private int width;
	private int height;
	public Point start;
	private int level;
	public Board(int width, int height, int level)
	{
		this.width = width;
		this.height = height;
		this.level = level;		
		pattern = Levels.getLayout(level);
		
		cells = new Cell[this.height][this.width];
		for (int i = 0; i < this.height; ++i)
		{                        
			for (int j = 0; j < this.width; ++j)
			{
				cells[i][j] = new Cell(j,i, pattern[i][j]);
				// The random draw happens for every cell, even on negative levels, where the loop
				// below is skipped and the layout stays as read.
				int rotations = Rand.nextInt(3) + 1;
				if (level >= 0)
				for (int k = 0; k < rotations; ++k)
				{
					boolean solvedCell = cells[i][j].toggle(); // scramble the cell with a random number of rotations
					// Adds 2 points for each cell whose first toggle returns true.
					if (k == 0 && solvedCell)
						points += 2;
				}
			}
		}		
		
			
		// findStart reads pattern, so it runs before pattern is dropped; the layout must hold a
		// value from 16 to 25, because evaluate reads start.col.
		start = findStart(pattern);
		
		pattern = null;
		evaluate();
	}
	
	private void checkEnd()
	{
		if (isSolved())
		{			
			state = 1;
			// Negative levels finish with 0 points.
			if (level < 0)
				points = 0;
			if (!(eventAdded))
			{
				if (Rand.nextInt(2) == 0)
					events.add(new BlinkEffect(BlinkEffect.MODE_ON, points,true));
				else
					events.add(new BlinkEffect(BlinkEffect.MODE_OFF, points, true));
				eventAdded = true;
			}
		}
		else if (isLost())
		{
			state = -1;
			if (!eventAdded)
			{
				events.add(new BlinkEffect(BlinkEffect.MODE_PAUSE, true));
				eventAdded = true;				
			}
		}
	}
	
	/**
	 * Depth-first walk that steps to a neighbour only when both cells have sides facing each other
	 * and the neighbour is unvisited; marking visited first stops cycles. Recursion can go as deep
	 * as width times height.
	 */
	private void floodFill(int x,int y)
	{
		cells[y][x].setVisited(true);
		if (cells[y][x].hasLeft() && inBounds(x-1,y) && cells[y][x-1].hasRight() && !cells[y][x-1].isVisited())
		{
			floodFill(x-1,y);
		}
		if (cells[y][x].hasRight() && inBounds(x+1,y) && cells[y][x+1].hasLeft() && !cells[y][x+1].isVisited())
		{
			floodFill(x+1,y);
		}
		if (cells[y][x].hasUp() && inBounds(x,y-1) && cells[y-1][x].hasDown() && !cells[y-1][x].isVisited())
		{
			floodFill(x,y-1);
		}
		if (cells[y][x].hasDown() && inBounds(x,y+1) && cells[y+1][x].hasUp() && !cells[y+1][x].isVisited())
		{
			floodFill(x,y+1);
		}
	}
	
	private void evaluate()
	{
		for (int y = 0; y < height; ++y)
			for (int x = 0; x < width; ++x)
			{
				cells[y][x].resetVisit();
			}
		floodFill(start.col, start.row);
		solved = true;
		for (int y = 0; y < height; ++y)
		{
			for (int x = 0; x < width; ++x)
			{
				// solved stays true only if every cell valued 12 to 15 was reached; the first miss
				// breaks both loops.
				if (cells[y][x].value >= 12 && cells[y][x].value <= 15 && !cells[y][x].isVisited())
				{
					solved = false;
					break;
				}				
			}
			if (solved == false) break;
		}
		
		checkEnd();
	}
	
	private Point findStart(int[][] pattern)
	{
		for (int y = 0; y < pattern.length; ++y)
		{
			for (int x = 0; x < pattern[0].length; ++x)
			{
				if (pattern[y][x] >= 16 && pattern[y][x] <= 25)
				{
					return new Point(x,y);					
				}
			}
		}
		return null;
	}
	
	private boolean inBounds(int x, int y)
	{
		if (x < 0 || y < 0 || x >= width || y >= height)
			return false;
		return true;
	}
	
	private boolean isSolved()
	{
		return solved;
	}
	
	public boolean hasLitCell()
	{
		for (int y = 0; y < height; ++y)
			for (int x = 0; x < width; ++x)
			{
				if (cells[y][x].isLit())
					return true;
			}
		return false;
	}
	
	public int getState()
	{
		return state;
	}
	
	public boolean toggleCell(int x, int y)
	{
		// A solved board ignores taps and returns false, so it stays frozen.
		if (solved)
			return false;
		boolean rc = cells[y][x].toggle();
		evaluate();
		return rc;
	}
	
	private boolean isLost()
	{
		return false;
	}
	
	public void attachGame(GameState2 gameState)
	{
		
	}
}
