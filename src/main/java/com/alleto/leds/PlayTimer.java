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
	 * While paused, a further pause returns early and a resume counts on from now. stop() zeroes
	 * startTime so the next call skips the gap.
	 */
	public void pause(boolean pause)
	{
		if (paused && pause)
			return;
		if (paused)
			stop();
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
