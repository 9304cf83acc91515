/*
 * Tests section 0 of MainActivity. After a short wait it shows an offer sheet; confirming it opens
 * a code sheet, and the user must type back the number shown. The right code opens GamePlay. A
 * wrong code toasts and goes to MainHome. With a loaded interstitial, the ad comes first and the
 * offer follows after it is closed. Other sections, and a section 0 that was destroyed, show no
 * sheet.
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Section 0's offer and check before GamePlay. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {
    /** Waits for the offer sheet, confirms it and answers the code sheet; gives the code sheet. */
    private static Dialog answer(MainActivity section, boolean right) throws Exception {
        // The offer is not there at once; it must appear within 4 s.
        assertNull(Screens.sheet(section));
        assertTrue(Screens.await(() -> Screens.sheet(section) != null, 4000));
        Dialog offer = Screens.sheet(section);
        // Confirming replaces the offer with the code sheet.
        offer.findViewById(R.id.btnConfirm).performClick();
        Dialog check = Screens.sheet(section);
        assertNotNull(check);
        // The right answer is the shown number itself; the wrong one appends a 0 to it.
        String code = ((TextView) check.findViewById(R.id.tvNumber)).getText().toString();
        ((EditText) check.findViewById(R.id.customEditText)).setText(right ? code : code + "0");
        check.findViewById(R.id.customButton).performClick();
        return check;
    }

    @Test
    public void rightCodeOpensGamePlay() throws Exception {
        MainActivity section = Screens.section(0);
        answer(section, true);
        assertEquals(GamePlay.class.getName(), Screens.target(Screens.started(section, 0)));
    }

    @Test
    public void wrongCodeToastsAndGoesHome() throws Exception {
        MainActivity section = Screens.section(0);
        Dialog check = answer(section, false);
        // A wrong code toasts and opens MainHome, and back does not close the code sheet.
        assertTrue(ShadowToast.showedToast("Wrong ! please try again .. "));
        assertEquals(MainHome.class.getName(), Screens.target(Screens.started(section, 0)));
        check.onBackPressed();
        assertTrue(check.isShowing());
    }

    @Test
    @Config(shadows = LoadedFbInterstitial.class)
    public void aLoadedAdShowsOnceBeforeTheOffer() throws Exception {
        MainActivity section = Screens.section(0);
        // The ad shows within 4 s, and the offer stays hidden until the ad is closed and the
        // looper has run.
        assertTrue(Screens.await(() -> LoadedFbInterstitial.shown > 0, 4000));
        assertNull(Screens.sheet(section));
        LoadedFbInterstitial.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LoadedFbInterstitial.shown);
        assertNotNull(Screens.sheet(section));
    }

    @Test
    public void otherSectionsAndALeftOfferShowNoSheet() throws Exception {
        // Section 2 never shows a sheet, and a section 0 destroyed right after setup shows none
        // within 3 s either.
        MainActivity section = Screens.section(2);
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("CHOOSE", 0);
        MainActivity left = Robolectric.buildActivity(MainActivity.class, offer).setup().destroy().get();
        assertFalse(Screens.await(() -> Screens.sheet(section) != null || Screens.sheet(left) != null, 3000));
    }
}
