/*
 * Full-screen screen that swaps an image and this window's brightness on each tap. onCreate
 * removes the title, loads a banner unless the "alim" preference is true, keeps the screen on,
 * locks the orientation and sends taps on imavi to effect. effect flips fenerac between showing
 * lak at brightness 200/255 and lacu at 1/255.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class fener extends Activity {

    ImageView imavi;
    /**
     * This starts true, so the first tap takes the else branch, shows lacu and sets brightness
     * 1/255.
     */
    Boolean fenerac = true;
    SharedPreferences pref;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private static void onAdsInitialized(InitializationStatus status) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fener);

        pref = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        boolean reklam = pref.getBoolean("alim", false);
        if (reklam == false) {
            MobileAds.initialize(this, status -> onAdsInitialized(status));
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        imavi = (ImageView) findViewById(R.id.imavi);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // SCREEN_ORIENTATION_LOCKED keeps whatever orientation the screen had when it opened.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        imavi.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effect(view);
            }
        });
    }

    private void effect(View v) {
        if (fenerac == false) {
            imavi.setImageResource(R.drawable.lak);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // screenBrightness is a 0 to 1 fraction that applies only while this window shows:
            // 200/255 is about 0.78 and 1/255 about 0.004.
            lp.screenBrightness = 200.0f / 255;
            getWindow().setAttributes(lp);
            fenerac = true;
        } else {
            imavi.setImageResource(R.drawable.lacu);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 1.0f / 255;
            getWindow().setAttributes(lp);
            fenerac = false;
        }

    }
}
