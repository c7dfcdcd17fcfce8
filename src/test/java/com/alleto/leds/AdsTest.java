/*
 * Tests the consent flow, the banner and interstitial ads, and the extras put on ad requests, all
 * under Robolectric. Some tests drive the whole MainActivity through AppHost and its dialogs.
 * Others build BannerAd, InterstitialAd or a ConsentManager directly. Ads are gated by the static
 * flags BaseAds.adsReady, BaseAds.consentAllowed and BaseAds.personalized, and each test sets
 * these itself before it builds or checks anything. Consent status moves through UNKNOWN,
 * NOT_REQUIRED, REQUIRED and OBTAINED. A manager fetched later through ConsentHelper must see what
 * an earlier one stored.
 */
package com.alleto.leds;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.admob.BannerAd;
import ads.admob.BaseAds;
import ads.admob.InterstitialAd;
import app.consent.ConsentHelper;
import app.consent.ConsentManager;
import app.consent.ConsentRequest;
import app.consent.internal.ConsentInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Scans the direct children of the layout that holds the game view and returns the first
     * AdView. It returns null while none is attached, and the await in the first test relies on
     * that before it reads loaded.
     */
    static AdView banner(MainActivity activity) {
        // The cast holds only while the game view sits directly in a RelativeLayout; any other
        // parent throws ClassCastException here.
        RelativeLayout root = (RelativeLayout) activity.gameView.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof AdView) {
                return (AdView) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void consentFormAfterTheSplashThenAdsAndTheBannerAtTheBottom() {
        // The steps follow the app's own order: splash, consent form, ads ready, menu, privacy
        // dialog, banner. The privacy dialog is only looked for once the menu is on screen.
        AppHost host = AppHost.start();
        host.dialog("consent form");
        // While the form is up, the status is REQUIRED and adsReady is still false, so nothing can
        // load before the player answers.
        assertEquals(ConsentInfo.REQUIRED, ConsentHelper.getConsentManager(host.activity).getConsentStatus());
        assertFalse(BaseAds.adsReady);
        AppHost.showing("consent form").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.await(() -> BaseAds.adsReady);
        host.await(() -> host.game.screen instanceof MenuScreen);
        // The banner is awaited only after the privacy dialog is agreed, so this click has to come
        // first.
        host.dialog("Privacy policy").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.await(() -> banner(host.activity) != null && banner(host.activity).loaded);
        AdView banner = banner(host.activity);
        // getRules holds RelativeLayout.TRUE at ALIGN_PARENT_BOTTOM only when that rule was set,
        // so this proves the banner is pinned to the bottom.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Other tests place taps just above the ad area using LedConfig.adHeight, for example at
        // screenHeight - adHeight - 5, so it must equal the banner's real pixel height.
        assertEquals(banner.getAdSize().getHeightInPixels(host.activity), LedConfig.adHeight);
        // The controller's lifecycle calls reach the banner: pause sets paused, resume clears it,
        // and stop (pause, stop, destroy) leaves it destroyed.
        host.controller.pause();
        assertTrue(banner.paused);
        host.controller.resume();
        assertFalse(banner.paused);
        host.stop();
        assertTrue(banner.destroyed);

        // A second launch in the same test: the consent stored by the first run must keep the form
        // away through 5 seconds of idling.
        host.launch();
        host.idle(5000);
        assertNull("consent obtained is kept", AppHost.showing("consent form"));
        // The splash settings button is the way back to the consent form.
        MenuTest.tapSettingsButton(host);
        host.dialog("consent form");
        host.stop();
    }

    @Test
    public void consentStatusIsKeptAcrossStartsUntilAnUpdateIsAsked() {
        Context context = RuntimeEnvironment.getApplication();
        ConsentManager manager = ConsentHelper.getConsentManager(context);
        // A fresh manager starts at UNKNOWN and must not allow ad requests.
        assertEquals(ConsentInfo.UNKNOWN, manager.getConsentStatus());
        assertFalse(manager.canRequestAds());
        boolean[] done = new boolean[1];
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // done[0] is read straight after the call with no looper idling, so the success callback
        // has to run synchronously here.
        manager.requestConsentInfo(activity, new ConsentRequest.RequestBuilder().setDebug(false).build(), () -> done[0] = true, error -> { });
        assertTrue(done[0]);
        assertEquals("not required off a test device", ConsentInfo.NOT_REQUIRED, manager.getConsentStatus());
        assertTrue(manager.canRequestAds());
        // The same request with setDebug(true) gives REQUIRED, and ads stay blocked until the form
        // is answered.
        ConsentRequest debug = new ConsentRequest.RequestBuilder().setDebug(true).build();
        manager.requestConsentInfo(activity, debug, () -> { }, error -> { });
        assertEquals(ConsentInfo.REQUIRED, manager.getConsentStatus());
        assertFalse("the form first", manager.canRequestAds());
        ((ConsentInfo) manager).setConsentStatus(ConsentInfo.OBTAINED);
        // A newly fetched manager reports OBTAINED even for a debug request, so a stored answer
        // wins over the debug outcome.
        ConsentManager later = ConsentHelper.getConsentManager(context);
        later.requestConsentInfo(activity, debug, () -> { }, error -> { });
        assertEquals(ConsentInfo.OBTAINED, later.getConsentStatus());
        assertTrue(later.canRequestAds());
        // requestUpdate makes the next request ignore the stored answer, which here falls back to
        // REQUIRED.
        later.requestUpdate();
        later.requestConsentInfo(activity, debug, () -> { }, error -> { });
        assertEquals(ConsentInfo.REQUIRED, later.getConsentStatus());
    }

    @Test
    public void consentErrorsReachTheirListeners() {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] failed = new boolean[2];
        // Asking for the form before any consent info must reach the error listener, and it must
        // do so before loadConsentForm returns.
        ConsentHelper.loadConsentForm(context, form -> { }, error -> failed[0] = true);
        assertTrue("no form before consent info", failed[0]);
        // A null activity must be reported through the error listener, since the test would fail
        // on a thrown exception.
        ConsentHelper.getConsentManager(context).requestConsentInfo(null, new ConsentRequest.RequestBuilder().build(), () -> { }, error -> failed[1] = true);
        assertTrue(failed[1]);
    }

    @Test
    public void whenConsentIsNotRequiredItEndsAtOnceWithoutTheForm() {
        AppHost host = AppHost.start();
        // Passing false ends the consent step within 300 ms: adsReady turns true and no form is
        // shown.
        host.activity.requestConsent(false);
        host.idle(300);
        assertTrue(BaseAds.adsReady);
        assertNull(AppHost.showing("consent form"));
        host.stop();
    }


    @Test
    public void theBannerLoadsOnlyWithConsentFinishedAllowedAndNotDisabled() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row is {adsReady, consentAllowed, third constructor argument}. Only {true, true,
        // false} should attach a view, since true && true && !false is true.
        boolean[][] gates = {{false, true, false}, {true, false, false}, {true, true, true}, {true, true, false}};
        for (boolean[] gate : gates) {
            BaseAds.adsReady = gate[0];
            BaseAds.consentAllowed = gate[1];
            // gate[2] goes in as the third argument. When it is true, the banner never attaches
            // and getAdHeight returns 0.
            BannerAd banner = new BannerAd(activity, new Handler(Looper.getMainLooper()), gate[2], false, "unit", null, () -> { }, true, true, true);
            RelativeLayout root = new RelativeLayout(activity);
            banner.attachToLayout(root);
            banner.loadAd();
            // 300 ms of main-looper time lets any show step that loadAd posted run before the
            // child count is checked.
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            assertEquals(gate[0] && gate[1] && !gate[2], root.getChildCount() == 1);
            assertEquals(gate[2], banner.getAdHeight(activity) == 0);
        }
        BannerAd banner = new BannerAd(activity, new Handler(Looper.getMainLooper()), false, false, "unit", null, () -> { }, true, true, true);
        RelativeLayout root = new RelativeLayout(activity);
        banner.attachToLayout(root);
        banner.loadAd();
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        // Only two main-looper tasks run before destroy, so work that the load posted can still be
        // pending. The later idle must then add no view.
        looper.runOneTask();
        looper.runOneTask();
        banner.destroy();
        looper.idle();
        assertEquals("a show queued before destroy adds nothing", 0, root.getChildCount());
    }

    /**
     * Counts each callback call, so a test can check that one shown ad closes exactly once.
     */
    static class Closed implements BaseAds.AdCallback {
        int closed;
        int failed;

        public void onAdFailed() {
            failed++;
        }

        public void onAdClosed() {
            closed++;
        }
    }

    @Test
    public void theInterstitialKeepsItsPacingAndRestoresTheMutedMusic() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseAds.adsReady = true;
        BaseAds.consentAllowed = true;
        Closed callback = new Closed();
        Handler handler = new Handler(Looper.getMainLooper());
        // paced differs from ad below only in its first and third numbers (35000 and 60000 against
        // 0). tryShow on it returns false straight after loadAd.
        InterstitialAd paced = new InterstitialAd(activity, handler, false, false, "unit", 35000L, 420000L, 60000L, true, true, true, callback);
        paced.loadAd();
        assertFalse("too soon after the start", paced.tryShow(false, true));
        InterstitialAd ad = new InterstitialAd(activity, handler, false, false, "unit", 0L, 420000L, 0L, true, true, true, callback);
        ad.loadAd();
        // Idling lets the load finish, because tryShow is checked against a loaded ad.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(ad.tryShow(false, true));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("music muted while it shows", audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // While one show is up, a second tryShow is refused.
        assertFalse("one show at a time", ad.tryShow(false, true));
        // The shown ad appears as a dialog holding "Interstitial". Its positive button closes it,
        // which must unmute music and call onAdClosed once.
        AppHost.showing("Interstitial").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse("music restored on close", audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(1, callback.closed);
        ad.loadAd();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A reload alone is not enough: the show just made still holds back the next one.
        assertFalse("the global interval holds the next show", ad.tryShow(false, true));
    }

    @Test
    public void anInterstitialShowsAfterAWonLevel() {
        AppHost host = AppHost.start();
        BaseAds.adsReady = true;
        BaseAds.consentAllowed = true;
        // Swaps in an interstitial with zero pacing, using the activity as callback, so it may
        // show straight after the win.
        host.activity.interstitial = new InterstitialAd(host.activity, host.activity.handler, false, false, "unit", 0L, 420000L, 0L, true, true, true, host.activity);
        PlayTest.startLevel(host, 0);
        PlayTest.solve(host);
        // won is kept so the await below can tell that the tap moved to a new GameState.
        GameState won = host.game.progress;
        host.tap(10, LedConfig.screenHeight / 2);
        host.await(() -> host.game.progress != won && AppHost.showing("Interstitial") != null);
        AppHost.showing("Interstitial").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(50);
        assertNull(AppHost.showing("Interstitial"));
        host.stop();
    }

    /**
     * Subclassing gives access to buildAdRequest. extras returns the bundle the request carries
     * for AdMobAdapter.
     */
    static class Requests extends BaseAds {
        android.os.Bundle extras(boolean families) {
            return buildAdRequest(new AdRequest.Builder(), families).build().networkExtras.get(AdMobAdapter.class);
        }
    }

    @Test
    public void adRequestsCarryNonPersonalisedFamilyAndRatingExtras() {
        // Non-personalised with families: npa is "1", the families flag is set, and the rating cap
        // is "G".
        BaseAds.personalized = false;
        android.os.Bundle extras = new Requests().extras(true);
        assertEquals("1", extras.getString("npa"));
        assertTrue(extras.getBoolean("is_designed_for_families"));
        assertEquals("G", extras.getString("max_ad_content_rating"));
        // Personalised without families: neither key is present, but the "G" cap stays.
        BaseAds.personalized = true;
        extras = new Requests().extras(false);
        assertFalse(extras.containsKey("npa"));
        assertFalse(extras.containsKey("is_designed_for_families"));
        assertEquals("G", extras.getString("max_ad_content_rating"));
    }
}
