/*
 * Displays the privacy policy page bundled in the app's assets inside a WebView with JavaScript
 * enabled, and makes the view visible once loading has started.
 */
package com.melsarix.gotournament;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Privacy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        WebView privacy = findViewById(R.id.wbv);
        privacy.getSettings().setJavaScriptEnabled(true);
        privacy.loadUrl("file:///android_asset/privacy_policy.html");
        privacy.setVisibility(View.VISIBLE);
    }
}
