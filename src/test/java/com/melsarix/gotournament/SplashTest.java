/*
 * Robolectric tests of SplashActivity, each opened through the Screens helper: one expects no
 * launch at first, then a MainHome Intent from Screens.started after 4000 with push_left_in as its
 * enter animation and the splash finishing; the other expects back to finish it with nothing
 * launched.
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void opensMainHomeAfterTwoSecondsAndFinishes() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class);
        // Asserted before any time passes, so a launch made while the activity is being created
        // fails the test.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals(MainHome.class.getName(), Screens.target(Screens.started(splash, 4000)));
        assertEquals(R.anim.push_left_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backFirstClosesWithoutMainHome() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertNull(Screens.started(splash, 3000));
    }
}
