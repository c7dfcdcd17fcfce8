/*
 * Holds a position and a step into flashFrames, starting from Rand.nextInt(6). drawFrame draws
 * sprite 21 when singleColor is set; otherwise it draws sprite 22 for steps 0 to 2 and sprite 24
 * for steps 3 to 5.
 */
package com.alleto.leds;

import android.graphics.Canvas;

import java.io.Serializable;
import game.engine.graphics.sprites.LedSprite;
import common.game.engine.util.Rand;

public class LedFrame implements Serializable{

     public static final int[] flashFrames={
         22,22,22,24,24,24
     };

    public int frameIndex=0;
    public boolean singleColor;
    public float posX,posY;

    public LedFrame(boolean single,int posX,int posY){
        this.singleColor=single;
        this.posX=posX;
        this.posY=posY;
        this.frameIndex= Rand.nextInt(flashFrames.length);
    }
    public boolean advanceFrame(){
        frameIndex++;
        // Wraps to 0 after step 5 and returns false on both paths.
        if(frameIndex>=flashFrames.length){frameIndex=0;return false;}
        return false;
    }

    public void drawFrame(Canvas canvas,float posX, float posY, LedSprite[] off) {
        if(singleColor){
            off[21].draw(canvas, posX, posY);
        }else{off[flashFrames[frameIndex]].draw(canvas, posX, posY);}
    }
}
