/*
 * Loads three raw sounds into a SoundPool at construction and plays them by their index in
 * soundIds; releaseSounds frees the pool, and loadSounds can rebuild it.
 */
package com.alleto.leds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer
{
	int[] soundIds = new int[]{R.raw.end_game,R.raw.plum, R.raw.remove};
	int[] loadedIds = null;
	SoundPool pool = null;
	boolean ready = false;
	public int streamId = 0;
	private Context context;
	private GameState2 game;
	
	public SoundPlayer(GameState2 g)
	{
		this.context = g.context;
		loadSounds();
		this.game = g;
	}
	
	public void playSound(int sound)
	{
		if (!game.paused) return;
		try {
			playSoundInternal(sound, streamId, false);
		}
		catch (Exception e) {			
		}
	}
	void playSoundInternal(int sound, int oldStream, boolean restart)
	{
		if (!ready)		
			return;
		// A nonzero old stream is stopped first; a negative index only stops it.
		if (oldStream != 0) pool.stop(oldStream);
		if (sound < 0) return;
		int soundId = loadedIds[sound];
		if (soundId == 0) return;
		
		float level = (0.9f);
		int streamId = pool.play(soundId, level, level, 1, 0, 1.0f);
		// Only a restart call records the new stream, for the next play to stop.
		if (restart) this.streamId = streamId;
	}

	public void loadSounds() {
			pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			loadedIds = new int[soundIds.length];
			for (int i = 0; i < soundIds.length; ++i)
			{
				loadedIds[i] = pool.load(context, soundIds[i], 1);
			}
        
        ready = true;
	}
	
	public void releaseSounds() {
			if (pool != null)
			{
				pool.release();
				pool = null;
			}
        // Cleared so later plays return before touching the released pool.
        ready = false;
	}
}
