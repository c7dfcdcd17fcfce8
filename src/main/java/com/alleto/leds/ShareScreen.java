/*
 * Lets the player set a name and share the total score online. The constructor loads four sprites
 * and spreads the free vertical space: 10% above the header, 40% before the value row and 20%
 * before the name row. draw renders the name, which scrolls when too wide, the score rows and the
 * share button. In onTouch, index 0 opens the name dialog and higher indices start an upload on a
 * worker thread guarded by busy. saveName sets nameChanged so the next onShow builds a fresh
 * screen, and consumesBack sets exitRequested, which the game loop turns into a MenuScreen.
 */
package com.alleto.leds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import game.engine.graphics.sprites.LedSprite;

public class ShareScreen extends Screen {

	private LedSprite headerSprite;
	private LedSprite valueSprite;
	private LedSprite sideSprite;
	private LedSprite footerSprite;
	private boolean busy = false;
	private int padding;
	private float yTop;
	private float yValue;
	private float yScore;
	private float yName;
	private float yButton;
	private float yFooter;
	private float yNameLabel;
	private float yFooterLabel;
	private boolean nameChanged = false;
	/**
	 * Counts onShow calls and drives the scroll position of a long name.
	 */
	private int ticks = 0;
	private int nameMargin;
	private int nameWidth;
	private int totalScore;
	private boolean showHint;
	
	public ShareScreen(GameState2 game){
    	super(game);
    	headerSprite = LedConfig.createSprite(0, game.activity);
    	valueSprite = LedConfig.createSprite(4, game.activity);
    	sideSprite = LedConfig.createSprite(5, game.activity);
    	footerSprite = LedConfig.createSprite(6, game.activity);
    	
    	float y = 0;
        padding = LedConfig.screenWidth / 32;
        
		y += headerSprite.getHeight() + valueSprite.getHeight() + sideSprite.getHeight() + footerSprite.getHeight() + game.gameView.sprites[8].getHeight();
		
		y += game.gameView.getLineSpacing();
		
		// Free height below the ad line, clamped at 0 so that on small screens the rows stack with
		// no gaps; a 1920 screen, 150 ad and 1200 of content give 570, so yTop is 57.
		float dist = (LedConfig.screenHeight - LedConfig.adHeight) - y;
		if(dist < 0)
			dist = 0;
		
		yTop = dist * 0.1f;
		
		yValue = headerSprite.getHeight() + yTop;
		yValue += dist * 0.4f;
			
		yScore = yValue + valueSprite.getHeight();
		yScore += game.gameView.getTextAscentOffset();
		
		yName = yValue + valueSprite.getHeight();
		yName += game.gameView.getLineSpacing() + dist * 0.2f;
		
		yFooter = yName + sideSprite.getHeight();
		// Centres the glyph row in the side sprite: a sprite 80 high with glyphs 40 high gives an
		// offset of 20.
		yNameLabel = yName + (sideSprite.getHeight() - NumberSprite.glyphHeight) / 2;
		
		
		yFooterLabel = yFooter + (footerSprite.getHeight() - NumberSprite.glyphHeight) / 2;
		
		yButton = yFooter + footerSprite.getHeight() + yTop;
		yButton += game.gameView.sprites[8].getHeight() / 2;
		
		nameMargin = (LedConfig.screenWidth) / 24;
		
    	game.background.setTargetOffset(120);
    	
    	// Measured once; a name change rebuilds the screen, so this and showHint are recomputed.
    	nameWidth = game.gameView.measureTextWidth(game.save.getLabel());
		totalScore = game.save.getTotalScore();
		showHint = game.save.getLabel().length() <= 0;
    }
    
    private void postNameDialog()
	{
    	if(game.activity.handler != null)
    	{
			// Posting makes the dialog run on the handler's thread; with no handler nothing is
			// shown.
			game.activity.handler.post(new Runnable(){

				@Override
				public void run() {
					showNameDialog();
				}
				
			});
    	}
	}
    
