package com.melsarix.gotournament;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Test helpers: start screens as Android would, wait for the app's threads, find its sheets. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** MainActivity opened on the given section, as MainHome's tiles open it. */
    static MainActivity section(int choose) {
        return open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("CHOOSE", choose));
    }

    /** Sleeps for real in small steps, running the main looper each time, until done or ms pass. */
    static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        // Real sleeps let the app's own threads and timers move on. Idling alone only runs work
        // already posted to the main looper.
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // Checked after done, so a 0 ms wait still idles and tests once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    /** The next screen that the activity starts within ms, or null. */
    static Intent started(Activity activity, long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Takes the started intent off the queue, so a second call sees the next one.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    static String target(Intent intent) {
        // Explicit intents give the class name, and link intents give their URL.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /** The sheet that the activity shows now (sheets left showing by earlier screens aside), or null. */
    static Dialog sheet(Activity activity) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwraps wrapped contexts until the activity is reached, so dialogs of other screens
            // never match.
            while (c instanceof ContextWrapper && c != activity) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // The dialog shown later wins, so the newest showing sheet is returned.
            if (c == activity && d.isShowing()) {
                found = d;
            }
        }
        return found;
    }

    /** How many toasts the listeners show for a change in the database. */
    static int toastsAfter(Runnable change) {
        int before = ShadowToast.shownToastCount();
        change.run();
        // Delivers the database callbacks before the toasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount() - before;
    }

    static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    static void offline() {
        // No active network makes the app treat itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
