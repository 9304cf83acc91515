/*
 * Tests how MainHome sets its static ADS and ADSUnityREWARD flags and where its tiles lead. With
 * nothing cached and nothing in the database, the flags are "0" and "1". Values cached in the
 * "ads" preferences win on the next open. Values under config in the database override both and
 * are cached. A destroyed home stops reacting to changes.
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
    @Before
    public void emptyDatabase() {
        // Earlier tests leave data in the shared database, so each test starts by clearing it.
        Screens.db().setValue(null);
    }

    @Test
    public void firstLaunchDefaultsThenCachedValuesWin() {
        Screens.open(MainHome.class);
        assertEquals("0", MainHome.ADS);
        assertEquals("1", MainHome.ADSUnityREWARD);

        // commit writes at once, so the next MainHome reads these cached values.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE).edit()
                .putString("ads", "1").putString("adsunity", "0").commit();
        Screens.open(MainHome.class);
        assertEquals("1", MainHome.ADS);
        assertEquals("0", MainHome.ADSUnityREWARD);
    }

    @Test
    public void databaseValuesOverrideAndAreCached() {
        // Only config's values count: "a" holds a different ADS, and the users child holds no ad
        // settings.
        Screens.db().child("a").child("ADS").setValue("0");
        Screens.db().child("config").child("ADS").setValue("1");
        Screens.db().child("config").child("ADSUnityREWARD").setValue("0");
        Screens.db().child("users").child("Kai").setValue(""); // a later child without ad settings
        Screens.open(MainHome.class);
        assertEquals("1", MainHome.ADS);
        assertEquals("0", MainHome.ADSUnityREWARD);
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE)
                .getString("ads", null));
    }

    @Test
    public void aLeftHomeStopsListening() {
        ActivityController<MainHome> home = Robolectric.buildActivity(MainHome.class).setup();
        // Counts the toasts that all live listeners show for one change; after the destroy there
        // is exactly one fewer, so this home's listener was removed, even though homes from
        // earlier tests still listen.
        int listening = Screens.toastsAfter(() -> Screens.db().child("config").child("ADS").setValue("1"));
        home.destroy();
        assertEquals(listening - 1, Screens.toastsAfter(() -> Screens.db().child("config").child("ADS").setValue("0")));
    }

    @Test
    public void offlineKeepsTheDefaults() {
        Screens.db().child("config").child("ADS").setValue("1");
        shadowOf(Looper.getMainLooper()).idle(); // MainHomes of earlier tests still listen
        // A home opened offline keeps ADS at "0", although config holds "1".
        Screens.offline();
        Screens.open(MainHome.class);
        assertEquals("0", MainHome.ADS);
    }

    @Test
    public void tilesOpenTheirSectionsAndPrivacyItsPage() throws Exception {
        MainHome home = Screens.open(MainHome.class);
        // Tile i opens MainActivity with CHOOSE i; for example, line3 passes 2.
        int[] tiles = {R.id.lin1, R.id.line2, R.id.line3, R.id.line4};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent section = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), Screens.target(section));
            assertEquals(i, section.getIntExtra("CHOOSE", -1));
        }

        home.findViewById(R.id.priv).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Privacy.class.getName(), Screens.target(privacy));
        // Privacy, opened with the started intent, loads the bundled policy page into its WebView.
        WebView page = Screens.open(Privacy.class, privacy).findViewById(R.id.wbv);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    }
}
