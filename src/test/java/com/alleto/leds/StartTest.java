/*
 * Starts the app and checks that it reaches the splash screen with its sprite arrays sized to the
 * icon tables in LedConfig, a HUD, eight rows in the last level's layout and a loader, then stops
 * the host.
 */
package com.alleto.leds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheSplashWithSpritesAndLevelsLoaded() {
        AppHost host = AppHost.start();
        assertTrue(host.game.screen instanceof SplashState);
        assertEquals(LedConfig.buttonIcons.length, host.activity.gameView.sprites.length);
        assertEquals(LedConfig.tillIconsCurrent.length, host.activity.gameView.buttonSprites.length);
        assertNotNull(host.activity.gameView.hud);
        assertEquals(8, Levels.getLayout(Levels.maxLevel - 1).length);
        assertNotNull(host.game.loader);
        host.stop();
    }
}
