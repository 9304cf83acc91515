/*
 * Tests that tapping the character in PersoCho starts BeginGame after a wait, and that when ADS is
 * "1" a loaded interstitial is shown once before that wait.
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PersoTest {
    @Test
    public void tapOpensBeginGameAfterTheWait() throws Exception {
        MainHome.ADS = "0";
        PersoCho perso = Screens.open(PersoCho.class);
        perso.findViewById(R.id.ivPerso).performClick();
        // Nothing starts within 2.5 s, but BeginGame starts within the next 2 s, so the wait ends
        // between those points.
        assertNull(Screens.started(perso, 2500));
        assertEquals(BeginGame.class.getName(), Screens.target(Screens.started(perso, 2000)));
    }

    @Test
    @Config(shadows = LoadedFbInterstitial.class)
    public void aLoadedAdShowsOnceBeforeTheWait() throws Exception {
        MainHome.ADS = "1";
        PersoCho perso = Screens.open(PersoCho.class);
        perso.findViewById(R.id.ivPerso).performClick();
        // The ad is closed at once, BeginGame starts within 4 s, and the ad was shown exactly
        // once.
        LoadedFbInterstitial.dismiss();
        assertEquals(BeginGame.class.getName(), Screens.target(Screens.started(perso, 4000)));
        assertEquals(1, LoadedFbInterstitial.shown);
    }
}
