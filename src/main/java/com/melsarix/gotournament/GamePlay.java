/*
 * Shows a language-choice screen behind a progress bar that stays up for at least 2 s, and only
 * then lets the user tap a flag. A device already marked registered in the "MyPref" preferences
 * goes on to MapsCho, either directly or after a Unity rewarded video. Any other device gets a
 * registration form. A valid form is written as a key to the Firebase Realtime Database. Whether
 * that write succeeds or fails, an Audience Network or AdMob interstitial is shown, depending on
 * MainHome.ADS, and MapsCho opens once the ad closes or if none is ready. Both ads start loading
 * in onCreate so they may be ready by the time the form is sent.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.marcoscg.dialogsheet.DialogSheet;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.regex.Pattern;

public class GamePlay extends AppCompatActivity {
    DialogSheet dlgRegisterForm,dlgConfirmatinLanguage;
    // languages
    ImageView ivUsa,ivTurk,ivSpan;
    // splash
    private long starter;
    /**
     * Minimum time in milliseconds the progress bar stays visible, measured from starter.
     */
    private static final long DURATION = 2000;
    /**
     * Set in splashBackground; doFinish attaches the flag listeners only while it is true.
     */
    private boolean running;
    ProgressBar pgsBar;
    TextView tvPhrase;
    /**
     * language is set by whichever flag was tapped; the other four fields are copied from the form
     * on each submit press.
     */
    String age,email,confirmationEmail,name,language;
    SharedPreferences pref ;
    /**
     * Shared by the flag handlers, which read "checkUser", and by the successful save, which
     * writes it.
     */
    SharedPreferences.Editor editor;

    /**
     * mIntr is the Audience Network interstitial and mInterstitialAd the AdMob one; MainHome.ADS
     * decides which is tried after registration.
     */
    private com.facebook.ads.InterstitialAd mIntr;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // The empty callback means no ad request here waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.game_play);
        // Unity is set up only when the reward flag is "1", and the placement name loaded here
        // must match the one shown in showUnityReward.
        if (MainHome.ADSUnityREWARD.equals("1")){
            // The final argument of UnityAds.initialize is the test-mode switch.
            UnityAds.initialize(this, getString(R.string.unityGameID), new UnityAdsListener(), true);
            UnityAds.load("rewardedvideos");
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adUnitInterstitialId));
        // Requested now so an ad can be ready when the registration form completes.
        prepareRequestAds();
        mIntr = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        mIntr.loadAd();
        dlgConfirmatinLanguage = new DialogSheet(GamePlay.this);
        dlgRegisterForm = new DialogSheet(this);

        ivUsa = findViewById(R.id.usa);
        ivSpan = findViewById(R.id.spanish);
        ivTurk = findViewById(R.id.turk);
        pgsBar = findViewById(R.id.pBar);
        // Runs after the views are found, because the splash touches pgsBar and doFinish touches
        // the three flag views.
        splashBackground();
    }

    /**
     * Each call starts a new request; it is called after every show, close or failed load so one
     * request stays pending.
     */
    private void prepareRequestAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Returns true only when an ad was actually shown, so the caller waits for the close callback;
     * on false the caller must navigate itself. A reload is requested in both cases.
     */
    public boolean showAdmobInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            prepareRequestAds();
            return true;
        }
        else {
            Toast.makeText(getApplicationContext(),"ADS NOT LOADING SO LOADING PROBLEME",Toast.LENGTH_LONG).show();
            prepareRequestAds();
            return false;
        }
    }

    /**
     * Sleeps off whatever is left of DURATION on a background thread, then finishes on the UI
     * thread. Example: starter = 1000 and the thread reads now = 1050, so it sleeps 1000 + 2000 -
     * 1050 = 1950 ms.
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

                    // If 2 s have already passed, no sleep happens and the UI step follows at
                    // once.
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
                    // Placed in finally so the progress bar is hidden and doFinish still runs
                    // after an interrupted sleep; runOnUiThread is needed because views may only
                    // be changed on the main thread.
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

    /**
     * Listeners are attached only here, so taps during the splash do nothing. All three handlers
     * differ only in the language string they store.
     */
    private void doFinish() {
        if(running){
            ivUsa.setOnClickListener (new View.OnClickListener(){
                public void onClick(View v){
                    language = "English";
                    // A missing key reads as "", which counts as not registered and opens the
                    // form.
                    String checkUser = pref.getString("checkUser","");
                    if (checkUser.equals("1")){
                        // With rewarded ads on, navigation is left to
                        // UnityAdsListener.onUnityAdsFinish rather than happening here.
                        if (MainHome.ADSUnityREWARD.equals("1")){
                            showUnityReward();
                        } else {
                            startActivity(new Intent(getApplicationContext(),MapsCho.class));
                        }
                    }else {
                        registerFormDialogue();
                    }

                }});
            ivSpan.setOnClickListener (new View.OnClickListener() {
                public void onClick(View view) {
                    language = "Spanish";
                    String checkUser = pref.getString("checkUser","");
                    if (checkUser.equals("1")){
                        if (MainHome.ADSUnityREWARD.equals("1")){
                            showUnityReward();
                        } else {
                            startActivity(new Intent(getApplicationContext(),MapsCho.class));
                        }
                    }else {
                        registerFormDialogue();
                    }
                }
            });
            ivTurk.setOnClickListener (new View.OnClickListener(){
                public void onClick(View v){
                    language = "Turkish";
                    String checkUser = pref.getString("checkUser","");
                    if (checkUser.equals("1")){
                        if (MainHome.ADSUnityREWARD.equals("1")){
                            showUnityReward();
                        } else {
                            startActivity(new Intent(getApplicationContext(),MapsCho.class));
                        }
                    }else {
                        registerFormDialogue();
                    }

                }});
        }
    }
    /**
     * When the video is not ready, the user only sees a toast and stays on this screen.
     */
    public void showUnityReward(){
        if(UnityAds.isReady()){
            UnityAds.show(GamePlay.this, "rewardedvideos");
        }else {
            Toast.makeText(getApplicationContext(),"Press Download Again !",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onResume(){
        super.onResume();

    }
    /**
     * Binds the button to the views returned by getInflatedView after setView, so the click
     * handler reads that dialog's fields.
     */
    private void registerFormDialogue() {
        dlgRegisterForm.setView(R.layout.ds_data);
        dlgRegisterForm.setCancelable(false);
        View inflatedView = dlgRegisterForm.getInflatedView();
        final EditText etName = inflatedView.findViewById(R.id.name);
        final EditText etAge = inflatedView.findViewById(R.id.age);
        final EditText etEmail = inflatedView.findViewById(R.id.email);
        final EditText etConfirmEmail = inflatedView.findViewById(R.id.confirmEmail);
        Button btn = inflatedView.findViewById(R.id.customButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = etName.getText().toString();
                age = etAge.getText().toString();
                email = etEmail.getText().toString().trim();
                confirmationEmail = etConfirmEmail.getText().toString();
                // Checks run in a fixed order: empty fields, then email format, then equality. The
                // first failure shows its toast and leaves the non-cancelable dialog open for
                // another try.
                if (!email.isEmpty() && !confirmationEmail.isEmpty() && !name.isEmpty() && !age.isEmpty() ){
                    if (isEmailValid(email) && (isEmailValid(confirmationEmail))){
                        if (email.equals(confirmationEmail)){
                            // Either way the screen is left, so the form goes.
                            dlgRegisterForm.dismiss();
                            // Connectivity is checked only at submit time; offline users go back
                            // to MainHome with nothing saved and checkUser left unset.
                            if (isOnline()){
                                dataSaveFirebase (name,age,email);
                            }
                          else {
                              Toast.makeText(getApplicationContext(),"No internet connection !" +
                                      " please try again ...",Toast.LENGTH_LONG).show();
                                startActivity(new Intent(getApplicationContext(),MainHome.class));

                            }
                        }else {
                            Toast.makeText(getApplicationContext(),"Email not the same !",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"Email not valid !",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Empty Field !",Toast.LENGTH_LONG).show();
                }

                // Runs on every press, whichever branch above was taken.
                Toast.makeText(getApplicationContext(),"name : " + name +" / age : " + age + " / email : " + email + " / confirmEmail : " + confirmationEmail,Toast.LENGTH_LONG).show();
            }
        });
        dlgRegisterForm.show();
    }
    /**
     * Returns true only when the ad was loaded and shown; the caller then attaches a listener to
     * navigate on dismissal.
     */
    public boolean showFbInterstitial() {
        if (mIntr.isAdLoaded()) {
            mIntr.show();
            return true;
        } else {
            return false;
        }
    }
    public static boolean isEmailValid(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Only the finish callback acts; ready, start and error are ignored, so an error reported
     * there navigates nowhere.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId){

        }

        @Override
        public void onUnityAdsStart(String placementId){
        }
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {

            // Any finish state other than SKIPPED, including ERROR, continues to MapsCho; a
            // skipped video returns to MainHome.
            if(state != UnityAds.FinishState.SKIPPED) {
                startActivity(new Intent(getApplicationContext(),MapsCho.class));
            }else {
                startActivity(new Intent(getApplicationContext(),MainHome.class));
            }
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message){

        }
    }
    /**
     * An active network that is still connecting also counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return(networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * Stores one database key under DataSaved/users with an empty value, so all the data lives in
     * the key itself. The same name, age and email always map to the same key, so a repeat
     * submission overwrites rather than adds.
     */
    private void dataSaveFirebase(String name, String age, String email) {
        FirebaseDatabase database = FirebaseDatabase. getInstance();
        DatabaseReference myRef = database. getReference();
        email = email.replace("@","A3ROBA");
        email = email.replace(".","DOT3");
        // A key may hold no . # $ [ ], and a / would split it into a path.
        name = name.replace(".","DOT3").replaceAll("[/#$\\[\\]]","_");
        age = age.replace(".","DOT3").replaceAll("[/#$\\[\\]]","_");
        // Success and failure both lead to the same ad-then-MapsCho path; only success sets
        // checkUser, so after a failed write the form appears again on the next visit.
        myRef.child("DataSaved").child("users").child("Name : " + name + " ; Age : " + age +" ; Emol : " + email).setValue("").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {

                // apply writes to disk asynchronously; the in-memory value is visible to later
                // reads at once.
                editor.putString("checkUser","1");
                editor.apply();
                if (MainHome.ADS.equals("1")){
                    // When no ad was shown, MapsCho opens immediately.
                    if (!showFbInterstitial()){
                        startActivity(new Intent(getApplicationContext(),MapsCho.class));
                    }else {

                        // Navigation waits for the dismissal callback; the other callbacks do
                        // nothing.
                        mIntr.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                startActivity(new Intent(getApplicationContext(),MapsCho.class));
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
                        // Starts a fresh load into the same ad object after it has been shown.
                        mIntr.loadAd();

                    }
                }else {
                    // showAdmobInterstitial has already requested the next ad, whichever way it
                    // returned.
                    if (!showAdmobInterstitial()){
                        startActivity(new Intent(getApplicationContext(),MapsCho.class));
                    }else {
                        mInterstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(getApplicationContext(),MapsCho.class));
                                // A new request is made after a close so a later show finds an ad.
                                prepareRequestAds();
                            }
                            @Override public void onAdOpened() {
                                super.onAdOpened();
                            }
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // A failed load is retried at once, with no delay or limit.
                                prepareRequestAds();
                            }
                            @Override public void onAdLoaded() { super.onAdLoaded(); }
                        });
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Mirrors the success path step by step, but leaves checkUser unset.
                if (MainHome.ADS.equals("1")){
                    if (!showFbInterstitial()){
                        startActivity(new Intent(getApplicationContext(),MapsCho.class));
                    }else {

                        mIntr.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                startActivity(new Intent(getApplicationContext(),MapsCho.class));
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
                }else {
                    if (!showAdmobInterstitial()){
                        startActivity(new Intent(getApplicationContext(),MapsCho.class));
                    }else {
                        mInterstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(getApplicationContext(),MapsCho.class));
                                prepareRequestAds();
                            }
                            @Override public void onAdOpened() {
                                super.onAdOpened();
                            }
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                prepareRequestAds();
                            }
                            @Override public void onAdLoaded() { super.onAdLoaded(); }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the Audience Network ad before the activity is torn down.
        mIntr.destroy();
        super.onDestroy();
    }
}
