/*
 * Runs the app without a device, either as a plain program through main or as a JUnit test. start
 * resolves the package's MAIN/LAUNCHER activity through the package manager, opens it with that
 * Intent, and takes the Intent that Screens.started returns after 5000. It then opens the named
 * screen with that Intent and has print walk the screen's decor view. main reports each failure's
 * trace on stderr and turns the result into an exit status.
 */
package com.melsarix.gotournament;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here, with Robolectric as its host: starts the manifest's MAIN/LAUNCHER activity,
 * lets its 2 s splash pass, starts the screen it opened and prints that screen's class and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, which reads it; false makes
        // Robolectric instrument the Android jars itself instead of using preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when every test passed, so a calling script can tell a failure
        // apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException when no activity of
        // the package declares MAIN/LAUNCHER.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Activity splash = Screens.open(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
        // A null result, or an Intent that names no component, makes the next line throw
        // NullPointerException.
        Intent next = Screens.started(splash, 5000);
        // next is passed on so the screen is opened with whatever the splash put into that Intent.
        Activity screen = Screens.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        System.out.println(screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks depth-first in child index order. A view that is not VISIBLE returns at once, so its
     * whole subtree is skipped, even visible children. Each text gets the same two-space indent
     * whatever its depth.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
