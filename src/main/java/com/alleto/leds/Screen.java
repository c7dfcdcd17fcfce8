package com.alleto.leds;

import android.graphics.Canvas;

import java.util.ArrayList;

//	Defines contract for a single screen of UI like the main menu or
//	gameplay scene that could be focused and replace the game engine module
//	inside the UI.
public abstract class Screen {
	
	public boolean inputActive = false;
	public GameState2 game = null;			//	Shared game state

	//	Array of rectangles corresponding to last drawn menu buttons, used for
	//	touch hit detection.
	public ArrayList<int[]> hitRects;

	protected long startTime;
	
	public Screen(GameState2 g, boolean immersiveAllowed) {
		
		game = g;

		//	Screens cannot be created while a banner view is attached.
		if(game.activity.bannerView != null){
			// throw null raises NullPointerException, so construction fails here.
			throw null;
		}

		initScreen();
	}
	
	private void initScreen(){

		//	By default there aren't any hit rectangles to make options
		//	clickable.
		hitRects = null;

		//	Reset the game view state.
		if(game != null && game.gameView != null){
			game.gameView.resetState();
		}

		//	Start time for elapsedMs.
		startTime = System.currentTimeMillis();
	}
	
	//	Constructor used by most screens; the game state may be null here.
	public Screen(GameState2 g){
		game = g;
		if(game != null) {
			//	Screens cannot be created while a banner view is attached.
			if (game.activity.bannerView != null) {
				throw null;
			}
		}
		initScreen();
	}

	//	Add a button rectangle to the hit rectangles for menu navigation and touch
	//	hit detection.
	public void addHitRect(int hitLeft,int hitTop,int hitRight,int hitBot){
		
		if(hitRects == null){
			hitRects = new ArrayList<int[]>();
		}
		// Stored as left, top, right, bottom; the list position is the index hitTestIndex returns.
		int[] tempHits = new int[]{hitLeft,hitTop,hitRight,hitBot};
		hitRects.add(tempHits);
	}
	
	/**
	 * False means rectangles are not built yet; screens add them on their next draw.
	 */
	public boolean hasHitRects(){
		return(hitRects != null);
	}
	
	//	Utility method for quick buttons so a single call will render the button and
	//	add it's hot zones to the array for hit detection.
	public void drawButton(Canvas g, float buttX, float buttY, boolean makeHit, int buttonSprite){
		game.gameView.sprites[buttonSprite].drawTopLeft(g, buttX, buttY);
		if(makeHit){
			addHitRect((int) buttX,(int) buttY,(int) (buttX + game.gameView.sprites[buttonSprite].getWidth()),(int) (buttY + game.gameView.sprites[buttonSprite].getHeight()));
		}
	}

	public int hitTestIndex(int x,int y){
		int hitIndex = -1;
		if(hitRects != null){
			for(int hitRect = 0;hitRect < hitRects.size();hitRect++){
				int[] hit = hitRects.get(hitRect);
				// Edges are excluded, and the first matching rectangle wins over later overlaps.
				if(x > hit[0] && x < hit[2] && y > hit[1] && y < hit[3]){
					hitIndex = hitRect;
					break;
				}
			}
		}
		return(hitIndex);		
	}
	
	public int lastHitIndex(){
		// With no rectangles this is -1, the same value hitTestIndex returns for a miss.
		return(hitRects != null ? hitRects.size() - 1 : -1);	
	}
	
	public void onShow(){
	}

	public int elapsedMs(){
		// The cast to int wraps after 2^31 ms, about 24.8 days.
		return (int) (System.currentTimeMillis() - startTime);
	}
	
	public void onFocusChanged(boolean focus){
	}

	public boolean consumesBack(){
		return(false);
	}

	public abstract void draw(Canvas g);

	public abstract boolean onTouch(int x,int y);
	
	public boolean onTouchStart(int x,int y,TouchEvent event){
		// Screens that check inputActive ignore a release that had no matching press.
		inputActive = true;

		return(true);
	}

	public void onDrag(TouchEvent first,TouchEvent last,int deltaX,int deltaY){
	}

	public void togglePause(){		
		game.gameView.drawing = false;
		game.paused = !game.paused;
		// Pausing marks the view dirty and plays sound 1; resuming releases the media player.
		if(game.paused){
			game.gameView.dirty = true;
			game.audio.playSound(1);
		}else{
			game.gameView.releaseMediaPlayer();
		}		
	}
	
	public void resumeIfPaused(){
    	// Sound state is refreshed only when nothing is playing; otherwise dirty is just cleared.
    	if(game.gameView.dirty && !game.gameView.soundPlaying){
    		game.gameView.dirty = false;
    		game.gameView.updateSound();
    	}else if(game.gameView.soundPlaying){
    		game.gameView.dirty = false;
    	}
	}

}
