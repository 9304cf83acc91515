package com.melsarix.gotournament;

import static org.robolectric.shadow.api.Shadow.extract;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Test double for Audience Network's interstitial, which loads no ad here: each load succeeds on the
 * main thread a moment later, show() counts, and a test closes the ad on screen with dismiss().
 */
@Implements(InterstitialAd.class)
public class LoadedFbInterstitial {
    static int shown;
    private static InterstitialAd onScreen;
    @RealObject
    private InterstitialAd real;
    private InterstitialAdListener listener;
    private boolean loaded;

    @Implementation
    protected void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    @Implementation
    protected void loadAd() {
        // Posted rather than called directly, so onAdLoaded arrives after loadAd returns, as a
        // real load would.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(real);
            }
        });
    }

    @Implementation
    protected boolean isAdLoaded() {
        return loaded;
    }

    @Implementation
    protected boolean show() {
        // Cleared so the same ad cannot be shown again without another load.
        loaded = false;
        shown++;
        // Kept so dismiss() can reach the listener of the ad shown last.
        onScreen = real;
        return true;
    }

    /** The user closes the ad on screen. */
    static void dismiss() {
        ((LoadedFbInterstitial) extract(onScreen)).listener.onInterstitialDismissed(onScreen);
    }

    /**
     * Robolectric runs this between tests, so counts never carry over.
     */
    @Resetter
    public static void reset() {
        shown = 0;
        onScreen = null;
    }
}
