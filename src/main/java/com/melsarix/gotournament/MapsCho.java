/*
 * Shows a screen whose play image opens PersoCho, with an interstitial first when one is ready.
 * The network is chosen by MainHome.ADS exactly as on the home screen. When online and the user
 * has not yet rated, a database listener reads rate settings. The listener then either shows a
 * forced rate sheet or, if MainHome.ADSUnityREWARD is "1", tries to play a Unity rewarded video. A
 * tap on the rate button stores "rates" = "1" in the "rate_checker" preferences, and that value
 * keeps later creations of this screen from attaching the listener. activeAct is cleared on
 * destroy so late callbacks do not show the sheet.
 */
package com.melsarix.gotournament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.marcoscg.dialogsheet.DialogSheet;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MapsCho extends AppCompatActivity {


    ImageView ivPlay;
    InterstitialAd mInterstitialAd;
    /**
     * Filled by the database callback, and null when the last root child lacks the key.
     */
    String textRate, worksRate, titleRate;
    DialogSheet dlgRates;
    private SharedPreferences rateChecking;
    SharedPreferences.Editor editorRateChcking;
    private com.facebook.ads.InterstitialAd mIntr;
    /**
     * Starts true and is set false in onDestroy. It is checked before attaching the listener and
     * before showing the rate sheet.
     */
    boolean activeAct = true;
    /** The rate listener, removed in onDestroy. */
    private ValueEventListener rateListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rateChecking = getApplicationContext().getSharedPreferences("rate_checker", Context.MODE_PRIVATE);
        editorRateChcking = rateChecking.edit();


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.maps);

        // Relies on MainHome having set its static flag. The last initialize argument turns on
        // Unity test mode.
        if (MainHome.ADSUnityREWARD.equals("1")) {
            UnityAds.initialize(this, getString(R.string.unityGameID), new UnityAdsListener(), true);
            // showUnityReward shows the same placement.
            UnityAds.load("rewardedvideos");
        }


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adUnitInterstitialId));
        prepareRequestAds();


        dlgRates = new DialogSheet(this);

        mIntr = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        mIntr.loadAd();

        ivPlay = findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same choice as on the home screen. Every route ends in PersoCho, either directly
                // when no ad is loaded or when the ad is dismissed or closed.
                if (MainHome.ADS.equals("1")) {
                    if (!showFbInterstitial()) {
                        startActivity(new Intent(getApplicationContext(), PersoCho.class));
                    } else {
                        // Only dismissal navigates. The other callbacks just log.
                        mIntr.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                Log.e("TAG", "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                startActivity(new Intent(getApplicationContext(), PersoCho.class));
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
                        // Requests the next Audience Network ad for a later tap.
                        mIntr.loadAd();
                    }
                } else {

                    // No AdMob ad was loaded, so PersoCho opens immediately.
                    if (!showAdmobInterstitial()) {
                        startActivity(new Intent(getApplicationContext(), PersoCho.class));
                        prepareRequestAds();

                    } else {

                        // Replaces the listener from any earlier tap. Closing the ad opens
                        // PersoCho and requests another ad.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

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
                            public void onAdClosed() {

                                startActivity(new Intent(getApplicationContext(), PersoCho.class));
                                prepareRequestAds();
                            }
                        });
                    }
                }


            }
        });

        // All three must hold. After one tap on the rate button, "rates" is "1", and later
        // creations skip the database read entirely.
        if (isOnline() && activeAct &&
                !rateChecking.getString("rates", "").equals("1")) {
            dataReturnFirebaseRate();
        }


    }

    /**
     * Called only from the database callback. If no video is ready, the user just sees a toast and
     * no video plays.
     */
    public void showUnityReward() {

        if (UnityAds.isReady()) {

            UnityAds.show(this, "rewardedvideos");


        } else {

            Toast.makeText(getApplicationContext(), "Press Download Again !", Toast.LENGTH_LONG).show();
        }

    }

    private void prepareRequestAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Returns true only when a loaded ad was shown. Both branches request the next ad.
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
     * A connecting network counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Reads worksRate, textRate and titleRate from every root child, and the last child wins. The
     * listener stays attached while the screen lives, so each database change can show the dialog
     * or video again.
     */
    private void dataReturnFirebaseRate() {
        // Access the Realtime Database instance
        final FirebaseDatabase db = FirebaseDatabase.getInstance();

        DatabaseReference reference = db.getReference();

        // Attach a listener to read the data at the root reference
        reference.addValueEventListener(rateListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                // This method is called once with the initial value and again
                // whenever data at this location is updated.

                for (DataSnapshot data : snapshot.getChildren()) {

                    // Fields are overwritten even with null. For example, if child A has worksRate
                    // "1" and child B, visited after it, has no worksRate, worksRate ends as null
                    // and no rate sheet appears.
                    worksRate = (String) data.child("worksRate").getValue();
                    textRate = (String) data.child("textRate").getValue();
                    titleRate = (String) data.child("titleRate").getValue();

                }
                // The constant goes first so a null worksRate gives false instead of throwing.
                if ("1".equals(worksRate)) {

                    showDialogRates(textRate, titleRate);
                    Toast.makeText(getApplicationContext(), "inside firebase data return " + textRate, Toast.LENGTH_LONG).show();
                } else {
                    // The rewarded video is tried only when the rate sheet is not shown, so one
                    // snapshot never triggers both.
                    if (MainHome.ADSUnityREWARD.equals("1")) {
                        showUnityReward();
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getApplicationContext(), "Failed CANCELED", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The same DialogSheet is reused and its view is inflated again on each call. Because
     * cancelable is false, the sheet only closes through the rate button.
     */
    public void showDialogRates(String text, String title) {

        dlgRates
                .setView(R.layout.ds_rateforced).setCancelable(false);


        View ds = dlgRates.getInflatedView();
        ImageView imageView = ds.findViewById(R.id.imageViewDlg);


        TextView btnRate = ds.findViewById(R.id.btnRate);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag is saved before the store is opened, so it is set even if the store
                    // page fails to launch.
                    editorRateChcking.putString("rates", "1");
                    editorRateChcking.apply();


                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // Opens this app's store page by its package name. The sheet is dismissed only
                    // if startActivity does not throw, otherwise it stays up and a toast appears.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + MapsCho.this.getPackageName()));
                    startActivity(i);
                    dlgRates.dismiss();
                } catch (Exception e) {
                    Toast.makeText(MapsCho.this.getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
            }
        });


        // A snapshot can arrive after onDestroy. This check stops the sheet from showing on a
        // destroyed screen.
        if (activeAct)
            dlgRates.show();

    }

    public boolean showFbInterstitial() {
        if (mIntr.isAdLoaded()) {
            mIntr.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears activeAct, detaches the rate listener if one was attached, and destroys the Audience
     * Network interstitial.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeAct = false;
        if (rateListener != null) {
            FirebaseDatabase.getInstance().getReference().removeEventListener(rateListener);
        }
        mIntr.destroy();
    }

    /**
     * Passed to UnityAds.initialize. Every callback is empty, so the finish state of a rewarded
     * video does not change anything on this screen.
     */
    private class UnityAdsListener implements IUnityAdsListener {


        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }


}
