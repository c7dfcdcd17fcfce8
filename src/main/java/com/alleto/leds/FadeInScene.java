/*
 * Runs a brief intro scene over the shared particle background and moves to MenuScreen once
 * elapsedMs() exceeds 2000, or at the first touch. Each onShow call updates the background with a
 * false flag and steps frameIndex forward, stopping at the last alphaSteps index.
 */
package com.alleto.leds;

import android.graphics.Canvas;

public class FadeInScene extends Screen
{
    int frameIndex=0;
    public FadeInScene(GameState2 game){
        super(game);
        // An existing background is reused so its particle state carries across scenes.
        if(game.background==null){
            game.background = new ParticleBackground(game);
        }
        alphaSteps=new double[30];
        for(int i=0;i<alphaSteps.length;i++){

            // Falls linearly from 0.2 - 0.2/30 ≈ 0.193 at i=0 down to exactly 0 at i=29.
            alphaSteps[i]=0.2 - 0.2 * (i + 1) / alphaSteps.length;
        }
        game.background.setTargetOffset(120);
    }
    private void switchToNextScene() {
        game.screen = new MenuScreen(game);
    }
    @Override
    public void onShow() {
        game.background.update(false);
        if(frameIndex<alphaSteps.length-1){frameIndex++;}
        if (elapsedMs() > 2000) {

            switchToNextScene();

        }
    }
     @Override
   public boolean onTouchStart(int x, int y, TouchEvent t) {
        return false;
    }
    @Override
    public void draw(Canvas canvas) {
        game.gameView.drawFrame(canvas, false, true, true);
        game.background.drawOverlay(canvas, game, game.gameView.frameCounter,false);
    }

    @Override
    public boolean onTouch(int x, int y) {
        switchToNextScene();
        return true;
    }

    double[] alphaSteps=null;
}
