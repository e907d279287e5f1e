/*
 * Shows a full-screen image that toggles the window brightness between 200/255 and 1/255 and swaps
 * its picture to match, keeping the display on while open. Ads load unless the "alim" preference
 * is true.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obnefen.babyfree.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class feneri extends Activity {
    /**
     * True means the bright state. It starts true although no brightness is set at start, so the
     * first tap dims the screen.
     */
    Boolean fenerac = true;
    ImageView imav;
    SharedPreferences prefs;
    private com.google.android.gms.ads.AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fener);
        imav = (ImageView) findViewById(R.id.imavi);
        prefs = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE); //shared preferences
        if (!prefs.getBoolean("alim", false)) {
            MobileAds.initialize(feneri.this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);//ads
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Locking orientation avoids the restart on rotation, which would reset fenerac to true.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        imav.setOnClickListener(v -> {
            if (!fenerac) {
                imav.setImageResource(R.drawable.lak);//bright
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // screenBrightness runs from 0 to 1, so 200/255 is about 0.78. The dark branch's
                // 1/255 is about 0.004, dim but not zero.
                layoutParams.screenBrightness = (float) 200.0 / 255;
                getWindow().setAttributes(layoutParams);
                //set light
                fenerac = true;
            } else {
                imav.setImageResource(R.drawable.lacu);//dark
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = (float) 1 / 255;
                getWindow().setAttributes(layoutParams);
                //set dark
                fenerac = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
