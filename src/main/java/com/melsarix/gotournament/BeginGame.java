/*
 * Acts as a splash screen that starts two ad SDKs, preloads an AdMob interstitial and an Audience
 * Network interstitial, and shows a progress bar for at least five seconds on a worker thread.
 * After that wait, if the activity is still alive and a network is present, it listens to the
 * Firebase Realtime Database root and copies the last child's string values into the fb_ fields.
 * Those values choose between a non-cancelable redirect sheet and one of two promo sheets, and the
 * stored "toDlg2" preference picks the second promo set once an install button has been tapped.
 * Link buttons open an ACTION_VIEW intent, while decline buttons show the Facebook interstitial if
 * one is loaded and then move on to MainHome. onDestroy clears the running flag, detaches the
 * database listener and destroys the Facebook ad.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.marcoscg.dialogsheet.DialogSheet;
import com.squareup.picasso.Picasso;

public class BeginGame extends AppCompatActivity {
    /**
     * The fb_ fields are filled by onDataChange and passed as arguments to the sheet methods. A
     * key missing from the last child leaves its field null, because getValue returns null for
     * absent data.
     */
    String fb_linkcpa = "";
    String fb_cpaMsg;
    String fb_choose;
    String fb_linkimage = "";
    String fb_title = "";
    String fb_description = "";
    String fb_lurlsl;
    String fb_numRate;
    String fb_linkimage2 = "";
    String fb_title2 = "";
    String fb_description2 = "";
    String fb_lurlsl2;
    String fb_numRate2;
    String fb_setCancelable;
    /**
     * Minimum splash time in milliseconds. The worker thread sleeps until starter + DURATION.
     */
    private static final long DURATION = 5000;
    /**
     * Set true when the splash starts and false in onDestroy. doFinish reads it on the UI thread,
     * so a screen destroyed during the wait never attaches the database listener.
     */
    private boolean running;
    /**
     * Wall-clock time in milliseconds when the splash began, used to work out how long the worker
     * still has to sleep.
     */
    private long starter;
    /**
     * AdMob interstitial, reloaded after every show attempt in showAdmobInterstitial.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Shown by the decline and later buttons through showFbInterstitial, and released in
     * onDestroy.
     */
    private com.facebook.ads.InterstitialAd mIntr;
    ProgressBar pgsBar;
    /**
     * dlgCpa holds the redirect sheet. dlgPromo is shared by showDialog1 and showDialog2, and each
     * of them sets its layout again before filling it.
     */
    DialogSheet dlgCpa, dlgPromo;
    /**
     * The only key read or written here is "toDlg2".
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /** The offer listener, removed in onDestroy. */
    ValueEventListener dataListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Private mode, so only this app reads the "MyPref" file. The editor is shared by both
        // install buttons.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();


        // The completion callback is empty, so nothing here waits for initialization before the ad
        // request made a few lines later.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AudienceNetworkAds.initialize(this);

        // This must run before the findViewById for pBar. Without the layout that lookup returns
        // null, and splashBackground would then act on a null view.
        setContentView(R.layout.startgame);

        // The ad unit id comes from a string resource, and prepareRequestAds starts the first load
        // right away.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adUnitInterstitialId));
        prepareRequestAds();

        mIntr = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");
        mIntr.loadAd();

        dlgCpa = new DialogSheet(this);
        dlgPromo = new DialogSheet(this);

        // pgsBar has to be assigned before splashBackground, which makes it visible now and hides
        // it after the wait.
        pgsBar = findViewById(R.id.pBar);
        splashBackground();

    }

    /**
     * Builds a fresh default AdRequest on every call, so each load is independent of earlier ones.
     */
    private void prepareRequestAds() {
        /*====Load Ad into memory for showing when needed=====*/
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only when a loaded ad was shown. In both branches a new load is requested, so a
     * later call can find an ad ready even after a miss.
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
     * Returns false when there is no active network, since getActiveNetworkInfo then gives null.
     * Returns true both when connected and while still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    private void dataReturnFirebase() {

        // addValueEventListener stays attached until onDestroy, so onDataChange runs once with the
        // current data and again on every later change under the root. Each run reconfigures and
        // shows a sheet again.
        FirebaseDatabase.getInstance()
                .getReference()
                .addValueEventListener(dataListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for (DataSnapshot data : dataSnapshot.getChildren()) {

                            // Each value must be stored as a string in the database, or the cast
                            // fails. A child key that is absent yields null.
                            fb_choose = (String) data
                                    .child("fb_choose")
                                    .getValue();

                            fb_linkcpa = (String) data
                                    .child("fb_linkcpa")
                                    .getValue();

                            fb_cpaMsg = (String) data
                                    .child("fb_cpaMsg")
                                    .getValue();

                            fb_linkimage = (String) data
                                    .child("fb_linkimage")
                                    .getValue();

                            fb_title = (String) data
                                    .child("fb_title")
                                    .getValue();
                            fb_description = (String) data
                                    .child("fb_description")
                                    .getValue();


                            fb_lurlsl = (String) data
                                    .child("fb_lurlsl")
                                    .getValue();

                            fb_numRate = (String) data
                                    .child("fb_numRate")
                                    .getValue();


                            fb_linkimage2 = (String) data
                                    .child("fb_linkimage2")
                                    .getValue();

                            fb_title2 = (String) data
                                    .child("fb_title2")
                                    .getValue();
                            fb_description2 = (String) data
                                    .child("fb_description2")
                                    .getValue();


                            fb_lurlsl2 = (String) data
                                    .child("fb_lurlsl2")
                                    .getValue();

                            fb_numRate2 = (String) data
                                    .child("fb_numRate2")
                                    .getValue();

                            fb_setCancelable = (String) data
                                    .child("fb_setCancelable")
                                    .getValue();
                        }

                        // Every field above holds whatever the last child under the database root
                        // supplied, because each pass of the loop overwrites them. "0" opens the
                        // redirect sheet, "1" opens one of the two promo sheets, and any other
                        // value, or none, shows nothing.
                        if ("0".equals(fb_choose)) {
                            // For example, if the last child has fb_choose "0", the sheet shows
                            // fb_cpaMsg and its confirm button opens fb_linkcpa. The promo fields
                            // read in the same pass go unused in this case.
                            redirectDialog(fb_cpaMsg, fb_linkcpa);
                        } else if ("1".equals(fb_choose)) {
                            // The second offer set is chosen only after an install tap on either
                            // promo sheet has stored "1" under toDlg2. Before that, or with any
                            // other stored value, the first set is shown.
                            if (pref.contains("toDlg2") && pref.getString("toDlg2", "").equals("1")) {
                                showDialog2(fb_title2, fb_description2, fb_linkimage2, fb_lurlsl2, fb_numRate2, fb_setCancelable);
                            } else {
                                showDialog1(fb_title, fb_description, fb_linkimage, fb_lurlsl, fb_numRate, fb_setCancelable);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On cancellation only a toast appears. The fields keep their earlier
                        // values and no sheet is shown.
                        Toast.makeText(getApplicationContext(), "Failed CANCELED", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The sheet is made non-cancelable, so only its two buttons close it.
     */
    private void redirectDialog(String fb_cpaMsg, final String fb_linkcpa) {
        dlgCpa.setView(R.layout.confirm_dialog_cpaormanychat);
        dlgCpa.setCancelable(false);
        // getInflatedView returns the layout set just above, which is where the buttons and the
        // message view are looked up.
        View v = dlgCpa.getInflatedView();

        Button btnConfirm = v.findViewById(R.id.btnConfirm);
        Button btnCancel = v.findViewById(R.id.btnCancel);
        TextView cpaMsg = v.findViewById(R.id.tv_cpaMsg);
        cpaMsg.setText(fb_cpaMsg);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app can open the link, for example when an ActivityNotFoundException is
                // thrown, the exception is caught and a toast appears. The sheet then stays open
                // so the user can try again.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fb_linkcpa));
                    startActivity(i);
                    dlgCpa.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toast appears before either branch, so it shows whether or not an ad
                // follows.
                Toast.makeText(getApplicationContext(), "Sorry you can't continue at this way , please try again !", Toast.LENGTH_LONG).show();

                // showFbInterstitial shows the ad itself when one is loaded. A false result means
                // no ad was ready, so the user goes straight to MainHome and the sheet closes.
                if (!showFbInterstitial()) {
                    startActivity(new Intent(getApplicationContext(), MainHome.class));
                    dlgCpa.dismiss();
                } else {
                    // The ad is already on screen at this point. This listener moves on to
                    // MainHome once it is dismissed, and the ad fetched by the loadAd call below
                    // waits for the next show.
                    mIntr.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("TAG", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            startActivity(new Intent(getApplicationContext(), MainHome.class));
                            dlgCpa.dismiss();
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
                    mIntr.loadAd();
                }
            }
        });

        dlgCpa.show();
    }

    /**
     * Fills the shared promo sheet with the first offer set. Its install button opens fb_lurlsl,
     * and its later button leads to MainHome, after an ad when one is loaded.
     */
    public void showDialog1(String fb_title, String fb_description, String fb_linkimage,
                            final String fb_lurlsl, String fb_numRate, String fb_setCancelable) {
        dlgPromo.setView(R.layout.ds_popup);

        // The cancelable flag is only changed when the value is "0". Any other value, or none,
        // keeps the DialogSheet's own default.
        if ("0".equals(fb_setCancelable)) {
            dlgPromo.setCancelable(false);
        }
        // The views are looked up in the layout just set by setView, so this must follow that
        // call.
        View inflatedView = dlgPromo.getInflatedView();
        TextView install = inflatedView.findViewById(R.id.install);
        TextView laterBtn = inflatedView.findViewById(R.id.laterBtn);
        TextView rated = inflatedView.findViewById(R.id.rated);
        TextView tittle = inflatedView.findViewById(R.id.textViewTittle);
        tittle.setText(fb_title);
        TextView descriptionDlg = inflatedView.findViewById(R.id.descriptionDialog);
        descriptionDlg.setText(fb_description);
        ImageView iconDlg = inflatedView.findViewById(R.id.imageViewDlg);
        // The rating count is wrapped in parentheses, so a value of "120" shows as "(120)".
        rated.setText("(" + fb_numRate + ")");
        // Picasso fetches the icon from fb_linkimage asynchronously and sets it on iconDlg when it
        // arrives. The sheet is shown without waiting for the image.
        Picasso.with(BeginGame.this).load(fb_linkimage).into(iconDlg);

        install.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // "1" is stored before the link is opened, so the next snapshot with fb_choose
                    // "1" selects showDialog2 even if opening the link fails. apply updates the
                    // in-memory preferences at once and writes to disk later.
                    editor.putString("toDlg2", "1");
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // On failure a toast appears and dlgPromo stays open. It is dismissed only
                    // after startActivity returns without throwing.
                    Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse(fb_lurlsl));
                    startActivity(install);
                    dlgPromo.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        laterBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This follows the same rule as the redirect sheet's cancel button. With no loaded
                // ad the user moves on at once; otherwise the move waits for the ad to be
                // dismissed.
                if (!showFbInterstitial()) {
                    startActivity(new Intent(getApplicationContext(), MainHome.class));
                    dlgPromo.dismiss();
                } else {
                    mIntr.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("TAG", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            startActivity(new Intent(getApplicationContext(), MainHome.class));
                            dlgPromo.dismiss();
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
                    mIntr.loadAd();
                }
            }
        });

        dlgPromo.show();
    }


    /**
     * Same layout and buttons as showDialog1, but filled from the second offer set. Its install
     * button also writes toDlg2 "1", so once that value is set this sheet keeps being chosen.
     */
    public void showDialog2(String fb_title2, String fb_description2, String fb_linkimage2,
                            final String fb_lurlsl2, String fb_numRate2, String fb_setCancelable) {
        dlgPromo.setView(R.layout.ds_popup);
        // This sheet becomes non-cancelable when the value is "1". Any other value, or none, keeps
        // the DialogSheet's default.
        if ("1".equals(fb_setCancelable)) {
            dlgPromo.setCancelable(false);
        }
        View inflatedView = dlgPromo.getInflatedView();
        TextView install = inflatedView.findViewById(R.id.install);
        TextView laterBtn = inflatedView.findViewById(R.id.laterBtn);
        TextView rated = inflatedView.findViewById(R.id.rated);
        TextView tittle = inflatedView.findViewById(R.id.textViewTittle);
        tittle.setText(fb_title2);
        TextView descriptionDlg = inflatedView.findViewById(R.id.descriptionDialog);
        descriptionDlg.setText(fb_description2);
        ImageView iconDlg = inflatedView.findViewById(R.id.imageViewDlg);
        rated.setText("(" + fb_numRate2 + ")");
        // The icon comes from fb_linkimage2 and loads asynchronously into the same image view that
        // showDialog1 uses.
        Picasso.with(BeginGame.this).load(fb_linkimage2).into(iconDlg);

        install.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    editor.putString("toDlg2", "1");
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse(fb_lurlsl2));
                    startActivity(install);
                    // The sheet closes only after startActivity succeeds. A failed launch leaves
                    // it open and shows the toast below.
                    dlgPromo.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        laterBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Falls back to MainHome at once when showFbInterstitial finds no loaded ad.
                // Otherwise the listener set below moves on when the ad is dismissed.
                if (!showFbInterstitial()) {
                    startActivity(new Intent(getApplicationContext(), MainHome.class));
                    dlgPromo.dismiss();
                } else {
                    mIntr.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("TAG", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            startActivity(new Intent(getApplicationContext(), MainHome.class));
                            dlgPromo.dismiss();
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
                    mIntr.loadAd();
                }
            }
        });

        dlgPromo.show();
    }

    /**
     * Records the start time, shows the progress bar and then starts the worker thread. The UI
     * thread is never blocked during the wait.
     */
    private void splashBackground() {

        starter = System.currentTimeMillis();
        running = true;
        pgsBar.setVisibility(View.VISIBLE);
        // Keep the splash visible for DURATION ms, then load the remote config
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {

                    long now = System.currentTimeMillis();
                    // With starter 1000 and now 1200, for example, the thread sleeps (1000 + 5000)
                    // - 1200 = 4800 ms and wakes at 6000. If 5000 ms or more have already passed,
                    // it does not sleep.
                    if (now - starter < DURATION) {
                        try {
                            sleep((starter + DURATION) - now);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {

                } finally {

                    // This runs in finally so the progress bar is always hidden and doFinish
                    // always called, even if the sleep throws. View changes must run on the UI
                    // thread, not on this worker thread.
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
        splashTread.start();
    }

    /**
     * Runs on the UI thread after the splash wait. When offline, no listener is attached and no
     * sheet appears, so the screen stays on the splash layout with the bar hidden.
     */
    private void doFinish() {
        if (running && isOnline()) {
            dataReturnFirebase();
        }
    }

    /**
     * Shows the ad as a side effect when one is loaded. Callers treat true as meaning the ad is
     * already on screen.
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
     * A screen left before its 5 s are up reads no offers, and one left later stops listening.
     */
    @Override
    protected void onDestroy() {
        running = false;
        if (dataListener != null) {
            // The stored instance must be removed from the same root reference it was added to, so
            // later changes under the root no longer rebuild the sheets.
            FirebaseDatabase.getInstance().getReference().removeEventListener(dataListener);
        }
        // The Facebook interstitial is released after the listener is removed and before the
        // superclass teardown.
        mIntr.destroy();
        super.onDestroy();
    }
}
