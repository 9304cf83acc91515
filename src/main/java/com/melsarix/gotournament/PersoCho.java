/*
 * Shows a character image whose tap leads to the BeginGame screen, with an interstitial ad in
 * between when one is ready. MainHome.ADS picks the ad network: "1" selects the Facebook Audience
 * Network ad, and any other value selects AdMob. onCreate initializes both SDKs and starts loading
 * both ads, so one may be ready by the time of the tap. When an ad is shown, the countdown starts
 * from the ad's close callback; when none is loaded, it starts at once. splashBackground then
 * shows a progress bar for about three seconds on a worker thread and hands back to the UI thread,
 * where doFinish opens BeginGame.
 */
package com.melsarix.gotournament;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class PersoCho extends AppCompatActivity {
    /**
     * Minimum time in milliseconds that the progress bar stays up before BeginGame starts; the
     * worker sleeps only whatever part of it is left.
     */
    private static final long DURATION = 3000;
    /**
     * Set true by splashBackground and checked by doFinish before it starts the next screen.
     */
    private boolean running;

    ProgressBar pgsBar;

    /**
     * Time taken when splashBackground begins; the worker thread measures elapsed time against it.
     */
    private long starter;
    ImageView ivPerso;

    InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial: loaded in onCreate, shown on a tap when ADS is "1", and released in
     * onDestroy.
     */
    private com.facebook.ads.InterstitialAd mIntr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ad SDKs are initialized before any ad object is created; the AdMob completion
        // callback is empty, so nothing here waits for it.
        MobileAds.initialize(PersoCho.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        AudienceNetworkAds.initialize(PersoCho.this);

        setContentView(R.layout.perso);

        // Loading at creation gives isAdLoaded a chance to be true by the time the image is
        // tapped.
        mIntr = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        mIntr.loadAd();

        // The unit id is set before prepareRequestAds calls loadAd on this object.
        mInterstitialAd = new InterstitialAd(PersoCho.this);
        mInterstitialAd.setAdUnitId(getString(R.string.adUnitInterstitialId));
        prepareRequestAds();

        pgsBar = findViewById(R.id.pBar);
        ivPerso = findViewById(R.id.ivPerso);
        // This tap is the only path from this screen to BeginGame.
        ivPerso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainHome.ADS.equals("1")) {
                    // If no Facebook ad is loaded, the countdown starts immediately; otherwise
                    // showFbInterstitial has already called show().
                    if (!showFbInterstitial()) {
                        splashBackground();
                    } else {

                        // Only the dismissal callback moves on, so BeginGame opens after the user
                        // closes the ad; the other callbacks just log.
                        mIntr.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                Log.e("TAG", "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                splashBackground();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                Log.d("TAG", "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                Log.d("TAG", "Interstitial ad impression logged!");
                            }
                        });

                        // Requests a further Facebook ad after the one just shown.
                        mIntr.loadAd();
                    }
                } else {
                    // showAdmobInterstitial also shows a toast and requests a new ad when none is
                    // ready, so this branch only has to start the countdown.
                    if (!showAdmobInterstitial()) {
                        splashBackground();
                    } else {
                        // On close, the countdown starts and another ad is requested; a failed
                        // load triggers another request.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                splashBackground();
                                prepareRequestAds();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                prepareRequestAds();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Each call sends a fresh AdRequest; it is called from onCreate, after every show attempt, and
     * from the listener.
     */
    private void prepareRequestAds() {
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only when a loaded ad was actually shown; in both branches a new request goes
     * out so that a later tap may find an ad ready.
     */
    public boolean showAdmobInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            prepareRequestAds();
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "ADS NOT LOADING SO LOADING PROBLEME", Toast.LENGTH_LONG).show();
            prepareRequestAds();
            return false;
        }
    }

    /**
     * Facebook counterpart of showAdmobInterstitial: it shows only an ad that is already loaded
     * and requests nothing itself, leaving any reload to the caller.
     */
    public boolean showFbInterstitial() {
        if (mIntr.isAdLoaded()) {
            mIntr.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records the start time and shows the bar, then a worker thread sleeps until DURATION ms have
     * passed since starter. For example, if the thread runs 40 ms after starter, it sleeps 3000 −
     * 40 = 2960 ms.
     */
    private void splashBackground() {
        starter = System.currentTimeMillis();
        running = true;
        // Shown here on the UI thread: a view changed from the background thread throws.
        pgsBar.setVisibility(View.VISIBLE);
        Thread background = new Thread() {
            public void run() {
                try {
                    long end = System.currentTimeMillis();
                    // The sleep is skipped once DURATION has already elapsed, which keeps
                    // Thread.sleep from receiving a negative argument.
                    if ((end - starter) < DURATION) {
                        try {
                            sleep((starter + DURATION) - end);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Because this is in finally, the bar is hidden and doFinish runs even when
                    // the sleep is interrupted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pgsBar.setVisibility(View.INVISIBLE);
                            doFinish();
                        }
                    });
                }
            }
        };
        background.start();
    }

    /**
     * Unlike SplashActivity, this method does not call finish(), so this screen stays on the back
     * stack under BeginGame.
     */
    private void doFinish() {
        if (running) {
            Intent it = new Intent(getApplicationContext(), BeginGame.class);
            startActivity(it);
        }
    }

    /**
     * Releases the Facebook ad before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        mIntr.destroy();
        super.onDestroy();
    }

}
