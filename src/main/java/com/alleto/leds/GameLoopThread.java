/*
 * Loads the game's sprites and renderers once, then runs a paced loop that updates and draws the
 * board view on this thread. run calls loadResources when game.resourcesLoaded is false; that
 * method draws a frame after each loaded sprite so loading progress shows, and stops early once
 * running is cleared. Each loop pass, while the activity has focus, calls the current screen's
 * onShow, processes view events, draws, and swaps in a MenuScreen if an exit was requested. It
 * then sleeps off the rest of a 33 ms budget. Because running starts false, setRunning(true) must
 * come before start(), or loading stops after the first sprite and the loop never runs.
 */
package com.alleto.leds;

import java.io.IOException;

import game.engine.graphics.sprites.LedSprite;
import ads.host.core.progress.ProgressLoader;
import engine.base.core.surface.SurfaceCanvas;

public class GameLoopThread extends Thread {
	/**
	 * Volatile so a change made from another thread is seen here; clearing it ends both the
	 * loading loops and the frame loop.
	 */
	private volatile boolean running = false;
	private LedBoardView surfaceView;

	// The graphics context, used for blitting the screen
	SurfaceCanvas canvasHolder = null;
	
	/**
	 * Taken just before drawFrame in run, so the value reported at the end of each pass is the
	 * time since the last drawn frame.
	 */
	private long lastFrameTime;
	
	private GameState2 game;
	
    public GameLoopThread(LedBoardView view, GameState2 g) {
      surfaceView = view;
      game = g;
		canvasHolder = new SurfaceCanvas(view);
	}
    
    private void loadResources()
	{
    	GameState2 g = game;
    	// The splash screen is installed and resourcesLoaded cleared before the first drawFrame
    	// call below.
    	g.screen = new SplashState(g);
    	
    	g.resourcesLoaded = false;
    	
    	LedBoardView lbv = surfaceView;
    	
		ProgressLoader loader = g.loader;
		
	    int imax = LedConfig.buttonIcons.length;
	    lbv.sprites = null;
	    int[] ids = LedConfig.buttonIcons;
	    lbv.sprites = new LedSprite[imax];
	    if(loader != null)
	    	loader.setTotalSteps(imax + 1 + 1);
	    for(int i = 0; i < LedConfig.buttonIcons.length; i++) {
	    	// For example, a width of 1080 over a size of 1080 gives 1.0, so the last argument is
	    	// false because |1 - 1.0| is not above 0.1.
	    	float aspectScale = LedConfig.screenWidth / LedConfig.scaleSizes[i];
	   		if(loader != null)
	   			loader.step();
	   		lbv.sprites[i] = new LedSprite(g.context, ids[i], aspectScale, Math.abs(1.0f - aspectScale) > 0.1);
	   		
	   		this.drawFrame();
	   		// Checked after every sprite so a stop during loading returns quickly; resourcesLoaded
	   		// stays false, so the next run loads everything again.
	   		if(!this.isRunning()){
	   			lbv.sprites = null;
	   			return;
	   		}
	    }
	    
	    g.ui = new LedDigitRenderer(g.context, LedConfig.screenWidth, LedConfig.screenHeight);
    	if(loader != null)
    		loader.step();
    	this.drawFrame();
    	if(loader != null)
    		loader.step();
    	this.drawFrame();
	    
	    ids = LedConfig.tillIconsCurrent;
	    lbv.buttonSprites = new LedSprite[ids.length];
	    for(int i = 0; i < LedConfig.tillIconsCurrent.length; i++)
	    {
	    	float aspectScale = LedConfig.screenWidth / LedConfig.baseDensityDp;
	   		lbv.buttonSprites[i] = new LedSprite(g.context, ids[i], aspectScale, Math.abs(1.0f - aspectScale) > 0.1);
	   		
	   		if(loader != null)
	   			loader.step();
	   		
	   		this.drawFrame();
	   		// Returning here leaves buttonSprites partly filled and resourcesLoaded false.
	   		if(!this.isRunning()) return;
	    }
	    
	    
	    LedBoardView gv = g.gameView;
	    // Padding and margin come from the heights of sprites 7 and 14, so buttonIcons must hold
	    // at least 15 entries.
	    gv.padding = gv.sprites[7].getHeight();
	    gv.margin = gv.sprites[14].getHeight();
	    // Height left after the ad, the margin and four paddings, shared by nine rows: 1920 - 150
	    // - 100 - 4 * 50 = 1470, then about 163 each.
	    gv.scoreWidth = LedConfig.screenHeight - LedConfig.adHeight - gv.margin - gv.padding * 4;
	    gv.scoreWidth = gv.scoreWidth / 9;
	    
	    
	    gv.hud = new NumberSprite(g.context, LedConfig.screenWidth, LedConfig.screenHeight);
	    gv.renderer = new NumberRenderer(g.context, LedConfig.screenWidth, LedConfig.screenHeight);
	    gv.textSize = NumberSprite.glyphHeight;
	    
	    try{
	    	// A failed level load is ignored and resourcesLoaded is still set true.
	    	Levels.loadLevels(g.activity);
	    }catch(IOException error){
	    	
	    }	
		
		g.resourcesLoaded = true;
	}
    
    public boolean isRunning() {
        return running;
    }
 
 
    public void drawFrame() {
      if (surfaceView == null || surfaceView.noSurface) return;
      
      try {
    	// Lock the screen canvas
      canvasHolder.lockCanvas();
      
	     // unlockCanvasAndPost sits in finally so a locked canvas is released even if onDraw
	     // throws.
	     synchronized(surfaceView.getHolder()) {
	    	 // If we have a canvas, do the drawing of this frame
			if(canvasHolder.canvas != null)
				surfaceView.onDraw(canvasHolder.canvas);
	     }
      } finally {
    	  if(canvasHolder.canvas != null)
    		  surfaceView.getHolder().unlockCanvasAndPost(canvasHolder.canvas);
      }
	}
    
    public void setRunning(boolean r) {
      running = r;
    }
    @Override
	public void run() {
		try{
			// A refused priority change is ignored and the thread runs at its current priority.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			}catch(Exception e){}
		long frameStart, sleepTime;
		
		if(!game.resourcesLoaded)
		{
			this.loadResources();
		}
		
		while (running)
		{
			frameStart = System.currentTimeMillis();
			
    		// While focus is lost nothing is updated or drawn, but the loop still paces itself.
    		if(!game.activity.focusLost)
    		{
    			game.screen.onShow();
	       
    			game.gameView.processEvents();
	       
    			lastFrameTime = System.currentTimeMillis();
				drawFrame();
	        
				// Cleared before the swap so one request gives exactly one MenuScreen.
				if(game.exitRequested){
					game.exitRequested = false;
					game.screen = new MenuScreen(game);
				}
    		}
			
			// 33 ms frame budget
			sleepTime = 33 - (System.currentTimeMillis() - frameStart);
			// The view receives the time since the last drawn frame and the computed sleep time.
			surfaceView.lastFrameTime = System.currentTimeMillis() - lastFrameTime;
			surfaceView.frameStamp = sleepTime;
			// A 20 ms pass gives 33 - 20 = 13 ms of sleep; a 40 ms pass gives -7 and no sleep.
			if (sleepTime > 1) {
				
				try {
					Thread.sleep(sleepTime);
					} catch (Exception e) {
					}
				
				// Checked only after a normal sleep: the first pass that sees the flag pauses 4 s
				// more and clears it.
				if(MainActivity.started)
				{
					try{
	                   Thread.sleep(4000);
					} catch (Exception e) { }
	                MainActivity.started = false;
				}
				
			}
		}
	}
}
