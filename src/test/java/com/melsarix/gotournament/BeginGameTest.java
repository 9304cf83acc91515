/*
 * Checks the sheet that BeginGame shows after its wait, as set by the config node that each test
 * writes to the database before opening the screen. With fb_choose "0" a redirect sheet offers a
 * link, and with "1" a promo sheet offers the first offer and, once that was installed, the
 * second. When offline, after the screen was left, or when fb_choose is missing, no sheet appears.
 * Screens.await runs the main looper while it waits, so database callbacks and delayed posts get
 * to run.
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The offers after the 5 s wait, as the database's fb_choose decides. */
@RunWith(RobolectricTestRunner.class)
public class BeginGameTest {
    /**
     * Writes every field under config. fb_setCancelable starts as "0", and the promo test removes
     * it before its second screen.
     */
    private static void config(String choose) {
        DatabaseReference config = Screens.db().child("config");
        String[][] values = {{"fb_choose", choose}, {"fb_cpaMsg", "Go on at the partner"}, {"fb_linkcpa", "https://example.com/cpa"},
                {"fb_title", "Dojo"}, {"fb_description", "First offer"}, {"fb_numRate", "4.5"}, {"fb_lurlsl", "https://example.com/one"},
                {"fb_linkimage", "file:///none/one.png"}, {"fb_setCancelable", "0"}, {"fb_title2", "Temple"},
                {"fb_description2", "Second offer"}, {"fb_numRate2", "3.9"}, {"fb_lurlsl2", "https://example.com/two"},
                {"fb_linkimage2", "file:///none/two.png"}};
        // Each pair sets one child to a string, so a later call overwrites the same keys; this is
        // how config("1") puts back a removed fb_choose.
        for (String[] value : values) {
            config.child(value[0]).setValue(value[1]);
        }
    }

    /**
     * Allows 7 s because the sheet appears only after the 5 s wait; the test fails if no sheet has
     * shown by then.
     */
    private static Dialog sheetAfterWait(BeginGame game) throws Exception {
        assertTrue(Screens.await(() -> Screens.sheet(game) != null, 7000));
        return Screens.sheet(game);
    }

    /**
     * The cast fails if the id does not belong to a TextView.
     */
    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineShowsNoSheet() throws Exception {
        config("1");
        // With no active network, no sheet shows even after 6 s, well past the 5 s wait.
        Screens.offline();
        BeginGame game = Screens.open(BeginGame.class);
        assertFalse(Screens.await(() -> Screens.sheet(game) != null, 6000));
    }

    @Test
    public void redirectSheetConfirmOpensTheLinkAndCancelGoesHome() throws Exception {
        config("0");
        // Both screens are opened together so that they wait at the same time; one sheet is
        // confirmed and the other is cancelled.
        BeginGame confirmed = Screens.open(BeginGame.class);
        BeginGame cancelled = Screens.open(BeginGame.class);
        Dialog redirect = sheetAfterWait(confirmed);
        assertEquals("Go on at the partner", text(redirect, R.id.tv_cpaMsg));
        // Confirm starts the cpa link and closes the sheet.
        redirect.findViewById(R.id.btnConfirm).performClick();
        assertEquals("https://example.com/cpa", Screens.target(Screens.started(confirmed, 0)));
        assertFalse(redirect.isShowing());

        Dialog unresolved = sheetAfterWait(cancelled);
        // With activity checking on, the link cannot start, so confirm only toasts and the sheet
        // stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app opens the link now
        unresolved.findViewById(R.id.btnConfirm).performClick();
        assertTrue(ShadowToast.showedToast("Unable to Connect Try Again..."));
        assertTrue(unresolved.isShowing());
        // Cancel toasts and sends the user to MainHome.
        unresolved.findViewById(R.id.btnCancel).performClick();
        assertTrue(ShadowToast.showedToast("Sorry you can't continue at this way , please try again !"));
        assertEquals(MainHome.class.getName(), Screens.target(Screens.started(cancelled, 0)));
    }

    @Test
    public void aLeftScreenOrAMissingChooseShowsNoSheet() throws Exception {
        config("1");
        // This screen shows its sheet, which is dismissed, and then the screen is destroyed.
        ActivityController<BeginGame> left = Robolectric.buildActivity(BeginGame.class).setup();
        sheetAfterWait(left.get()).dismiss();
        left.destroy();
        // With fb_choose removed, a new screen shows nothing within 6 s.
        Screens.db().child("config").child("fb_choose").setValue(null);
        BeginGame unchosen = Screens.open(BeginGame.class);
        assertFalse(Screens.await(() -> Screens.sheet(unchosen) != null, 6000));
        // Writing fb_choose "1" again does not bring a sheet back on the destroyed screen; a wait
        // of 0 ms runs the looper once and checks once.
        config("1");
        assertFalse(Screens.await(() -> Screens.sheet(left.get()) != null, 0));
    }

    @Test
    public void promoSheetInstallSwitchesToTheSecondAndLaterGoesHome() throws Exception {
        config("1");
        BeginGame first = Screens.open(BeginGame.class);
        Dialog promo = sheetAfterWait(first);
        assertEquals("Dojo", text(promo, R.id.textViewTittle));
        assertEquals("First offer", text(promo, R.id.descriptionDialog));
        // The rating is shown in parentheses, so "4.5" appears as "(4.5)".
        assertEquals("(4.5)", text(promo, R.id.rated));
        // Back leaves the sheet open while fb_setCancelable is "0".
        promo.onBackPressed();
        assertTrue(promo.isShowing());
        // Install stores toDlg2 = "1" in MyPref and opens the first offer's link.
        promo.findViewById(R.id.install).performClick();
        assertEquals("1", first.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("toDlg2", null));
        assertEquals("https://example.com/one", Screens.target(Screens.started(first, 0)));

        // With toDlg2 stored, the next screen shows the second offer's title, description and
        // rating.
        Screens.db().child("config").child("fb_setCancelable").setValue(null);
        BeginGame next = Screens.open(BeginGame.class);
        Dialog second = sheetAfterWait(next);
        assertEquals("Temple", text(second, R.id.textViewTittle));
        assertEquals("Second offer", text(second, R.id.descriptionDialog));
        assertEquals("(3.9)", text(second, R.id.rated));
        // Later goes to MainHome and closes the sheet.
        second.findViewById(R.id.laterBtn).performClick();
        assertEquals(MainHome.class.getName(), Screens.target(Screens.started(next, 0)));
        assertFalse(second.isShowing());
    }
}
