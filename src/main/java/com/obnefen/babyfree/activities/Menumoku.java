/*
 * Runs the main menu screen. onCreate reads the shared "ayarimXML" preferences and applies a saved
 * language. It then raises the visit counters that decide when a store prompt and an interstitial
 * ad appear, colors the toolbar and frames by a stored scheme, shows the baby's name and saved
 * picture, and wires each menu view to a launcher method. Most launchers build an Intent in the
 * shared nextIntent field and start it at once. openArticlesWithAd instead goes through
 * showAdThenLaunch, which depends on checkAdCounter having loaded an ad earlier in onCreate. The
 * collapsing app bar reports its offset to onOffsetChanged, which fades the title block and the
 * toolbar title in opposite directions.
 */
package com.obnefen.babyfree.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.displayactivities.DisplayPercent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

@SuppressWarnings("all")
public class Menumoku extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, ReviewListener, NegativeReviewListener {
    String babyName, sizeKey, imageFileSuffix, imageFilePath, language;
    int month, babySize, launchCount = 0;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Animation fabAnimation;
    FloatingActionButton fab, menuFab;
    FrameLayout placeholderFrame, contentFrame;
    /**
     * Read from "alim". When true, checkAdCounter loads no interstitial and showAdThenLaunch
     * starts the target directly.
     */
    boolean alimEnabled;
    /**
     * Holds the target of the last launcher. The ad callbacks start whatever it holds when the ad
     * closes or fails to show, so it must be set before showAdThenLaunch runs.
     */
    Intent nextIntent;
    Intent percentIntent;
    int adCounter = 0;
    private Toolbar toolbar;
    private TextView titleView;
    private LinearLayout titleLayout;
    private AppBarLayout appBar;
    /**
     * Null until a load succeeds, and set back to null once the ad is shown or fails to show, so
     * each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * These flags track the current faded state so the fade methods animate only on a change. They
     * start out matching onCreate, where the block is visible and the toolbar title is hidden.
     */
    private boolean titleTextShown = false, titleLayoutShown = true;
    int colorScheme = 1;
    boolean purchased = false;

    private void initViews() {
        toolbar = findViewById(R.id.main_toolbar);
        titleView = findViewById(R.id.main_textview_title);
        titleLayout = findViewById(R.id.main_linearlayout_title);
        appBar = findViewById(R.id.main_appbar);
    }

    /**
     * Hides the title block once the bar is at least 30% collapsed and brings it back below that.
     * The flag keeps a new 200 ms animation from starting on every scroll event.
     */
    private void fadeTitleLayout(float percentage) {
        if(percentage >= 0.3f) {
            if(titleLayoutShown) {
                fadeView(titleLayout, 200, View.INVISIBLE);
                titleLayoutShown = false;
            }
        } else {
            if(!titleLayoutShown) {
                fadeView(titleLayout, 200, View.VISIBLE);
                titleLayoutShown = true;
            }
        }
    }

    /**
     * Shows the toolbar title only from 90% collapse, so between 30% and 90% neither title is
     * visible.
     */
    private void fadeTitleText(float percentage) {
        if(percentage >= 0.9f) {
            if(!titleTextShown) {
                fadeView(titleView, 200, View.VISIBLE);
                titleTextShown = true;
            }
        } else {
            if(titleTextShown) {
                fadeView(titleView, 200, View.INVISIBLE);
                titleTextShown = false;
            }
        }
    }

    private void openMarketListing(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        final String appName = "com.example.radioapp";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="+appName));
        startActivity(intent);
    }

