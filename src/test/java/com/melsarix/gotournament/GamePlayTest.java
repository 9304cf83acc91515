/*
 * Tests GamePlay's language buttons and the sign-up form behind them. A user without checkUser "1"
 * in MyPref gets a form that checks, in order, for empty fields, a valid email and matching
 * emails. A valid form saves the user under DataSaved/users, stores checkUser and opens MapsCho.
 * When offline, a valid form sends the user to MainHome instead. A registered user skips the form
 * and goes straight to MapsCho.
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Language choice and sign-up. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    /** Opens GamePlay with the given rewards flag and waits until its flags work. */
    private static GamePlay gamePlay(String rewards) throws Exception {
        // The static ad flags are set before the screen opens.
        MainHome.ADS = "0";
        MainHome.ADSUnityREWARD = rewards;
        GamePlay game = Screens.open(GamePlay.class);
        // Right after setup the buttons have no listeners yet, so the helper waits up to 4 s
        // before any click.
        assertFalse(game.findViewById(R.id.usa).hasOnClickListeners());
        assertTrue(Screens.await(() -> game.findViewById(R.id.usa).hasOnClickListeners(), 4000));
        return game;
    }

    /**
     * The same form is reused between calls, so each submit overwrites all four fields before
     * pressing the button.
     */
    private static void submit(Dialog form, String name, String age, String email, String confirm) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.age)).setText(age);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.confirmEmail)).setText(confirm);
        form.findViewById(R.id.customButton).performClick();
    }

    /**
     * commit writes at once, so the next screen already sees the user as signed up.
     */
    private static void registered() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("checkUser", "1").commit();
    }

    @Test
    public void formChecksRunInOrder() throws Exception {
        GamePlay game = gamePlay("0");
        game.findViewById(R.id.spanish).performClick();
        Dialog form = Screens.sheet(game);

        // An empty age gives "Empty Field", "kai@mail" has no dot after the @ and is rejected as
        // invalid, and differing emails give "Email not the same". None of these starts a screen.
        submit(form, "Kai", "", "kai@mail.com", "kai@mail.com");
        assertTrue(ShadowToast.showedToast("Empty Field !"));
        submit(form, "Kai", "12", "kai@mail", "kai@mail");
        assertTrue(ShadowToast.showedToast("Email not valid !"));
        submit(form, "Kai", "12", "kai@mail.com", "kay@mail.com");
        assertTrue(ShadowToast.showedToast("Email not the same !"));
        assertNull(Screens.started(game, 0));

        // Offline, a valid form toasts, opens MainHome and closes.
        Screens.offline();
        submit(form, "Kai", "12", "kai@mail.com", "kai@mail.com");
        assertTrue(ShadowToast.showedToast("No internet connection ! please try again ..."));
        assertEquals(MainHome.class.getName(), Screens.target(Screens.started(game, 0)));
        assertFalse(form.isShowing());
    }

    @Test
    public void validFormIsSavedAndOpensMaps() throws Exception {
        GamePlay game = gamePlay("0");
        game.findViewById(R.id.turk).performClick();
        Dialog form = Screens.sheet(game);
        // The name contains a dot and a slash, and the email has spaces around it; MapsCho may
        // take up to 1 s to start.
        submit(form, "Kai Jr./Kai", "12", " kai.w@mail.com ", "kai.w@mail.com");
        assertEquals(MapsCho.class.getName(), Screens.target(Screens.started(game, 1000)));
        assertFalse(form.isShowing());
        assertEquals("1", game.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("checkUser", null));

        // The one-element array lets the anonymous listener hand back what it reads.
        Object[] saved = new Object[1];
        Screens.db().child("DataSaved").child("users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // This is the key the test expects from the submitted values: the dots and slash
                // are replaced and the email's outer spaces are gone.
                saved[0] = snapshot.child("Name : Kai JrDOT3_Kai ; Age : 12 ; Emol : kaiDOT3wA3ROBAmailDOT3com").getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // If the listener never fires, saved[0] stays null and the next assertion fails; the
        // stored value is an empty string.
        Screens.await(() -> saved[0] != null, 1000);
        assertEquals("", saved[0]);
    }

    @Test
    public void registeredUserGoesToMapsDirectlyOrThroughTheVideo() throws Exception {
        registered();
        GamePlay game = gamePlay("0");
        // A registered user gets no form and goes straight to MapsCho.
        game.findViewById(R.id.usa).performClick();
        assertNull(Screens.sheet(game));
        assertEquals(MapsCho.class.getName(), Screens.target(Screens.started(game, 0)));

        // With the rewards flag set to "1", the test still expects MapsCho to start.
        GamePlay rewarded = gamePlay("1");
        rewarded.findViewById(R.id.usa).performClick();
        assertEquals(MapsCho.class.getName(), Screens.target(Screens.started(rewarded, 0)));
    }

    @Test
    public void emailValidation() {
        // Dots, hyphens and a multi-part domain pass; a domain with no dot and a space in the
        // local part fail.
        assertTrue(GamePlay.isEmailValid("kai.w-1@mail.co.uk"));
        assertFalse(GamePlay.isEmailValid("kai@mail"));
        assertFalse(GamePlay.isEmailValid("kai mail@mail.com"));
    }
}
