package com.alleto.leds;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: starts MainActivity as the program does, plays the host's part for the surface and
 * the main looper, and waits for the game's own thread.
 */
class AppHost {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    GameState2 game;

    static AppHost start() {
        AppHost host = new AppHost();
        host.launch();
        return host;
    }

    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(50);
        game = game(activity);
        SurfaceHolder holder = activity.gameView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(activity.gameView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, LedConfig.screenWidth, LedConfig.screenHeight);
        }
        await(() -> game.resourcesLoaded);
    }

    /** Leaves the splash for the fade-in scene and taps on to the main menu, as a player does. */
    AppHost toMenu() {
        game.screen = new FadeInScene(game);
        tap(LedConfig.screenWidth / 2, LedConfig.screenHeight / 2);
        await(() -> game.screen instanceof MenuScreen);
        return this;
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.gameView.onTouchEvent(event);
        event.recycle();
    }

    /** Taps the middle of the hit rectangle that the current screen registered at index. */
    void tapHit(int index) {
        await(() -> game.screen.hitRects != null && game.screen.hitRects.size() > index);
        int[] rect = game.screen.hitRects.get(index);
        tap((rect[0] + rect[2]) / 2, (rect[1] + rect[3]) / 2);
    }

    /** Runs the main looper while the game's thread works, until the condition holds. */
    void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(20);
        }
    }

    /** Waits for a showing dialog whose title or message holds text. */
    android.app.AlertDialog dialog(String text) {
        android.app.AlertDialog[] found = new android.app.AlertDialog[1];
        await(() -> (found[0] = showing(text)) != null);
        return found[0];
    }

    static android.app.AlertDialog showing(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            org.robolectric.shadows.ShadowAlertDialog shadow = shadowOf((android.app.AlertDialog) dialog);
            if (dialog.isShowing() && (String.valueOf(shadow.getMessage()) + shadow.getTitle()).contains(text)) {
                return (android.app.AlertDialog) dialog;
            }
        }
        return null;
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /** The activity's game state, which it keeps to itself. */
    static GameState2 game(MainActivity activity) {
        return field(activity, "gameState");
    }

    /** A field that a screen keeps to itself. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the app as the system does when it is left. */
    void stop() {
        controller.pause().stop().destroy();
    }
}
