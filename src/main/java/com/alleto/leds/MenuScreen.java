/*
 * Shows the main menu: the logo, a banner strip, four buttons and the sound button, laid out from
 * the view's layout height. The constructor opens the privacy dialog with this screen as listener;
 * accepting sets ad consent and lets the activity continue, and exiting finishes the activity. The
 * game loop calls onShow and then draw each frame, and onTouch turns the hit index of a tap into
 * the next screen or action.
 */
package com.alleto.leds;

import android.graphics.Canvas;

import ads.admob.BaseAds;

public class MenuScreen extends Screen implements PrivacyDialog.ConsentListener {

	public MenuScreen(GameState2 game){
    	super(game, true);
    	
    	PrivacyDialog.showPrivacy(game, game.activity, game.activity.handler, true, true, this);	
		// The same offset target as ShareScreen, so the background keeps its position between
		// these screens.
		game.background.setTargetOffset(120);
    }
	
	@Override
	public void onAccept() {
		BaseAds.consentAllowed = true;
		
		game.activity.continueAfterDelay();
	}
	@Override
	public void onExit() {
		game.activity.finish();
	}
    
	@Override
    public void onShow(){
		game.background.update(false);
		game.gameView.advanceCounter(true);
		
    	super.resumeIfPaused();
    }
	@Override
	public boolean onTouchStart(int x, int y, TouchEvent e) {
		super.onTouchStart(x, y, e);
		return false;
	}
	
					
	@Override
	public void draw(Canvas canvas) {
		game.background.draw(canvas, game, game.gameView.frameCounter);

		int logoHeight = game.gameView.sprites[14].getHeight();
		int hh = game.gameView.computeLayoutHeight();
		
		// True while the current screen has no hit rects yet; passed to every button draw call
		// below.
		boolean p = !game.screen.hasHitRects();
		int by = logoHeight + hh * 2 / 3;
		
		LedBoardView lbv = game.gameView;
		
		int padding = lbv.padding;
		
		int y;
		// With a positive layout height the buttons start two thirds of it below the logo height;
		// otherwise they sit above the ad, for example 1920 - 150 - 2 * 50 - 25 = 1645 with
		// padding 50.
		if (hh > 0)
			y = by;
		else
			y = LedConfig.screenHeight - LedConfig.adHeight - padding * 2 - padding / 2;
			
		// The logo is centred at a third of the layout height, and strip 25 is drawn under it at
		// nine tenths of the logo height.
		lbv.sprites[14].drawCentered(canvas, LedConfig.screenWidth / 2, hh / 3);
		
		lbv.sprites[25].draw(canvas, 0.0f, (hh / 3) + lbv.sprites[14].getHeight() * 9 / 10);
		
		
		// The highlight index of each button must match its case in onTouch: 0 opens PlayMenuScreen,
		// 1 opens ShareScreen, 2 opens AboutScreen and 3 opens more apps.
		lbv.drawSpriteIndex(canvas, LedConfig.screenWidth / 2 + padding / 64, y + padding / 2, p, 16, lbv.touchActive &&  game.screen.hitTestIndex(lbv.touchX, lbv.touchY) == 0);
		lbv.drawSpriteIndex(canvas, LedConfig.screenWidth / 2 - padding + padding / 32, y + padding + padding / 4, p, 17, lbv.touchActive &&  game.screen.hitTestIndex(lbv.touchX, lbv.touchY) == 1);
		lbv.drawSpriteIndex(canvas, LedConfig.screenWidth / 2 + padding, y + padding + padding / 4, p, 15, lbv.touchActive &&  game.screen.hitTestIndex(lbv.touchX, lbv.touchY) == 2);
		lbv.drawSpriteIndex(canvas, LedConfig.screenWidth / 2 + padding / 64, y + padding * 2, p, 18, lbv.touchActive &&  game.screen.hitTestIndex(lbv.touchX, lbv.touchY) == 3);
		
		
		lbv.drawSoundButton(canvas, p, lbv.drawing);
		
		game.background.drawOverlay(canvas, game, game.gameView.frameCounter, false);
	}
	
	@Override
    public boolean onTouch(int x, int y){
		// Taps are ignored until the base screen sets inputActive.
		if(!this.inputActive)
			return false;
		switch(super.hitTestIndex(x, y)){
			case 0:
				game.screen = new PlayMenuScreen(game);
				break;
			case 1:
				game.screen = new ShareScreen(game);
				break;
			case 2:
				game.screen = new AboutScreen(game);
				break;
			case 3:
				game.activity.showOurGamesDialog();
				break;
			// Index 4 toggles pause, as in ShareScreen where the last hit rect does the same.
			case 4:
				super.togglePause();
				break;
			// Any other index leaves the touch unconsumed.
			default:
				return false;
		}
    	return true;
    }
}
