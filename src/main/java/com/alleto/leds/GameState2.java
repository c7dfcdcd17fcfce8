package com.alleto.leds;

import android.content.Context;
import android.content.SharedPreferences;

import ads.host.core.progress.ProgressLoader;

public class GameState2{
	
	public GameSave save;			//	Access to all level stats etc.
	public GameState progress;		//	Progress on current level
	
	public int mode;
	public int level;
	
	public Screen screen;			//	Current screen (main rendering delegation)
	public MainActivity activity;
	public LedDigitRenderer ui;
	public LedBoardView gameView;
	public SoundPlayer audio;

	public ProgressLoader loader;

	public Context context;			//	Context kept separately from the main activity
	
	private SharedPreferences prefs;
	private String PREFS_NAME = "MYPREFS";

	public boolean paused = false;
	public boolean exitRequested = false;
	public boolean resourcesLoaded = false;
	
	public ParticleBackground background;

	/**
	 * 	State object that maintains references to services, the current
	 * 	screen and current game progress.
	 */
	public GameState2(MainActivity activity,Context context){
		this.activity = activity;
		this.context = context;
		// Slot 0 uses the base save file name.
		save = new GameSave(context,0);
		// prefs must be ready before the first screen is created, because getFlag reads it.
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		screen = new SplashState(this);
	}
	
	public boolean getFlag(String flag){
	    // Unknown flags read as false.
	    return(prefs.getBoolean(flag, false));
	}
	
	public void setFlag(String flag,boolean value){
	    final SharedPreferences.Editor prefsEditor = prefs.edit();
	    prefsEditor.putBoolean(flag, value);
        // commit writes synchronously, so the flag is stored before this returns.
        prefsEditor.commit();
	}	

	public void setGame(LedBoardView game) {
		gameView = game;
	}
	
}
