/*
 * Shows one of four sections as swipeable tabs, picked by the "CHOOSE" int extra, which also sets
 * the screen title. After the same minimum 2 s progress bar used elsewhere, choice 0 alone goes on
 * to show an Audience Network interstitial if one is loaded. It then opens an offer dialog whose
 * button leads to a number-copying check. Typing the shown number correctly opens GamePlay; a
 * wrong entry returns to MainHome. The other choices only show the tabs.
 */
package com.melsarix.gotournament;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.tabs.TabLayout;
import com.marcoscg.dialogsheet.DialogSheet;
import com.melsarix.gotournament.ui.main.TabsPagerAdapter;

import java.util.Random;

public class MainActivity extends AppCompatActivity {
/**
 * Read from the launching intent; it drives the title, the tab adapter and whether the ad and
 * dialog flow runs.
 */
int choose;
    private InterstitialAd mIntr;
    ProgressBar pgsBar;
    private long starter;
    private static final long DURATION = 2000;
    private boolean running;
    DialogSheet dlgComfirmationOffers,dlgHumainVerif;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_main);
        mIntr = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        mIntr.loadAd();
        dlgComfirmationOffers = new DialogSheet(MainActivity.this);
        dlgHumainVerif = new DialogSheet(MainActivity.this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Callers must supply extras, since getExtras returns null otherwise and this line would
        // throw; a bundle without "CHOOSE" gives 0, the Game Play path.
        choose = bundle.getInt("CHOOSE");
        // Values outside 0 to 3 keep the default title.
        if (choose == 0){
            setTitle("Game Play");
        }
        else if(choose == 1){
            setTitle("Characteres");
        }
        else if (choose == 2){
            setTitle("Spinjitzu");
        }
        else if(choose == 3){
            setTitle("Draw");
        }
        pgsBar = findViewById(R.id.pBar);
        // choose is passed on so the adapter can build the matching section's pages.
        TabsPagerAdapter sectionsPagerAdapter = new TabsPagerAdapter(this, getSupportFragmentManager(),choose);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // Started last, after pgsBar has been found.
        splashBackground();
    }

    /**
     * Returns true only when a loaded ad was shown; the caller then waits for dismissal before
     * continuing.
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
     * The button opens the check dialog on top without dismissing this one, and neither dialog can
     * be cancelled.
     */
    private  void  firstDialog(){
        dlgComfirmationOffers.setView(R.layout.ds_start);
        dlgComfirmationOffers.setCancelable(false);
        View inflatedView = dlgComfirmationOffers.getInflatedView();
        Button button = inflatedView.findViewById(R.id.btnConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                humainVerfi();
            }
        });
        dlgComfirmationOffers.show();

    }
    private void humainVerfi() {
        dlgHumainVerif.setView(R.layout.chumain_verif_dialog);
        dlgHumainVerif.setCancelable(false);
        View inflatedView = dlgHumainVerif.getInflatedView();
        Button btnConfirm = inflatedView.findViewById(R.id.customButton);
        final EditText etCHeckNm = inflatedView.findViewById(R.id.customEditText);
        TextView tvNumberUser = inflatedView.findViewById(R.id.tvNumber);
        Random r = new Random();
        // Draws from 0 to 19999 inclusive, and a new number is drawn each time the check dialog is
        // built.
        int random = r.nextInt(20000);
        final String numerRandString = String.valueOf(random);
        tvNumberUser.setText(numerRandString);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is on exact text, so typing "0123" for a shown 123 fails, as does
                // any surrounding space.
                if (numerRandString.equals(etCHeckNm.getText().toString())){
                    startActivity(new Intent(getApplicationContext(),GamePlay.class));
                }else {
                    Toast.makeText(getApplicationContext(),"Wrong ! please try again .. ",Toast.LENGTH_SHORT).show();
                    // A wrong answer leaves for MainHome instead of offering another try.
                    startActivity(new Intent(getApplicationContext(),MainHome.class));
                }
            }
        });

        dlgHumainVerif.show();
    }
    /**
     * Same timing as in GamePlay: the thread sleeps only the part of DURATION not yet elapsed,
     * then hides the bar on the UI thread.
     */
    private void splashBackground() {
        starter = System.currentTimeMillis();
        running = true;
        pgsBar.setVisibility(View.VISIBLE);
        new Thread(){
            public void run(){
                try{
                    // get current time
                    long now = System.currentTimeMillis();

                    if(now - starter < DURATION){
                        try {
                            Thread.sleep((starter + DURATION) - now);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){

                }
                finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pgsBar.setVisibility(View.INVISIBLE);
                            doFinish();
                        }
                    });
                }
            }

        }.start();
    }

    private void doFinish() {
        // Only choice 0 shows the ad and the dialogs; other choices just end the splash.
        if(running && choose==0){
            if (!showFbInterstitial()){
                firstDialog();
            }else {

                // firstDialog is deferred until the ad is dismissed; a display error only logs, so
                // the dialog never opens in that case.
                mIntr.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("TAG", "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        firstDialog();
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

                // Loads a new ad into the same object after it has been shown.
                mIntr.loadAd();
            }
        }
    }

    /**
     * A screen left before its 2 s are up shows neither the ad nor the offer.
     */
    @Override
    protected void onDestroy() {
        running = false;
        // Releases the ad object.
        mIntr.destroy();
        super.onDestroy();
    }

}
