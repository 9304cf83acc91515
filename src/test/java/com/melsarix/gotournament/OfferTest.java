package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Section 0's offer and check before GamePlay. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {
    /** Waits for the offer sheet, confirms it and answers the code sheet; gives the code sheet. */
    private static Dialog answer(MainActivity section, boolean right) throws Exception {
        assertNull(Screens.sheet(section));
        assertTrue(Screens.await(() -> Screens.sheet(section) != null, 4000));
        Dialog offer = Screens.sheet(section);
        offer.findViewById(R.id.btnConfirm).performClick();
        Dialog check = Screens.sheet(section);
        assertNotNull(check);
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
        assertTrue(ShadowToast.showedToast("Wrong ! please try again .. "));
        assertEquals(MainHome.class.getName(), Screens.target(Screens.started(section, 0)));
        check.onBackPressed();
        assertTrue(check.isShowing());
    }

    @Test
    public void otherSectionsShowNoSheet() throws Exception {
        MainActivity section = Screens.section(2);
        assertFalse(Screens.await(() -> Screens.sheet(section) != null, 3000));
    }
}
