/*
 * Robolectric tests of four classes in this package: reading a ServerResponse from JSON,
 * OffscreenPopup's one-by-one popup window, AdUnitStatusListener reporting status flags into the
 * shared AdsService map, and the binder and interface descriptor held by CustomRenderedAdProxy.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.Binder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.StringReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class InternalAdsTest {

    @Test
    public void aServerResponseIsReadIntoActionsAdConfigsAndCommon() throws Exception {
        // The ad configs and common settings are read from the first entry of "responses". Of the
        // three actions, only two are kept, and the second of these has no info.
        ServerResponse response = ServerResponse.parse(new StringReader("{\"responses\":[{\"ad_configs\":[{\"id\":\"a\",\"n\":2},{\"id\":\"b\"}],"
                + "\"common\":{\"ttl\":60},\"other\":[1]}],\"version\":{\"v\":1},\"actions\":[{\"name\":\"click\",\"info\":{\"url\":\"u\"}},"
                + "{\"info\":{}},{\"name\":\"view\"}]}"));
        assertEquals(2, response.adConfigs.size());
        assertEquals("a", response.adConfigs.get(0).config.getString("id"));
        assertEquals(2, response.adConfigs.get(0).config.getInt("n"));
        assertEquals(60, response.common.settings.getInt("ttl"));
        assertEquals(2, response.actions.size());
        assertEquals("click", response.actions.get(0).name);
        assertEquals("u", response.actions.get(0).info.getString("url"));
        assertNull(response.actions.get(1).info);

        // An empty object still gives empty lists and empty settings rather than nulls.
        ServerResponse empty = ServerResponse.parse(new StringReader("{}"));
        assertTrue(empty.adConfigs.isEmpty() && empty.actions.isEmpty());
        assertEquals(0, empty.common.settings.length());

        // Each of these must fail with the same message: broken JSON, a well-formed "responses"
        // array with two entries, and an action whose name is a number.
        for (String bad : new String[]{"[", "{\"responses\":[{},{}]}", "{\"actions\":[{\"name\":1}"}) {
            try {
                ServerResponse.parse(new StringReader(bad));
                fail(bad);
            } catch (ServerResponseException expected) {
                assertEquals("unable to parse ServerResponse", expected.getMessage());
            }
        }
    }

    @Test
    public void aOneByOnePopupShowsOnALiveActivityAndIsDismissed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        OffscreenPopup popup = new OffscreenPopup();
        // Over a live activity the popup shows with width 1, and dismiss hides it again.
        popup.show(controller.get(), new View(controller.get()));
        android.widget.PopupWindow shown = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        assertEquals(1, shown.getWidth());
        popup.dismiss();
        assertFalse(shown.isShowing());

        OffscreenPopup none = new OffscreenPopup();
        // With the application context instead of an activity, show and then dismiss must not
        // throw.
        none.show(RuntimeEnvironment.getApplication(), new View(controller.get()));
        none.dismiss();
        controller.pause().stop().destroy();
        OffscreenPopup late = new OffscreenPopup();
        // After the activity is destroyed, show opens nothing: the latest popup window is still
        // the first one.
        late.show(controller.get(), new View(RuntimeEnvironment.getApplication()));
        assertSame(shown, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aChangedStatusFlagIsReportedForItsAdUnitOnlyWhenItChanges() {
        AdUnitStatusListener status = new AdUnitStatusListener(RuntimeEnvironment.getApplication(), "unit-1");
        com.google.android.gms.ads.internal.AdsService shared = com.google.android.gms.ads.internal.AdsService.get();
        // The AdsService map is shared, so it is cleared first to keep entries from earlier code
        // out of the checks.
        shared.active.clear();
        // A status of false matches the listener's starting state, so nothing is reported. Only
        // real changes are written under the ad unit's id.
        status.onStatusChanged(new Status(false));
        assertTrue("no change, no report", shared.active.isEmpty());
        status.onStatusChanged(new Status(true));
        assertEquals(Boolean.TRUE, shared.active.get("unit-1"));
        status.onStatusChanged(new Status(false));
        assertEquals(Boolean.FALSE, shared.active.get("unit-1"));
        // A listener with an empty ad unit id never writes to the map.
        new AdUnitStatusListener(RuntimeEnvironment.getApplication(), "").onStatusChanged(new Status(true));
        assertFalse(shared.active.containsKey(""));
        assertEquals("unit-1", status.getAdUnitId());
    }

    @Test
    public void aBinderIsBoundToTheCustomRenderedAdDescriptor() {
        Binder binder = new Binder();
        CustomRenderedAdProxy ad = new CustomRenderedAdProxy(binder);
        assertSame(binder, ad.asBinder());
        // The proxy answers the binder it was given and carries the custom-rendered-ad interface
        // descriptor.
        assertEquals("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd", ad.descriptor);
    }
}
