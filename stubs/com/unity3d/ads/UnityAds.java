// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): load makes a video ready, show
// reports its start and a completed finish to the listener given at initialize, or an error for a
// placement that was not loaded.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState {
        SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static IUnityAdsListener listener;
    private static final Set<String> loaded = new HashSet<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    public static void load(String placementId) {
        loaded.add(placementId);
        listener.onUnityAdsReady(placementId);
    }

    public static boolean isReady() {
        return !loaded.isEmpty();
    }

    public static void show(Activity activity, String placementId) {
        if (!loaded.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        // Always COMPLETED here, unlike Unity Ads, where a skipped video reports SKIPPED.
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