    /**
     * Does nothing, so the negative button just closes the dialog.
     */
    private static void dismissDialog(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {}

    /**
     * Unlike the other launchers, it hands the start to showAdThenLaunch. On a visit where an ad
     * is ready, the list opens only after the interstitial closes.
     */
    private void openArticlesWithAd(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), yazilar.class);
        nextIntent.putExtra("kategori", 19);
        nextIntent.putExtra("hafta", 2);
        showAdThenLaunch();
    }

    private void openRecipes(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), yazilar.class);
        nextIntent.putExtra("kategori", 5);
        nextIntent.putExtra("hafta", 2);
        startActivity(nextIntent);
    }

    private void openToothGuide(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), yazim.class);
        nextIntent.putExtra("hafta", 8);
        startActivity(nextIntent);
    }

    private void openSettings(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), Ayarlar.class);
        startActivity(nextIntent);
    }

    /**
     * Calls finish so that back from MActiviti does not return to this menu.
     */
    private void openMainActivity(@SuppressWarnings("unused") View view) {
        startActivity(new Intent(this, MActiviti.class));
        finish();
    }

    /**
     * Plays the scale animation on fab, not on the tapped menuFab. It then clears activities above
     * any existing Menumi instance and closes this one.
     */
    private void openMenumiScreen(@SuppressWarnings("unused") View view) {
        fab.startAnimation(fabAnimation);
        nextIntent = new Intent(this, Menumi.class);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextIntent);
        finish();
    }

    /**
     * Uses its own percentIntent field, so nextIntent stays as it was for any ad callback that is
     * still pending.
     */
    private void openPercentDisplay(@SuppressWarnings("unused") View view) {
        percentIntent = new Intent(getApplicationContext(), DisplayPercent.class);
        percentIntent.putExtra("tip", 0);
        startActivity(percentIntent);
    }

    private void openFeneri(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), feneri.class);
        startActivity(nextIntent);
    }

    private void openHealthArticles(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), yazilar.class);
        nextIntent.putExtra("kategori", 33);
        nextIntent.putExtra("hafta", 3);
        startActivity(nextIntent);
    }

    private void openDevelopmentArticles(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), yazilar.class);
        nextIntent.putExtra("hafta", 6);
        nextIntent.putExtra("kategori", 21);
        startActivity(nextIntent);
    }

    private void openMotherArticles(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), yazilar.class);
        nextIntent.putExtra("kategori", 27);
        nextIntent.putExtra("hafta", 5);
        startActivity(nextIntent);
    }

    private void openBreastfeedingArticles(@SuppressWarnings("unused") View view) {
        nextIntent = new Intent(getApplicationContext(), yazilar.class);
        nextIntent.putExtra("hafta", 4);
        nextIntent.putExtra("kategori", 28);
        startActivity(nextIntent);
    }

    /**
     * View.VISIBLE fades in and any other value fades out. Only alpha changes and the view's real
     * visibility stays as it was. setFillAfter holds the
     * final alpha after the animation ends.
     */
    public static void fadeView(View view, long duration, int visibility) {
        Animation animation;
        if(visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Starts nextIntent directly when the purchase flag is set or no ad is ready. Otherwise it
     * shows the ad and leaves the start to the FullScreenContentCallback set in
     * loadInterstitialAd, so nothing opens until the ad is dismissed or fails to show.
     */
    void showAdThenLaunch() {
        if((alimEnabled) || (interstitialAd == null)) {
            startActivity(nextIntent);
        } else {
            interstitialAd.show(Menumoku.this);
        }
    }

    /**
     * An empty "dil" keeps the system language. It runs before setContentView, so resources
     * resolved during inflation use the chosen locale. On API 24 and above the locale list is set
     * too. Any exception is logged and the screen keeps the current language.
     */
    void applyLocale() {
        try {
            String lang = prefs.getString("dil", "");
            if(!lang.equals("")) {
                Locale locale;
                Configuration config;
                locale = new Locale(lang);
                config = new Configuration();
                config.locale = locale;
                config.setLocale(locale);
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 24) {
                    LocaleList localeList = new LocaleList(locale);
                    LocaleList.setDefault(localeList);
                    config.setLocales(localeList);
                }
                getApplicationContext().createConfigurationContext(config);
                Locale.setDefault(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            Log.w("asil", "- hata" + e);
        }
    }

    /**
     * Required by ReviewListener; the rating value is ignored.
     */
    @Override
    public void onReview(int i) {

    }

    /**
     * The load is asynchronous and the ad is usable only once onAdLoaded runs. If the user taps
     * before then, showAdThenLaunch finds null and launches directly.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        interstitialAd = mInterstitialAd;

                        // Both dismissal and show failure start nextIntent, so the tapped
                        // destination still opens either way.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                startActivity(nextIntent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                interstitialAd = null;
                                startActivity(nextIntent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After a failed load the field stays null, and every later launch on this
                        // screen skips the ad.
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and negative while it collapses. For
        // example, -150 over a range of 300 gives 0.5, which hides the block and keeps the toolbar
        // title hidden. With a range of 0, the float division gives NaN, every comparison is
        // false, and the block shows while the title stays hidden.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        fadeTitleLayout(percentage);
        fadeTitleText(percentage);
    }

    // Without a purchase, every fourth visit loads an interstitial ad
    @SuppressWarnings("all")
    void checkAdCounter() {
        // Reads "alim" here because onCreate calls this method before its own read of the same
        // key.
        alimEnabled = prefs.getBoolean("alim", false);
        if (!alimEnabled) {
            try {
                // The counter grows and is stored on every non-purchased visit. For example, a
                // stored 7 becomes 8, which is divisible by 4, so an ad is loaded for this visit.
                // commit writes synchronously before onCreate continues.
                adCounter = prefs.getInt("air", 0) + 1;
                if (adCounter % 4 == 0) {
                    loadInterstitialAd();
                }
                prefsEditor.putInt("air", adCounter);
                prefsEditor.commit();
            } catch (Exception e) {
                Log.d("TAG", "Yok" + e);
            }
        }
    }

    @Override
    public void onNegativeReview(int i) {

    }

    /**
     * super already finishes this activity. The code then returns to MActiviti with CLEAR_TOP, and
     * finishAffinity finishes this activity and the ones below it in the task that share its
     * affinity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MActiviti.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    @SuppressWarnings("all")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font before setContentView inflates any views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Metin opens the same "ayarimXML" file. The one editor created here is reused for both
        // visit counters.
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        applyLocale();
        setContentView(R.layout.bmenumoku);
        initViews();
        checkAdCounter();
        // The rating dialog gets this activity as both its review and negative-review listener,
        // and both callbacks do nothing here.
        new FiveStarsDialog(this, "contact@mail.example")
                .setRateText("Uygulamamızı oylayıp bize destek vermek ister misiniz?")
                .setTitle("Uygulamamızı beğendiniz mi?")
                .setForceMode(true)
                .setSupportEmail("contact@mail.example")
                .setUpperBound(4)
                .setNegativeReviewListener(this)
                .setReviewListener(this)
                .showAfter(12);
        // A missing "mavim" gives 2, which replaces the field's initial 1.
        colorScheme = prefs.getInt("mavim", 2);
        purchased = prefs.getBoolean("buy", false);
        alimEnabled = prefs.getBoolean("alim", false);
        babyName = prefs.getString("adi", "Baby");
        imageFileSuffix = "/" + babyName + ".png";
        babySize = prefs.getInt(sizeKey, 50);
        month = prefs.getInt("aylik", 1);
        launchCount = prefs.getInt("telsz", 1);
        fab = this.findViewById(R.id.fab);
        menuFab = this.findViewById(R.id.menufab);
        language = getResources().getConfiguration().locale.getLanguage();
        // "telsz" starts at 1 and is raised before the check. The first visit stores 2, so the
        // dialog appears on the fourth and fourteenth visits (counts 5 and 15).
        launchCount = launchCount + 1;
        prefsEditor.putInt("telsz", launchCount);
        prefsEditor.commit();
        if (launchCount == 5 || launchCount == 15) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(Menumoku.this);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage(getString(R.string.telsizyaz));
            dialog.setPositiveButton(getString(R.string.telsiz), this::openMarketListing);
            dialog.setNegativeButton(getString(R.string.vazgec), Menumoku::dismissDialog);
            dialog.show();
        }
        toolbar.setTitle("");
        appBar.addOnOffsetChangedListener(this);
        placeholderFrame = findViewById(R.id.placeholder);
        contentFrame = findViewById(R.id.frm);
        // Scheme 1 is the only branch that tints menuFab. Any value other than 1 to 3 falls to the
        // last branch.
        if (colorScheme == 1) {
            toolbar.setBackgroundColor(Color.parseColor("#536DFE"));
            contentFrame.setBackgroundColor(Color.parseColor("#536DFE"));
            placeholderFrame.setBackgroundColor(Color.parseColor("#536DFE"));
            menuFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
        } else if (colorScheme == 2) {
            toolbar.setBackgroundColor(Color.parseColor("#b000e6"));
            contentFrame.setBackgroundColor(Color.parseColor("#b000e6"));
            placeholderFrame.setBackgroundColor(Color.parseColor("#b000e6"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#43A047")));
        } else if (colorScheme == 3) {
            toolbar.setBackgroundColor(Color.parseColor("#f17a0a"));
            contentFrame.setBackgroundColor(Color.parseColor("#f17a0a"));
            placeholderFrame.setBackgroundColor(Color.parseColor("#f17a0a"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
        } else {
            toolbar.setBackgroundColor(Color.parseColor("#FF4081"));
            contentFrame.setBackgroundColor(Color.parseColor("#FF4081"));
            placeholderFrame.setBackgroundColor(Color.parseColor("#FF4081"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
        }
        fabAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        ImageView resim = this.findViewById(R.id.rsm);
        fab.setAnimation(fabAnimation);
        ((TextView) findViewById(R.id.txadi)).setText(babyName);
        try {
            // Looks for info/<name>.png under the app's external files directory, so the default
            // name gives info/Baby.png. If the file is absent, imageFilePath is reset to null and
            // the bundled picture is shown.
            imageFilePath = new File(getApplicationContext().getExternalFilesDir(null), "/info") + imageFileSuffix;
            if (new File(imageFilePath).exists()) {
                resim.setImageBitmap(BitmapFactory.decodeFile(imageFilePath));
                System.gc();
            } else {
                imageFilePath = null;
                resim.setImageResource(R.drawable.resm);
            }
        } catch (NullPointerException e) {
            resim.setImageResource(R.drawable.resm);
        }
        setSupportActionBar(toolbar);
        // A zero-length fade-out hides the toolbar title at once, matching titleTextShown's
        // initial false.
        fadeView(titleView, 0, View.INVISIBLE);
        fab.setOnClickListener(this::openMainActivity);
        menuFab.setOnClickListener(this::openMenumiScreen);
        findViewById(R.id.gelisen).setOnClickListener(this::openPercentDisplay);
        findViewById(R.id.fener).setOnClickListener(this::openFeneri);
        findViewById(R.id.kati).setOnClickListener(this::openHealthArticles);
        findViewById(R.id.gelisme).setOnClickListener(this::openDevelopmentArticles);
        findViewById(R.id.katim).setOnClickListener(this::openMotherArticles);
        findViewById(R.id.emziren).setOnClickListener(this::openBreastfeedingArticles);
        // Setting a second listener on gelisme replaces openDevelopmentArticles set above, so a
        // tap on that view goes through openArticlesWithAd.
        findViewById(R.id.gelisme).setOnClickListener(this::openArticlesWithAd);
        findViewById(R.id.tarifler).setOnClickListener(this::openRecipes);
        findViewById(R.id.disrehber).setOnClickListener(this::openToothGuide);
        findViewById(R.id.ayar).setOnClickListener(this::openSettings);
    }
}
