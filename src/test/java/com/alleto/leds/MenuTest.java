/*
 * Tests MainActivity's menus through AppHost: the privacy dialog, the main menu buttons, sound,
 * the play menu, the about screen, the back and volume keys, and Screen hit testing. Most taps go
 * through tapHit, so each button is reached by the index of the hit rectangle its screen
 * registered. The index order is fixed by these tests: 0 play, 1 share, 2 about, 3 our games, 4
 * sound. Some state outlives host.stop and host.launch, namely the stored flags and the save file,
 * and several tests check exactly that.
 */
package com.alleto.leds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.admob.BaseAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Sends a back key-down straight to onKeyDown and returns whether the activity consumed it.
     */
    static boolean back(AppHost host) {
        return host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Idles so the start is recorded, then returns the data URI of the next started activity.
     * getNextStartedActivity removes that intent from the queue, so each started activity can be
     * read only once.
     */
    static String opened(AppHost host) {
        host.idle(50);
        return shadowOf(host.activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void theFadeInSceneGivesWayToTheMainMenuAfterTwoSeconds() {
        AppHost host = AppHost.start();
        long start = System.currentTimeMillis();
        host.game.screen = new FadeInScene(host.game);
        host.await(() -> host.game.screen instanceof MenuScreen);
        // await idles in 20 ms steps with real sleeps, so wall time measures how long FadeInScene
        // held before MenuScreen took over.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        host.stop();
    }

    @Test
    public void privacyDialogAgreeStoresTheTickAndIsSkippedUntilTheSplashButtonClearsIt() {
        AppHost host = AppHost.start().toMenu();
        AlertDialog dialog = host.dialog("Privacy policy");
        // The dialog's view is a ScrollView around a LinearLayout, with the body text at child 0
        // and the checkbox at child 1. The exit test relies on these indices too.
        LinearLayout content = (LinearLayout) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
        String text = ((TextView) content.getChildAt(0)).getText().toString();
        assertEquals(host.activity.getString(R.string.priv_body) + host.activity.getString(R.string.priv_adv_family), text);
        ((CheckBox) content.getChildAt(1)).performClick();
        // The tick is stored as soon as the box is clicked, before any button.
        assertTrue(host.game.getFlag("privacy"));
        // The neutral button opens the policy page but must leave the dialog open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("http://www.studio.example/privacy", opened(host));
        assertTrue("Read online keeps the dialog open", dialog.isShowing());
        // The positive button sets consentAllowed and dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(50);
        assertTrue(BaseAds.consentAllowed);
        assertFalse(dialog.isShowing());
        host.stop();

        // Clearing the static flag first means the next assertion proves that the relaunch set it
        // again.
        BaseAds.consentAllowed = false;
        host.launch();
        host.toMenu();
        host.idle(200);
        assertTrue("a stored tick skips the dialog and counts as agreed", BaseAds.consentAllowed);
        // Only the first run's privacy dialog is counted, so the relaunch showed no dialog at all.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Clearing the flag through the settings button brings the dialog back on the next visit
        // to the menu.
        tapSettingsButton(host);
        assertFalse(host.game.getFlag("privacy"));
        host.toMenu();
        assertTrue(host.dialog("Privacy policy").isShowing());
        host.stop();
    }

    /** The splash's settings button, touched as a player does. */
    static void tapSettingsButton(AppHost host) {
        // Forces SplashState, then taps the centre horizontally at y = min(width, height) / 12 +
        // 20. On a 480 by 800 screen that is 480 / 12 + 20 = 60.
        host.game.screen = new SplashState(host.game);
        host.tap(LedConfig.screenWidth / 2, Math.min(LedConfig.screenWidth, LedConfig.screenHeight) / 12 + 20);
        // If the privacy flag is already false, this returns at once without proving the tap did
        // anything.
        host.await(() -> !host.game.getFlag("privacy"));
    }

    @Test
    public void privacyDialogExitFinishesTheActivity() {
        AppHost host = AppHost.start().toMenu();
        AlertDialog dialog = host.dialog("Privacy policy");
        ((CheckBox) ((LinearLayout) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0)).getChildAt(1)).performClick();
        // Exit after a tick finishes the activity. consentAllowed stays false, and the tick is
        // cleared again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle(50);
        assertTrue(host.activity.isFinishing());
        assertFalse(BaseAds.consentAllowed);
        assertFalse("a declined dialog shows again", host.game.getFlag("privacy"));
        host.stop();
    }

    @Test
    public void mainMenuButtonsOpenTheirScreensAndTheOurGamesDialog() {
        AppHost host = AppHost.start().toMenu();
        Class<?>[] screens = {PlayMenuScreen.class, ShareScreen.class, AboutScreen.class};
        // Hit rectangles 0 to 2 open their screens in order, and back must return to MenuScreen
        // before the next tap.
        for (int i = 0; i < screens.length; i++) {
            host.tapHit(i);
            Class<?> screen = screens[i];
            host.await(() -> screen.isInstance(host.game.screen));
            assertTrue(back(host));
            host.await(() -> host.game.screen instanceof MenuScreen);
        }
        // Index 3 opens the "Our games" dialog, whose positive button starts a store search.
        host.tapHit(3);
        host.dialog("Our games").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(50);
        assertEquals("market://search?q=pub:Example Studio", opened(host));
        host.stop();
    }

    @Test
    public void theSoundButtonTurnsSoundOnAndOffAndSoundsPlayOnlyWhileOn() {
        AppHost host = AppHost.start().toMenu();
        // As the code uses it, game.paused is false at first and playSound(1) does not play
        // R.raw.plum. After the toggle it is true and the sound plays.
        assertFalse(host.game.paused);
        host.game.audio.playSound(1);
        assertFalse(shadowOf(host.game.audio.pool).wasResourcePlayed(R.raw.plum));
        host.tapHit(4);
        host.await(() -> host.game.paused);
        host.game.audio.playSound(1);
        assertTrue(shadowOf(host.game.audio.pool).wasResourcePlayed(R.raw.plum));
        host.tapHit(4);
        host.await(() -> !host.game.paused);
        host.stop();
    }

    @Test
    public void playMenuNewGameDeletesTheSaveAndATapOutsideGoesBack() throws Exception {
        AppHost host = AppHost.start();
        // An 8 by 8 game is saved first, so New game has a save file to delete.
        host.game.progress = new GameState(8, 8, host.game, 0);
        GameState.saveGame(host.activity, host.game.progress);
        host.toMenu().tapHit(0);
        host.await(() -> host.game.screen instanceof PlayMenuScreen);
        // On the play menu with a save, index 1 leads to GridScreen and removes savegame.
        host.tapHit(1);
        host.await(() -> host.game.screen instanceof GridScreen);
        assertFalse(host.activity.getFileStreamPath("savegame").exists());
        assertTrue(back(host));
        host.await(() -> host.game.screen instanceof MenuScreen);
        host.tapHit(0);
        host.await(() -> host.game.screen instanceof PlayMenuScreen);
        // A tap at x 5, just above the ad area, falls outside the play menu's buttons and goes
        // back.
        host.tap(5, LedConfig.screenHeight - LedConfig.adHeight - 5);
        host.await(() -> host.game.screen instanceof MenuScreen);
        host.stop();
    }

    @Test
    public void aboutShowsTheVersionAndItsImageAndAppsButtonLeadOnAndBack() {
        AppHost host = AppHost.start().toMenu();
        host.tapHit(2);
        host.await(() -> host.game.screen instanceof AboutScreen);
        // On the about screen, index 0 opens the web page and index 1 the "Our games" dialog,
        // while AboutScreen stays current underneath.
        host.tapHit(0);
        host.await(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
        assertEquals("http://www.studio.example", opened(host));
        host.tapHit(1);
        AlertDialog dialog = host.dialog("Our games");
        assertTrue("the about screen stays under the page and the dialog", host.game.screen instanceof AboutScreen);
        // The negative button closes the dialog without starting any activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle(50);
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
        host.tap(1, LedConfig.screenHeight - 1);
        host.await(() -> host.game.screen instanceof MenuScreen);
        host.stop();
    }

    @Test
    public void backReturnsFromEachScreenAndFinishesFromTheMainMenu() {
        AppHost host = AppHost.start().toMenu();
        // Back from each of these four screens lands on MenuScreen. The two play scenes below go
        // back to other screens.
        Screen[] screens = {new PlayMenuScreen(host.game), new GridScreen(host.game), new AboutScreen(host.game), new ShareScreen(host.game)};
        for (Screen screen : screens) {
            host.game.screen = screen;
            assertTrue(back(host));
            host.await(() -> host.game.screen instanceof MenuScreen);
        }
        host.game.screen = new LedGridScene(host.game);
        assertTrue(back(host));
        host.await(() -> host.game.screen instanceof PlayMenuScreen);
        // Back in a running game goes to GridScreen and writes savegame.
        host.game.screen = new GameRunState(host.game);
        assertTrue(back(host));
        host.await(() -> host.game.screen instanceof GridScreen);
        assertTrue(host.activity.getFileStreamPath("savegame").exists());
        host.game.screen = new MenuScreen(host.game);
        assertTrue(back(host));
        assertTrue(host.activity.isFinishing());
        host.stop();
    }

    @Test
    public void volumeKeysChangeTheMusicVolumeAndAreConsumed() {
        AppHost host = AppHost.start();
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, one up gives 6 and two downs give 4, so each key moves the music volume
        // by one step and is consumed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.stop();
    }

    @Test
    public void hitTestingExcludesEdgesAndTheFirstRectangleWins() {
        AppHost host = AppHost.start();
        Screen screen = new AboutScreen(host.game);
        assertEquals(-1, screen.hitTestIndex(5, 5));
        assertEquals(-1, screen.lastHitIndex());
        // Rectangle 0 spans 0 to 10 and rectangle 1 spans 5 to 20. They overlap between 5 and 10.
        screen.addHitRect(0, 0, 10, 10);
        screen.addHitRect(5, 5, 20, 20);
        // (7,7) lies in both rectangles, and the earlier one is returned.
        assertEquals(0, screen.hitTestIndex(7, 7));
        assertEquals(1, screen.hitTestIndex(12, 12));
        // Points on an edge, at x 0 or x 20, miss. lastHitIndex keeps the last real hit, 1,
        // instead of resetting on a miss.
        assertEquals(-1, screen.hitTestIndex(0, 5));
        assertEquals(-1, screen.hitTestIndex(20, 12));
        assertEquals(1, screen.lastHitIndex());
        host.stop();
    }
}
