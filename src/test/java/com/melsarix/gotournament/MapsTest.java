/*
 * Tests MapsCho. Play opens PersoCho, showing a loaded interstitial first when ADS is "1". A
 * forced rate sheet appears when config's worksRate is "1", unless a rate was stored earlier.
 * Before each test, ads are off and worksRate is "1".
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    @Before
    public void flags() {
        MainHome.ADS = "0";
        MainHome.ADSUnityREWARD = "0";
        // Because of this, every test's MapsCho gets the rate sheet unless rates was stored.
        Screens.db().child("config").child("worksRate").setValue("1");
    }

    @Test
    public void playOpensPerso() throws Exception {
        MapsCho maps = Screens.open(MapsCho.class);
        maps.findViewById(R.id.ivPlay).performClick();
        assertEquals(PersoCho.class.getName(), Screens.target(Screens.started(maps, 0)));
    }

    @Test
    @Config(shadows = LoadedFbInterstitial.class)
    public void aLoadedAdShowsOnceBeforePerso() throws Exception {
        MainHome.ADS = "1";
        MapsCho maps = Screens.open(MapsCho.class);
        maps.findViewById(R.id.ivPlay).performClick();
        // Nothing starts while the ad is on screen; closing it opens PersoCho, and the ad was
        // shown exactly once.
        assertNull(Screens.started(maps, 0));
        LoadedFbInterstitial.dismiss();
        assertEquals(PersoCho.class.getName(), Screens.target(Screens.started(maps, 0)));
        assertEquals(1, LoadedFbInterstitial.shown);
    }

    @Test
    public void worksRateShowsTheForcedSheetWhoseRateIsStoredAndOpensTheStore() throws Exception {
        MapsCho maps = Screens.open(MapsCho.class);
        Dialog rate = Screens.sheet(maps);
        // Back does not close the rate sheet.
        rate.onBackPressed();
        assertTrue(rate.isShowing());

        // Rate stores rates = "1" in rate_checker and opens this package's store page.
        rate.findViewById(R.id.btnRate).performClick();
        assertEquals("1", maps.getSharedPreferences("rate_checker", Context.MODE_PRIVATE).getString("rates", null));
        assertEquals("https://play.google.com/store/apps/details?id=com.melsarix.gotournament",
                Screens.target(Screens.started(maps, 0)));
    }

    @Test
    public void ratedBeforeShowsNoSheet() {
        // With rates already stored, no sheet shows, although worksRate is "1".
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_checker", Context.MODE_PRIVATE).edit()
                .putString("rates", "1").commit();
        assertNull(Screens.sheet(Screens.open(MapsCho.class)));
    }

    @Test
    public void aLeftScreenStopsListening() {
        ActivityController<MapsCho> maps = Robolectric.buildActivity(MapsCho.class).setup();
        // This uses the same toast counting as MainHomeTest, here on textRate: one listener fewer
        // once the screen is destroyed.
        int listening = Screens.toastsAfter(() -> Screens.db().child("config").child("textRate").setValue("Rate us"));
        maps.destroy();
        assertEquals(listening - 1, Screens.toastsAfter(() -> Screens.db().child("config").child("textRate").setValue("Rate")));
    }
}