  private void sendScore(final String label, final int score, final int formatVersion, final int unlockedCount, final long savedAt, final long sessionId, final String flag, final Handler handler, final Context ctx){
		
		// While busy is set, the share button is hidden (draw shows it only when !busy || p) and
		// further taps do not resend. It is set before the thread starts, so a quick second tap
		// sees it.
		busy = true;
		new Thread(){
			@Override
			public void run() {
				boolean failed = true;
				try{
					OnlineService comm = new OnlineService();
					// The server reply is passed on to openScorePage.
					String res = comm.submitScore(game.activity, label, sessionId, savedAt, score, flag, formatVersion, unlockedCount);
					comm.openScorePage(label, sessionId, savedAt, flag, res, game.level, handler, ctx);
			    	// failed starts true, so an exception before this line is reported as a
			    	// connection error.
			    	failed = comm.failed;
				}catch(Exception e){
				}
				
				if(failed) {
					showConnectionError(handler, ctx);
				}
				// Cleared whether or not the upload failed, so the button shows again.
				busy = false;
			}}.start();
	}
    
    @Override
    public boolean consumesBack(){
    	// Back is always consumed here; the game loop handles exitRequested by opening the menu.
    	game.exitRequested = true;
    	if(game.paused){
    		game.gameView.dirty = true;
    	}
    	return true;
    }
    
    @Override
    public void onShow(){
		game.background.update(false);
    	
		ticks++;
    	super.resumeIfPaused();
    	
    	// A new instance replaces this one after the name changes.
    	if(nameChanged)
    		game.screen = new ShareScreen(game);
    }
	@Override
	public boolean onTouchStart(int x, int y, TouchEvent e) {
		super.onTouchStart(x, y, e);
		return false;
	}
	
	@Override
	public void draw(Canvas canvas) {
		boolean p = !game.screen.hasHitRects();
		game.gameView.drawFrame(canvas, true, false, true);
		game.background.drawOverlay(canvas, game, game.gameView.frameCounter, false);
		headerSprite.drawCentered(canvas, LedConfig.screenWidth / 2, yTop);
		valueSprite.drawCentered(canvas, LedConfig.screenWidth / 2, yValue);
		drawScoreText(canvas, nameMargin, (int)yScore, game.save.getLabel(), LedConfig.screenWidth - nameMargin, nameWidth, ticks);

		// Covers the value sprite down to one line below the score text, and is added only while
		// the screen has no hit rects.
		if(p)
			addHitRect(0, (int)yValue, LedConfig.screenWidth, (int)(yScore + game.gameView.getLineSpacing()));
		sideSprite.drawRightAligned(canvas, LedConfig.screenWidth / 2, yName);
    	game.gameView.hud.drawNumberRight(canvas, LedConfig.screenWidth / 2 + padding, yNameLabel, totalScore);
    	// The footer row and unlocked count appear only once some score exists.
    	if(totalScore > 0){
    		footerSprite.drawRightAligned(canvas, LedConfig.screenWidth / 2, yFooter);
    		game.gameView.hud.drawNumberRight(canvas, LedConfig.screenWidth / 2 + padding, yFooterLabel, game.save.getUnlockedCount());
    	}
    	
		if(!busy || p)
		game.gameView.drawSpriteAt(canvas, LedConfig.screenWidth / 2, yButton, p, 4, game.gameView.touchActive && game.screen.hitTestIndex(game.gameView.touchX, game.gameView.touchY) == 1);
		
		if(showHint){
			game.ui.drawLed(canvas, LedConfig.screenWidth / 2, (int)yScore, null, 0, false, false);
		}
		
		game.gameView.drawSoundButton(canvas, p, game.gameView.drawing);
	}
	
