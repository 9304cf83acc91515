/*
 * Shows a home screen of four tiles that each open MainActivity with the tile's index, sometimes
 * after an interstitial ad, plus a button that opens Privacy. The static ADS flag picks the ad
 * network on each tap: "1" uses the Audience Network interstitial, and any other value uses the
 * AdMob one. ADS and ADSUnityREWARD start from the "ads" preferences cache. While online, a
 * Realtime Database listener then overwrites them and saves them back to that cache. Both flags
 * are public statics, and MapsCho reads them later, so their values outlive this screen.
 */
package com.melsarix.gotournament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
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

public class MainHome extends AppCompatActivity {
    LinearLayout linear1, linear2, linear3, linear4;
    Button btn;
    InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd mIntr;
    int position;
    AdView adv;
    /**
     * ADS chooses the interstitial network, where "1" means Audience Network. ADSUnityREWARD is
     * read by MapsCho, where "1" turns on Unity rewarded video.
     */
    public static String ADS,ADSUnityREWARD;
    /**
     * Preferences file "ads" caches the flags under keys "ads" and "adsunity". editAds is also
     * used from the database callback.
     */
    SharedPreferences prefAds;
    SharedPreferences.Editor editAds;
    /** The ad settings listener, removed in onDestroy. */
    private ValueEventListener adsListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // The completion callback is empty, so the ad loads below do not wait for initialization
         // to finish.
         MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        prefAds = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        editAds = prefAds.edit();

        // Audience Network is initialized before its interstitial is built at the mIntr line
        // below.
        AudienceNetworkAds.initialize(this);

        // The layout must be set before the findViewById calls further down, or they would return
        // null.
        setContentView(R.layout.home);


        // The AdMob interstitial must exist and have its unit id before prepareRequestAds, which
        // calls loadAd on it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adUnitInterstitialId));
        prepareRequestAds();

        // Loading now gives the first tap a chance to find an ad ready, because showFbInterstitial
        // only shows an already loaded ad.
        mIntr = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        mIntr.loadAd();

        // Offline, no listener is attached, so the cached or default flags stay in force for this
        // screen's whole life.
        if (isOnline()) {
            dataReturnFirebaseAds();
        }

        // Database callbacks arrive on the main thread after onCreate returns. Until the first
        // snapshot comes in, these cached values are the ones used.
        ADS = prefAds.getString("ads", "");
        ADSUnityREWARD = prefAds.getString("adsunity", "");
        Toast.makeText(getApplicationContext(), " outside main ADS = " + ADS, Toast.LENGTH_LONG).show();
        // Defaults apply only when the "ads" key is absent. On a first launch ADS becomes "0", so
        // taps use AdMob, and ADSUnityREWARD becomes "1". If "ads" is cached but "adsunity" is
        // not, ADSUnityREWARD stays "".
        if (!prefAds.contains("ads")) {
            ADS = "0";
            ADSUnityREWARD = "1";

        }
        Toast.makeText(getApplicationContext(), " After ADS3 = " + ADS, Toast.LENGTH_LONG).show();



         linear1 = findViewById(R.id.lin1);
         linear2 = findViewById(R.id.line2);
         linear3 = findViewById(R.id.line3);
         linear4 = findViewById(R.id.line4);
         btn = findViewById(R.id.priv);

         btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent i=new Intent(getApplicationContext(),Privacy.class);
                 startActivity(i);
             }
         });


         // Each tile runs the same flow with its own index, 0 to 3. It shows an ad if one is
         // loaded and navigates when the ad is dismissed or closed, and it navigates at once if no
         // ad is ready.
         linear1.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 position=0;
                 if (ADS.equals("1")) {
                     // False means no Audience Network ad was loaded, so the user goes straight to
                     // MainActivity and sees no ad.
                     if (!showFbInterstitial()) {
                         activity(0);
                     } else {
                         // The listener is set after show has been called and replaces any earlier
                         // one. Only dismissal navigates, so an error callback leaves the user on
                         // this screen.
                         mIntr.setAdListener(new InterstitialAdListener() {
                             @Override
                             public void onInterstitialDisplayed(Ad ad) {

                             }

                             @Override
                             public void onInterstitialDismissed(Ad ad) {
                                 activity(0);
                             }

                             @Override
                             public void onError(Ad ad, AdError adError) {

                             }

                             @Override
                             public void onAdLoaded(Ad ad) {
                                 // The ad loaded again below waits for the next tap.
                             }

                             @Override
                             public void onAdClicked(Ad ad) {

                             }

                             @Override
                             public void onLoggingImpression(Ad ad) {

                             }
                         });
                         // Starts loading the next Audience Network ad so a later tap can show
                         // one.
                         mIntr.loadAd();
                     }
                 } else {

                     // showAdmobInterstitial has already requested a new ad whether or not it
                     // showed one. On false the user navigates immediately.
                     if (!showAdmobInterstitial()) {
                         activity(0);
                         prepareRequestAds();

                     } else {
                         // This listener replaces the one from any earlier tap. Closing the ad
                         // opens the chosen index and requests a fresh ad.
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
                                 // Every failed load starts another request right away, so retries
                                 // continue until one succeeds.
                                 prepareRequestAds();
                             }

                             @Override
                             public void onAdClosed() {

                                 activity(0);
                                 prepareRequestAds();
                             }
                         });


                     }


                 }
             }
         });

         // Same flow as the first tile, with index 1.
         linear2.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 position=1;
                 if (ADS.equals("1")) {
                     if (!showFbInterstitial()) {
                         activity(1);
                     } else {
                         mIntr.setAdListener(new InterstitialAdListener() {
                             @Override
                             public void onInterstitialDisplayed(Ad ad) {

                             }

                             @Override
                             public void onInterstitialDismissed(Ad ad) {
                                 activity(1);
                             }

                             @Override
                             public void onError(Ad ad, AdError adError) {

                             }

                             @Override
                             public void onAdLoaded(Ad ad) {
                             }

                             @Override
                             public void onAdClicked(Ad ad) {

                             }

                             @Override
                             public void onLoggingImpression(Ad ad) {

                             }
                         });
                         mIntr.loadAd();
                     }
                 } else {
                     if (!showAdmobInterstitial()) {
                         activity(1);
                         prepareRequestAds();

                     } else {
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

                                 activity(1);
                                 prepareRequestAds();
                             }
                         });

                     }
                 }
             }
         });

         // Same flow as the first tile, with index 2.
         linear3.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 position=2;
                 if (ADS.equals("1")) {
                     if (!showFbInterstitial()) {
                         activity(2);
                     } else {
                         mIntr.setAdListener(new InterstitialAdListener() {
                             @Override
                             public void onInterstitialDisplayed(Ad ad) {

                             }

                             @Override
                             public void onInterstitialDismissed(Ad ad) {
                                 activity(2);
                             }

                             @Override
                             public void onError(Ad ad, AdError adError) {

                             }

                             @Override
                             public void onAdLoaded(Ad ad) {
                             }

                             @Override
                             public void onAdClicked(Ad ad) {

                             }

                             @Override
                             public void onLoggingImpression(Ad ad) {

                             }
                         });
                         mIntr.loadAd();
                     }
                 } else {
                     if (!showAdmobInterstitial()) {
                         activity(2);
                         prepareRequestAds();

                     } else {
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

                                 activity(2);
                                 prepareRequestAds();
                             }
                         });

                     }
                 }
             }
         });

         // Same flow as the first tile, with index 3.
         linear4.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 position=3;
                 if (ADS.equals("1")) {
                     if (!showFbInterstitial()) {
                         activity(3);
                     } else {
                         mIntr.setAdListener(new InterstitialAdListener() {
                             @Override
                             public void onInterstitialDisplayed(Ad ad) {

                             }

                             @Override
                             public void onInterstitialDismissed(Ad ad) {
                                 activity(3);
                             }

                             @Override
                             public void onError(Ad ad, AdError adError) {

                             }

                             @Override
                             public void onAdLoaded(Ad ad) {
                             }

                             @Override
                             public void onAdClicked(Ad ad) {

                             }

                             @Override
                             public void onLoggingImpression(Ad ad) {

                             }
                         });
                         mIntr.loadAd();
                     }
                 } else {

                     if (!showAdmobInterstitial()) {
                         activity(3);
                         prepareRequestAds();

                     } else {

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

                                 activity(3);
                                 prepareRequestAds();
                             }
                         });

                     }
                 }
             }
         });


    }
    /**
     * Every tap path ends here. The tile index goes into the "CHOOSE" extra for MainActivity, for
     * example 2 for the third tile.
     */
    public void activity(int i){

        position=i;
        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("CHOOSE",i);
        startActivity(intent);
    }
    /**
     * Listens on the database root for as long as this screen lives. Every child of the root that
     * has ADS is visited, so the last such child's ADS and ADSUnityREWARD values win. Each update
     * rewrites the static flags and the cache.
     */
    private void dataReturnFirebaseAds() {
        // Access the Realtime Database instance
        final FirebaseDatabase db = FirebaseDatabase.getInstance();

        // The listener watches the database root, so every change anywhere in the database
        // delivers a full snapshot and reruns the loop.
        DatabaseReference reference = db.getReference();

        // Attach a listener to read the data at the root reference
        reference.addValueEventListener(adsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                // This method is called once with the initial value and again
                // whenever data at this location is updated.

                for (DataSnapshot data : snapshot.getChildren()) {

                    // A child without ADS holds other data, not ad settings.
                    if (data.child("ADS").getValue() == null) {
                        continue;
                    }
                    // The stored value is cast to String, so ADS takes exactly the text kept in
                    // the database, for example "1" for Audience Network.
                    ADS = (String) data.child("ADS").getValue();

                    // If this child has ADS but no ADSUnityREWARD, the flag becomes null.
                    ADSUnityREWARD = (String) data.child("ADSUnityREWARD").getValue();

                    Toast.makeText(getApplicationContext(), " ADS = " + ADS, Toast.LENGTH_LONG).show();

                    // Saving here lets the next launch, or an offline start, read the last fetched
                    // values. apply writes in the background.
                    editAds.putString("ads", ADS);
                    editAds.putString("adsunity", ADSUnityREWARD);
                    editAds.apply();

                }


            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On cancellation only a toast appears, and the flags keep whatever values they
                // already had.
                Toast.makeText(getApplicationContext(), "Failed CANCELED", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * getActiveNetworkInfo returns null with no active network. A network that is still connecting
     * counts as online, so the database read may start before the connection completes.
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
     * Each call builds a new empty request and starts another load on the same AdMob interstitial.
     */
    private void prepareRequestAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Returns true only when an ad was already loaded and has been shown. Either way it requests
     * the next ad, and callers treat false as "navigate now".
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
     * Unlike the AdMob helper, this one does not reload. The tile handlers call loadAd after
     * setting their listener.
     */
    public boolean showFbInterstitial() {
        if (mIntr.isAdLoaded()) {
            mIntr.show();
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The database listener and the Audience Network interstitial are released here. The AdMob one
     * has no destroy call in this class.
     */
    @Override
    protected void onDestroy() {
        // removeEventListener matches the listener object it is given, so a new root reference
        // removes the listener that dataReturnFirebaseAds added.
        if (adsListener != null) {
            FirebaseDatabase.getInstance().getReference().removeEventListener(adsListener);
        }
        if (adv != null) {
            adv.destroy();
        }
        if (mIntr != null) {
            mIntr.destroy();
        }


        // Resources are released before the superclass teardown runs.
        super.onDestroy();
    }

}
