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
        ll1 response = ll1.a(new StringReader("{\"responses\":[{\"ad_configs\":[{\"id\":\"a\",\"n\":2},{\"id\":\"b\"}],"
                + "\"common\":{\"ttl\":60},\"other\":[1]}],\"version\":{\"v\":1},\"actions\":[{\"name\":\"click\",\"info\":{\"url\":\"u\"}},"
                + "{\"info\":{}},{\"name\":\"view\"}]}"));
        assertEquals(2, response.a.size());
        assertEquals("a", response.a.get(0).a.getString("id"));
        assertEquals(2, response.a.get(0).a.getInt("n"));
        assertEquals(60, response.b.a.getInt("ttl"));
        assertEquals(2, response.c.size());
        assertEquals("click", response.c.get(0).a);
        assertEquals("u", response.c.get(0).b.getString("url"));
        assertNull(response.c.get(1).b);

        ll1 empty = ll1.a(new StringReader("{}"));
        assertTrue(empty.a.isEmpty() && empty.c.isEmpty());
        assertEquals(0, empty.b.a.length());

        for (String bad : new String[]{"[", "{\"responses\":[{},{}]}", "{\"actions\":[{\"name\":1}"}) {
            try {
                ll1.a(new StringReader(bad));
                fail(bad);
            } catch (bl1 expected) {
                assertEquals("unable to parse ServerResponse", expected.getMessage());
            }
        }
    }

    @Test
    public void aOneByOnePopupShowsOnALiveActivityAndIsDismissed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        oo0 popup = new oo0();
        popup.b(controller.get(), new View(controller.get()));
        android.widget.PopupWindow shown = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        assertEquals(1, shown.getWidth());
        popup.a();
        assertFalse(shown.isShowing());

        oo0 none = new oo0();
        none.b(RuntimeEnvironment.getApplication(), new View(controller.get()));
        none.a();
        controller.pause().stop().destroy();
        oo0 late = new oo0();
        late.b(controller.get(), new View(RuntimeEnvironment.getApplication()));
        assertSame(shown, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aChangedStatusFlagIsReportedForItsAdUnitOnlyWhenItChanges() {
        ll status = new ll(RuntimeEnvironment.getApplication(), "unit-1");
        com.google.android.gms.ads.internal.r shared = com.google.android.gms.ads.internal.r.A();
        shared.active.clear();
        status.C(new ms2(false));
        assertTrue("no change, no report", shared.active.isEmpty());
        status.C(new ms2(true));
        assertEquals(Boolean.TRUE, shared.active.get("unit-1"));
        status.C(new ms2(false));
        assertEquals(Boolean.FALSE, shared.active.get("unit-1"));
        new ll(RuntimeEnvironment.getApplication(), "").C(new ms2(true));
        assertFalse(shared.active.containsKey(""));
        assertEquals("unit-1", status.c());
    }

    @Test
    public void aBinderIsBoundToTheCustomRenderedAdDescriptor() {
        Binder binder = new Binder();
        l1 ad = new l1(binder);
        assertSame(binder, ad.asBinder());
        assertEquals("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd", ad.b);
    }
}
