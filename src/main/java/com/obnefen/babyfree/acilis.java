/*
 * Splash entry point that picks the next screen from flags in "ayarXML" and then finishes itself.
 * A set "yeni" flag goes straight to acilisi. Otherwise, while "alim" is unset, it updates the
 * "buy" flag from the days since install. It then opens MActivity when "kayit" is set, or applies
 * the saved language and opens kontrol.
 */
package com.obnefen.babyfree;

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
import android.widget.Toast;

import com.obnefen.babyfree.activities.acilisi;

import java.util.Calendar;
import java.util.Locale;

public class acilis extends Activity
{
    Animation splashAnimation;
    TextView titleView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String language;
    long firstInstallTime;
    int daysSinceInstall;
    boolean registered;
    boolean bought;
    boolean isNew = false;


    /**
     * An empty or missing "dil" keeps the device language. Otherwise it sets the default locale
     * and updates the base context's resources, so strings loaded afterwards use that language. On
     * API 24 and later the default locale list is set too. Any exception is only logged.
     */
    void applyLocale() {
        try {
            language = prefs.getString("dil", "");
            if (!language.equals("")) {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);

                Configuration config = new Configuration();
                config.locale = locale;
                Log.w("asil", "-" + language + "hati");
                if (Build.VERSION.SDK_INT >= 24) {
                    config.setLocale(locale);
                    LocaleList localeList = new LocaleList(locale);
                    LocaleList.setDefault(localeList);
                    config.setLocales(localeList);

                    getApplicationContext().createConfigurationContext(config);

                }
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            Log.w("dil", "hata" + e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acilisi);
        prefs = getSharedPreferences("ayarXML", 0);
        prefsEditor = prefs.edit();
        titleView =  findViewById(R.id.txac);
        registered = prefs.getBoolean("kayit", false);
        bought=prefs.getBoolean("alim",false);
        isNew=prefs.getBoolean("yeni",false);
        Intent nextIntent;
        PackageManager packageManager =getPackageManager();
        Log.w("asil", "yenimi" + isNew);
        if(isNew){
            nextIntent=new Intent();
            nextIntent.setClass(getApplicationContext(),acilisi.class);
        }else {

            if (!bought) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    firstInstallTime = packageInfo.firstInstallTime;
                    // Milliseconds are divided by 24, 3600 and 1000, which truncates to whole
                    // days: 10 days and 5 hours (882,000,000 ms) gives 10.
                    daysSinceInstall = (int) ((Calendar.getInstance().getTimeInMillis() - firstInstallTime) / 24L / 3600L / 1000L);

                    // More than 45 days sets "buy" to true. Fewer than 5 days for a registered
                    // user clears it and shows 60 minus the days, so 3 days shows 57. Other cases
                    // leave "buy" as it was.
                    if (daysSinceInstall > 45) {
                        prefsEditor.putBoolean("buy", true);
                        prefsEditor.commit();
                    } else if (daysSinceInstall < 5 && registered) {
                        Toast.makeText(getApplicationContext(), (60 - daysSinceInstall) + " " + getString(R.string.free), Toast.LENGTH_SHORT).show();
                        prefsEditor.putBoolean("buy", false);
                        prefsEditor.commit();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            splashAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.acilis);
            titleView.startAnimation(splashAnimation);
            if (registered)
                nextIntent = new Intent(getApplicationContext(), MActivity.class);
            else {
                applyLocale();
                // The unregistered path passes "kayit" true and "izin" 0 to kontrol.
                nextIntent = new Intent();
                nextIntent.setClass(getApplicationContext(), kontrol.class);
                nextIntent.putExtra("kayit", true);
                nextIntent.putExtra("izin", 0);
            }

        }
        startActivity(nextIntent);
        finish(); // finishing splash activity
    }
}
