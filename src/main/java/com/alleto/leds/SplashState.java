/*
 * Splash screen drawn on white: a settings button, a logo chosen for the screen width with a site
 * caption, and a loader near the bottom. Touching the button turns on auto-load, puts the button
 * in a waiting state and revokes privacy consent. onShow switches to FadeInScene and posts a
 * consent request once elapsedMs passes 4000 and at least 1000 ms have passed since the first
 * onShow.
 */
package com.alleto.leds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ads.admob.SettingsButton;
import ads.host.core.progress.ProgressLoader;
import game.engine.graphics.sprites.LedSprite;

public class SplashState extends Screen {

    private long startTime2 = 0;
    private LedSprite logo;
    private Paint textPaint;
    private final SettingsButton backdrop;

    public SplashState(GameState2 gameState) {
        super(gameState);
        int[] screenSizes = {240, 320, 540};
        int[] resIds = {R.drawable.logo_160, R.drawable.no_logo, R.drawable.logo_480};
        logo = LedSprite.create(game.context, LedConfig.screenWidth, screenSizes, resIds);
        if (game.loader == null) game.loader = new ProgressLoader(LedConfig.screenWidth, LedConfig.screenHeight);
        textPaint = game.loader.getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // One fifteenth of the shorter side: 720x1280 gives 48.
        textPaint.setTextSize(Math.min(LedConfig.screenWidth, LedConfig.screenHeight) / 15f);
        backdrop = new SettingsButton(LedConfig.screenWidth, LedConfig.screenHeight);
    }

    private void startGame() {
        game.activity.setAutoLoad(true);
        backdrop.setWaiting();
        PrivacyDialog.revokeConsent(game);
    }

    private void finishSplash() {
        game.screen = new FadeInScene(game);
        // The consent request is posted to the handler instead of being called directly.
        game.activity.handler.post(new Runnable() {
            public void run() {
                game.activity.requestConsent(true);
            }
        });
    }

    public void onShow() {
        // Set only on the first onShow, so the 1000 ms minimum counts from when the splash first
        // appeared.
        if (startTime2 == 0) startTime2 = System.currentTimeMillis();
        int aaa = elapsedMs();
        if (aaa > 4000 && System.currentTimeMillis() - startTime2 > 1000) {
            finishSplash();
        }
    }

    public boolean onTouchStart(int x, int y, TouchEvent e) {
        if (backdrop.containsPoint(x, y)) {
            startGame();
            return true;
        }
        // Touches outside the button are not consumed here.
        return false;
    }

    public void draw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        backdrop.draw(canvas);
        if (logo != null) {
            logo.drawAt(canvas, LedConfig.screenWidth / 2, LedConfig.screenHeight / 2 - logo.getHeight() / 10);
            canvas.drawText("www.studio.example", LedConfig.screenWidth / 2, LedConfig.screenHeight / 2 + logo.getHeight() * 12 / 20, textPaint);
        }
        // Loader drawn at 90% of the canvas height: 1920 gives 1728.
        int bannerY = canvas.getHeight() * 9 / 10;
        if (game.loader != null) game.loader.draw(canvas, bannerY);
    }

    /**
     * Every plain touch is consumed.
     */
    public boolean onTouch(int x, int y) {
        return true;
    }

}
