// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): load makes a video ready, show
// reports its start and a completed finish to the listener given at initialize.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
        SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
    }

    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    public static void load(String placementId) {
        ready = true;
        listener.onUnityAdsReady(placementId);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