    @Override
    public boolean onTouch(int x, int y){
    	
		if(!this.inputActive)
			return false;
		game.gameView.resetState();
		final int index = hitTestIndex(x, y);
		System.out.println(index);
    	// Checked first, so the last hit rect always toggles pause before the branches below.
    	if(index == lastHitIndex()){
    		super.togglePause();
    		return true;
    	}else if(index == 0){
    		postNameDialog();
    	}else if(index > 0){
    		// With no score yet the player sees a toast instead of an upload, and the touch is
    		// consumed.
    		if(totalScore <= 0){
				game.activity.handler.post(new Runnable(){
					@Override
					public void run() {
						Toast.makeText(game.activity, R.string.shareLevelInfo, Toast.LENGTH_SHORT).show();
					}	
				});
    			return true;
    		}
    		if(!busy){
				// The flag is F when audio is on, else T.
				String flag = LedConfig.hasAudio ? "F" : "T";
				
				String label = game.save.getLabel();
				int score = game.save.getTotalScore();
				int formatVersion = game.save.getFormatVersion();
				int unlockedCount = game.save.getUnlockedCount();
				// All values are read here and handed to the worker as finals.
				long savedAt = game.save.savedAt;
				long sessionId = game.save.sessionId;
				
				sendScore(
	    		label, score, formatVersion, unlockedCount, savedAt, sessionId, flag,
	    		game.activity.handler, game.activity
	    		);
    		}
    	}else{
    		// Other indices act as back and set exitRequested.
    		consumesBack();
    		return false;
    	}
		return false;
    }
    
    
    public void drawScoreText(Canvas canvas, int left, int y, String text, int right, int textWidth, int counter){
		// Scroll speed in pixels per tick, at least 1: width 1080 gives 4 px and a 200-tick pause.
		int speed = Math.max(1, LedConfig.screenWidth / 240);
		int delayCount = speed * 50;
		int position = counter * speed;
		canvas.save();
		// Clipped to the box horizontally; save and restore keep the clip from reaching later
		// drawing.
		canvas.clipRect(left, 0, right, LedConfig.screenHeight);
		int availableWidth = right - left;
		if(textWidth > availableWidth){
			// Text too wide for the box scrolls, pausing at the start of each pass
			position = position % (textWidth - availableWidth + availableWidth / 4 + delayCount);
		
			if(position < delayCount)
				position = 0;
			else
				position = position - delayCount;
			game.gameView.drawOutlinedText(canvas, left - position, y, text);
		}else{
			// Centre text horizontally
			game.gameView.drawCenteredText(canvas, left + availableWidth / 2, y, text);
		}
		canvas.restore();
	}
	/**
	 * Displays the enter name dialog
	 */
	public void showNameDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(game.activity);
		
		// Not cancelable, so only OK closes it.
		alert.setCancelable(false);
		
		final EditText input = new EditText(game.activity);
		// append after clearing places the cursor after the current name.
		input.setText("");
		input.append(game.save.getLabel());
		alert.setView(input);
		
		alert.setTitle(R.string.enterName);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			saveName(input);
		}});
		
		alert.show();
	}
	
	
	
	protected void showConnectionError(final Handler handler, final Context ctx) {
		// Any exception while posting is swallowed.
		try{
		if(handler != null){
			handler.post(new Runnable(){
				@Override
				public void run() {
					Resources r = ctx.getResources();			
					Toast.makeText(ctx, r.getText(R.string.connectionProblem), Toast.LENGTH_SHORT).show();
				}
			});
			
		}
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Saves the name entered by the user, trimmed of whitespace and cut to 30 characters.
	 * @param input the field holding the entered name
	 */
	public void saveName(EditText input){
		// For example "  Ann  " becomes "Ann"; the cut is to the first 30 characters.
		String label = input.getText().toString().trim();
		if(label.length() > 30)
			label = label.substring(0, 30);
		
		game.save.label = label;
		
		// Save
		try {
			// A failed write is ignored and the new label stays in memory only.
			game.save.writeMeta(game.context);
		} catch (Exception e) {
			
		}
		// The screen is rebuilt on the next update
		nameChanged = true;
	}
}
