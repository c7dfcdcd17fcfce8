/*
 * Shows an about page laid out from a row gap computed once in the constructor: title graphic, app
 * name, installed version, version graphic, a footer button, sound button and overlay. Draw
 * registers hit rectangles on its first pass, and onTouch maps the touched index to actions.
 */
package com.alleto.leds;

import android.graphics.Canvas;

import game.engine.graphics.sprites.LedSprite;

public class AboutScreen extends Screen {

	private LedSprite titleImage;
	private LedSprite versionImage;

	//	Row gap and vertical offsets of the title, version and footer rows.
	private float rowGap,titleY,footerY;
    private int versionY,buttonHeight;
	
	public AboutScreen(GameState2 g){
		super(g);
		
		titleImage = LedConfig.createSprite(1,game.activity);
		versionImage = LedConfig.createSprite(3,game.activity);
		
		buttonHeight = game.gameView.sprites[7].getHeight();
		// Spare height below the ad strip split into 50 units; e.g. screen 800, ad 100, title 100,
		// version 50, textSize 20, button 50 leave 460, so 9.2.
		rowGap = ((LedConfig.screenHeight - LedConfig.adHeight) - titleImage.getHeight() - versionImage.getHeight() - (game.gameView.textSize * 2) - buttonHeight) / 50.0f;
		
		// With those numbers titleY = 184+100 = 284, versionY = 284+40+92 = 416, footerY =
		// 416+50+92 = 558.
		titleY = (20.0f * rowGap) + (titleImage.getHeight());
		versionY = (int) (titleY + (game.gameView.textSize * 2) + (10.0f * rowGap));
		footerY = versionY + versionImage.getHeight() + (rowGap * 10.0f);
	}

	@Override
	public boolean consumesBack(){
		// Back is always consumed here, turned into an exit request.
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
	public void draw(Canvas canvas){
		
		LedBoardView view = game.gameView;
		// Rectangles are only added while the current screen has none, and their order fixes the
		// indices onTouch and the pressed check use.
		boolean doHits = !game.screen.hasHitRects();

        //	Background frame.
        view.drawFrame(canvas, true, false, true);

    	//	Title graphic
        titleImage.drawCentered(canvas,LedConfig.screenWidth / 2,rowGap * 10.0f);

        if(!LedConfig.hasAudio){
	        view.drawCenteredText(canvas,LedConfig.screenWidth / 2,titleY + view.textSize,game.activity.getResources().getText(R.string.app_name).toString());
        }else{
	        view.drawCenteredText(canvas,LedConfig.screenWidth / 2,titleY + view.textSize,game.activity.getResources().getText(R.string.app_name_pro).toString());
        }

        String versionString = "";
        // Stays empty if the package lookup throws.
        try {
        	versionString = game.activity.getPackageManager().getPackageInfo(game.activity.getPackageName(), 0).versionName;
		} catch (Exception e) {}
        
        view.drawCenteredText(canvas,LedConfig.screenWidth / 2,titleY + (view.textSize * 2), versionString);

		//	Version image, centered in it's row.
        versionImage.drawCentered(canvas,LedConfig.screenWidth/2,versionY);
		int drawWidth = versionImage.getWidth();
		int drawHeight = versionImage.getHeight();
		if(doHits){
			game.screen.addHitRect((LedConfig.screenWidth / 2) - (drawWidth / 2),versionY,(LedConfig.screenWidth / 2) + (drawWidth / 2),versionY + drawHeight);
		}

        boolean isPressed = view.touchActive && (game.screen.hitTestIndex(view.touchX,view.touchY) == 1);
        view.drawSpriteAt(canvas,LedConfig.screenWidth / 2,footerY + buttonHeight / 2,doHits,18, isPressed);
		
        game.background.drawOverlay(canvas,game,view.frameCounter,false);
        view.drawSoundButton(canvas,doHits,view.drawing);
	}

	@Override
	public boolean onTouch(int x,int y){
		int hit = hitTestIndex(x, y);
		//	The last button toggles pause
		if(hit == lastHitIndex()){
			super.togglePause();
			return(true);
	    }else{
			if(hit == 0){
				game.activity.openWebsite();
			}else if(hit == 1){
				game.activity.showOurGamesDialog();	
			}else if(hit == 2){
				game.activity.openPromoPage();
			}else{
				consumesBack();
			}
			return(true);
		}
	}

	@Override
	public boolean onTouchStart(int x,int y,TouchEvent event){
		// Skips the base handler, so inputActive stays unset; onTouch here does not check it.
		return(false);
    }
	
}
