/*
 * Shows the app's fullscreen, animated splash screen, then routes to the next screen. Before that
 * it reads the "kayit" and "alim" flags from the shared "ayarimXML" preferences. For users without
 * a purchase it also sets the "buy" flag once more than 45 whole days have passed since first
 * install. A background thread waits briefly, applies the saved language (or saves the system
 * one), and opens MActiviti or kontrolu. A back press interrupts that wait.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.obnefen.babyfree.R;

import java.util.Calendar;
import java.util.Locale;

public class acilisi extends Activity {
    Thread splashThread;
    /**
     * Wait in milliseconds before routing; onCreate raises it to 4000 when no "kayit" record
     * exists.
     */
    int splashDelayMs = 46;
    boolean hasRecord, hasPurchased;
    Animation splashAnimation;
    TextView splashText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int daysSinceInstall;
    long installTime;

    /**
     * When "dil" holds a language code, this builds a Locale from it and makes it the JVM default
     * and, on Android N and later, the default LocaleList. It then updates the base context's
     * resources in place. When "dil" is empty, it saves the current system language instead, so a
     * later launch applies that value. Any exception is logged and swallowed, so routing still
     * happens.
     */
    void applyLanguage() {
        try {
            String lang = prefs.getString("dil","");
            if (!lang.equals("")) {
                Locale locale = new Locale(lang);
                Configuration config = new Configuration();
                config.locale = locale;
                config.setLocale(locale);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = new LocaleList(locale);
                    LocaleList.setDefault(localeList);
                    config.setLocales(localeList);
                }
                getApplicationContext().createConfigurationContext(config);
                Locale.setDefault(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            } else {
                // Reads the language of the current configuration, for example "en" from an
                // English locale.
                Locale sysLocale = this.getResources().getConfiguration().locale;
                String systemLanguage = sysLocale.getLanguage();
                // commit writes synchronously; this runs on the splash thread, not the UI thread.
                prefsEditor.putString("dil",systemLanguage).commit();
                Log.w("asil","dil" + systemLanguage +"hati");
            }
        } catch ( Exception e) {
            Log.w("asil","- hata" + e);

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Cancels the splash wait, so the next screen does not open after the user left.
        splashThread.interrupt();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acilisi);
        // Mode 0 is MODE_PRIVATE; the entry screen reads the same "ayarimXML" file.
        prefs =  getSharedPreferences("ayarimXML", 0);
        prefsEditor = prefs.edit();
        hasRecord = prefs.getBoolean("kayit",false);
        hasPurchased = prefs.getBoolean("alim",false);
        splashText =  findViewById(R.id.txac);
        splashAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.acilis);
        splashText.startAnimation(splashAnimation);
        // An unregistered user sees the splash for 4000 ms; a registered one for only 46 ms.
        if (!hasRecord) {splashDelayMs=4000;}
        final PackageManager packageManager = getPackageManager();
        if (!hasPurchased) {
            try {
                PackageInfo packageInfo =  packageManager.getPackageInfo( getPackageName(), 0 );
                installTime = packageInfo.firstInstallTime;
                // Elapsed milliseconds are divided down to whole days, truncating. For example, 50
                // days and 5 hours since install gives 50.
                int days = (int) ((Calendar.getInstance().getTimeInMillis() - installTime) / 24L / 3600L / 1000L);
                daysSinceInstall = days;
                // Exactly 45 days still counts as within the trial; 46 or more sets "buy".
                if (daysSinceInstall >45) {
                    prefsEditor.putBoolean("buy",true);
                } else {
                    prefsEditor.putBoolean("buy",false);
                    prefsEditor.putString("mesaj","");
                }
                // One commit writes "buy" and, within the trial, the cleared "mesaj" together.
                prefsEditor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                // Only logged; the "buy" flag is then left as it was.
                e.printStackTrace();
            }
        }
        // applyLanguage runs before the next activity is started so that screen picks up the
        // locale. The finally block navigates even if the sleep is interrupted, unless a back press
        // has already finished the splash.
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                     sleep(splashDelayMs);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Log.w("asil", "- hata" + hasRecord);
                    // Runs on this background thread, after the wait and before the next screen
                    // starts.
                    applyLanguage();

                    if (acilisi.this.isFinishing()) {
                        // Left with back during the wait: nothing opens.
                    } else if (hasRecord) {
                        // A user with a "kayit" record goes straight to MActiviti.
                        Intent intent = new Intent(getApplicationContext(), MActiviti.class);
                        startActivity(intent);
                    }else{

                      Intent intent = new Intent();
                        // Without a record the user goes to kontrolu, with extras kayit=true and
                        // izin=0.
                        intent.setClass(getApplicationContext(), kontrolu.class);
                        intent.putExtra("kayit",true);
                        intent.putExtra("izin", 0);
                        startActivity(intent);
                    }
                    // The splash always finishes, so it never stays in the back stack.
                    acilisi.this.finish();
                }
            }
        } ;
        splashThread.start();
    }
}
