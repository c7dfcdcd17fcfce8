package com.alleto.leds;

import java.io.Serializable;

public class PlayTimer implements Serializable{
	boolean paused = false;
	private long elapsed = 0;
	private long startTime = 0;
	
	public void onTurnEnd(boolean gameOver)
	{
		stop();
	}
	public void stop()
	{
		startTime = 0;
	}
	
	/**
	 * Once paused is true, every later call returns early. stop() zeroes startTime so the next
	 * call skips the gap.
	 */
	public void pause(boolean pause)
	{
		if (paused)
			return;
		paused = pause;
		long now = System.currentTimeMillis();
		
		if (startTime > 0)
			elapsed += (now - startTime);
		startTime = now;
	}
	
	public long getElapsed()
	{
		return elapsed;
	}
}
