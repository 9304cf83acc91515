/*
 * Splash screen that hides the navigation bar, waits about two seconds on a worker thread, and
 * then, back on the UI thread, opens MainHome with a slide transition and finishes itself.
 * Pressing back clears running before finishing, so when the timer later reaches doFinish it opens
 * nothing.
 */
package com.melsarix.gotournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * Milliseconds between the timer starting in onCreate and the switch to MainHome.
     */
    private static final long DURATION = 2000;
    private boolean running;

    private long starter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        splashBackground();
    }

    private void splashBackground() {
        starter = System.currentTimeMillis();
        running = true;
        Thread background = new Thread() {
            public void run() {
                try {
                    long end = System.currentTimeMillis();
                    // Sleeps only for the remaining time; for example, with 15 ms already elapsed
                    // it sleeps 2000 − 15 = 1985 ms.
                    if ((end - starter) < DURATION) {
                        try {
                            sleep((starter + DURATION) - end);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doFinish();
                        }
                    });
                }
            }
        };
        background.start();
    }

    private void doFinish() {
        if (running) {
            Intent it = new Intent(this, MainHome.class);
            startActivity(it);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // Finishing removes the splash from the back stack, so pressing back from MainHome
            // does not return here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (running) {
            running = false;
        }
        finish();
    }
}
