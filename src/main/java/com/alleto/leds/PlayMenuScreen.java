/*
 * Draws the play menu: a logo, a resume button only when saved progress is still in its initial
 * state, then new-game and rules buttons side by side, plus a marker for players with no won
 * level. Touches map button indices to resuming, starting fresh or opening the rules scene, with a
 * miss requesting exit.
 */
package com.alleto.leds;

import android.graphics.Canvas;

public class PlayMenuScreen extends Screen {

	//	Cleared on creation unless there is progress in its initial state
	boolean firstRun = true;		
	
	private boolean isNewPlayer = false;
		
	public PlayMenuScreen(GameState2 g){
		super(g);

        if(game.progress == null || game.progress.getState() != 0){
			firstRun = false;
        }
        
        if(game.save.getUnlockedCount() <= 0){
			isNewPlayer = true;
        }
        
		game.background.setTargetOffset(120);
	}
	
	/**
	 * Drops in-memory and saved progress before switching, so the next screen starts without prior
	 * progress.
	 */
	private void startNewGame(){
		game.progress = null;
		GameState.deleteSave(game.activity);
		game.screen = new GridScreen(game);		
    }
	
	@Override
	public boolean consumesBack(){
		game.exitRequested = true;
		if(game.paused){
			game.gameView.dirty = true;
		}
		return(true);
	}

	@Override
	public void onShow(){
		super.onShow();
		game.background.update(false);
		super.resumeIfPaused();
	}

	@Override
	public boolean onTouchStart(int x,int y,TouchEvent event){
        super.onTouchStart(x, y, event);
		return(true);
	}
		
	@Override
	public void draw(Canvas canvas){
		
		LedBoardView view = game.gameView;

        game.background.draw(canvas,game,view.frameCounter);

		int logoHeight = view.sprites[14].getHeight();
		int menuSpace = view.computeLayoutHeight();
		// Buttons start two thirds down the layout height plus the logo height; with padding 80
		// the side-by-side row sits 80 + 20 = 100 below that.
		int top = menuSpace * 2 / 3 + logoHeight;

		boolean doHits = !game.screen.hasHitRects();
		
		//	Draw logo at top
		view.sprites[14].drawCentered(canvas, LedConfig.screenWidth / 2, menuSpace / 3);
		
		int btWidth = view.padding;
		int skip = 0;
		if(firstRun){
			view.drawSpriteIndex(canvas, (LedConfig.screenWidth / 2) + (btWidth / 64), top + (btWidth / 2),doHits,9, view.touchActive && game.screen.hitTestIndex(view.touchX,view.touchY) == skip + 0);
			// Later buttons' hit indices shift by one when the resume button is registered first.
			skip = 1;
		}
		top += btWidth;
		top += btWidth / 4;
		view.drawSpriteIndex(canvas, (LedConfig.screenWidth / 2) - btWidth + (btWidth / 32), top,doHits,10, view.touchActive && game.screen.hitTestIndex(view.touchX,view.touchY) == skip + 0);
		view.drawSpriteIndex(canvas, (LedConfig.screenWidth / 2) + btWidth, top,doHits,19, view.touchActive && game.screen.hitTestIndex(view.touchX,view.touchY) == skip + 1);

		//	Overlay marker for new players
		if(isNewPlayer){
			game.ui.drawLed(canvas,(LedConfig.screenWidth / 2) + btWidth,top - (btWidth / 4) + (btWidth / 2), null, 0, false,false);
		}
		view.drawSoundButton(canvas,doHits,view.drawing);
        game.background.drawOverlay(canvas,game,view.frameCounter,false);
	}
	
	@Override
	public boolean onTouch(int x,int y){
		// Ignores touches that were not begun on this screen, since only onTouchStart sets
		// inputActive.
		if(!inputActive){
			return(false);
		}
		int hit = super.hitTestIndex(x, y);
		game.gameView.resetState();
		// Checked before lastHitIndex, so a miss with no rectangles yet (both -1) goes to exit
		// rather than pause.
		if(hit < 0){
			consumesBack();
			return(true);
		}else if(hit == lastHitIndex()){
			super.togglePause();
			return(true);
		}else{
			// On first run, 0 resumes, 1 starts new and 2 opens the rules demo; otherwise 0 starts new
			// and 1 opens the rules demo.
			if(firstRun){
				if(hit == 0){
					game.screen = new GameRunState(game);
				}
				if(hit == 1){
					startNewGame();
				}
				if(hit == 2){
					game.screen = new LedGridScene(game);
				}
			}else{
				if(hit == 0){
					startNewGame();
				}
				if(hit == 1){
					game.screen = new LedGridScene(game);
				}
			}
			return(true);
		}
	}
}
