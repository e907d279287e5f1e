/*
 * The main menu screen. It reads settings from the "ayarimXML" preferences, applies the saved
 * language, colors the toolbar and buttons by "mavim", hides menu entries by language and age,
 * shows the baby's name and photo, and sends each tap to another activity. Some taps go through
 * showAdThenStart, which either starts the pending Intent held in the shared field `in` at once or
 * shows an interstitial loaded earlier by maybeLoadAd and starts `in` from the ad callbacks. It
 * also counts launches in "telsz" to offer a store page, and fades the title views as the app bar
 * collapses. applyLocale runs before setContentView so the inflated layout uses the chosen
 * language, and initViews must run before the toolbar or app bar is used.
 */
package com.obnefen.babyfree.activities;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.chat.ChatGiris;
import com.obnefen.babyfree.displayactivities.DisplayPercent;
import com.obnefen.babyfree.displayactivities.Displayasi;
import com.obnefen.babyfree.displayactivities.Displaydis;
import com.obnefen.babyfree.displayactivities.Displayilkler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import java.io.File;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app bar listener drives the title fades. The review listener methods below have empty
 * bodies.
 */
public class Menumi  extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener,
        ReviewListener, NegativeReviewListener{
    /**
     * These are fractions of the app bar's scroll range: 0.3 fades out the title container and 0.9
     * fades in the toolbar title.
     */
    private static final float PERCENTAGE_TO_ANIMATE_AVATAR = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    Intent in;
    SharedPreferences.Editor edtr;
    SharedPreferences prf;
    /**
     * mavim picks the color scheme (default 2), and ageMonths comes from "aylik" (default 1).
     */
    int mavim=1,aralik,ageMonths;
    /**
     * reklamsiz mirrors the "alim" preference; when true, no interstitial is loaded or shown.
     */
    boolean vim,reklamsiz=false;

    private InterstitialAd interstitialAd;
    FrameLayout place ,Vframe;
    FloatingActionButton fab ,okuma;
    Animation scaleAnimation;
    /**
     * Launch counter stored under "telsz"; onCreate increments it and shows the store prompt on
     * particular values.
     */
    int telsiz=0;
    String bbadi,asiaralik ;
    String photoloc,language,phdir ;

    final int REQUEST_CODE_ASK_PERMISSIONS = 112;
    /**
     * Both flags record the current faded state, so a fade starts only when a threshold is crossed
     * and not on every offset callback.
     */
    private boolean TITLE_IS_SHOW = false;

    private boolean TOOLBAR_STATUS = true;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private TextView title;
    private LinearLayout titleContainer;


    /**
     * Needs the bmenum layout to be set already, because every lookup here goes through
     * findViewById.
     */
    private void initViews(){
        toolbar = findViewById(R.id.main_toolbar);
        title = findViewById(R.id.main_textview_title);
        titleContainer =  findViewById(R.id.main_linearlayout_title);
        appBar = findViewById(R.id.main_appbar);
    }

    /**
     * View.VISIBLE fades in and any other value fades out. setFillAfter keeps the end alpha, but
     * the view's visibility itself is never changed.
     */
    static public void fadeView(View view, long durationMillis, final int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
    /**
     * For example, a collapse of 0.5 fades the container out once and sets TOOLBAR_STATUS to
     * false. A later 0.6 starts no new animation, and only dropping below 0.3 fades it back in.
     */
    private void fadeTitleContainer(float percentage) {
        final int ALPHA_ANIMATIONS_DURATION = 200;

        if (percentage >= PERCENTAGE_TO_ANIMATE_AVATAR) {
            if(TOOLBAR_STATUS){
                fadeView(titleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                TOOLBAR_STATUS = false;
            }
        } else {
            if(!TOOLBAR_STATUS) {
                fadeView(titleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                TOOLBAR_STATUS = true;
            }
        }
    }
    /**
     * The toolbar title is the opposite of the container: it appears only near full collapse (at
     * least 0.9) and fades out again below that.
     */
    private void fadeTitle(float percentage) {
        final int ALPHA_ANIMATIONS_DURATION = 200;

        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if(!TITLE_IS_SHOW) {
                fadeView(title, ALPHA_ANIMATIONS_DURATION,View.VISIBLE);
                TITLE_IS_SHOW = true;
            }
        } else {
            if(TITLE_IS_SHOW) {
                fadeView(title, ALPHA_ANIMATIONS_DURATION,  View.INVISIBLE);
                TITLE_IS_SHOW = false;
            }
        }
    }

    /**
     * When there is no active network, getActiveNetworkInfo returns null and this returns false. A
     * network that is still connecting counts as online.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    /**
     * Used as the negative button's listener; the dialog closes itself, so nothing else is needed.
     */
    private static void nothing(DialogInterface dialog, int which){
    }
    private void openMarket(DialogInterface dialog, int which){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.talkie"));
        startActivity(intent);
    }
    /**
     * Assigns the shared `in` but starts it directly without the ad path.
     */
    private void fener(View v){
         in= new Intent(getApplicationContext(), feneri.class);
        startActivity(in);
    }
    /**
     * The handlers that use showAdThenStart rely on the shared field `in`, because the ad close
     * callback starts whatever `in` holds. `in` must therefore be assigned before showAdThenStart
     * is called.
     */
    private void katim(View v){
        in= new Intent(getApplicationContext(), yazim.class);
        in.putExtra("kategori",33);
        in.putExtra("hafta",3);
        startActivity(in);
    }

    /**
     * Chat goes through the ad path only when online; offline, a short toast with an "INTERNET "
     * prefix is shown instead.
     */
    private void chat(View v){
        if(isOnline()){
            in= new Intent(getApplicationContext(), ChatGiris.class);
            in.putExtra("ayarmi",false);
             showAdThenStart();
        }else{
            String netyok = "INTERNET ";
            Toast.makeText(getApplicationContext(),netyok +getString(R.string.basarisiz),Toast.LENGTH_SHORT).show();
        }
    }
    private void emziren(View v){
        in= new Intent(getApplicationContext(), yazim.class);
        in.putExtra("hafta",4);
        in.putExtra("kategori",28);
        startActivity(in);
    }
    private void tarifler(View v){
        in= new Intent(getApplicationContext(), yazim.class);

        in.putExtra("kategori",5);
        in.putExtra("hafta",5);
        startActivity(in);

    }private void disrehber(View v){
        in= new Intent(getApplicationContext(), yazim.class);
        in.putExtra("hafta",8);
        startActivity(in);
    }
    /**
     * Uses a local Intent rather than `in` and closes the menu after starting the next screen.
     */
    private void kardes(View v){
        Intent intent= new Intent(getApplicationContext(), logini.class);
        startActivity(intent);
        finish();
    }
    private void ayar(View v){
        in= new Intent(getApplicationContext(), Ayarlar.class);
        startActivity(in);
    }

    /**
     * Closes the menu after starting MActiviti, so Back from there does not return here.
     */
    private void main(View vh){
        startActivity(new Intent(this, MActiviti.class));
        finish();
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP is set on `in` before showAdThenStart, so it applies whether the
     * start comes from here or from an ad callback.
     */
    private void menumok(View v){
        in= new Intent(getApplicationContext(), Menumoku.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showAdThenStart();
    }
    private void hafta(View v){
        in= new Intent(getApplicationContext(), yazim.class);
        in.putExtra("hafta",0);
        showAdThenStart();
    }
    private void aylar(View v){
        in= new Intent(getApplicationContext(), yazim.class);
        in.putExtra("hafta",1);
        showAdThenStart();
    }
    private void disisi(View v){
        in= new Intent(getApplicationContext(), Displaydis.class);
        startActivity(in);
    }
    private void asisi(View v){
        in= new Intent(getApplicationContext(), Displayasi.class);
        startActivity(in);
    }
    private void ilkler(View v){
        in= new Intent(getApplicationContext(), Displayilkler.class);
        in.putExtra("yonu",4);
        startActivity(in);
    }

    private void percent(View v){
        Intent intent= new Intent(getApplicationContext(), DisplayPercent.class);
        intent.putExtra("tip",0);
        startActivity(intent);
    }
    /**
     * After the default back handling, it starts MActiviti with FLAG_ACTIVITY_CLEAR_TOP, then
     * finishAffinity finishes this activity and those below it in the task that share its
     * affinity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent= new Intent(this ,MActiviti.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }
    /**
     * Static accessors that the anonymous ad callbacks use to read and replace this activity's
     * interstitial.
     */
    static InterstitialAd getInterstitialAd(Menumi aMenumi) {
        return aMenumi.interstitialAd;
    }

    static void setInterstitialAd(Menumi aMenumi, InterstitialAd anInterstitialAd) {
        aMenumi.interstitialAd = anInterstitialAd;
    }


    /**
     * When ads are off or none is loaded, the pending `in` starts at once. Otherwise starting it
     * is left to the dismiss or fail-to-show callback registered in loadInterstitialAd.
     */
    void showAdThenStart(){
        if(!reklamsiz && interstitialAd != null){
            interstitialAd.show(this);
        }else{
            startActivity(in);
        }

    }
    /**
     * Acts only when POST_NOTIFICATIONS is not granted. On SDK 33 and above it requests the
     * permission with request code 112 and ignores any exception; on older SDKs it only shows a
     * toast.
     */
    public void requestAppPermissions() {
        if (ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT > 32) {
                if ( (!shouldShowRequestPermissionRationale(String.valueOf(REQUEST_CODE_ASK_PERMISSIONS)))
                ){
                    try {
                        ActivityCompat.requestPermissions(this,
                                new String[]{POST_NOTIFICATIONS}, REQUEST_CODE_ASK_PERMISSIONS);
                    }catch (Exception e){
                    }

                }
            }else{
                Toast.makeText(this, "Permison Failed!!!" , Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * An empty "dil" leaves the system language in place. Otherwise the default locale and the
     * base context's resource configuration are switched, with a LocaleList also set on Android N
     * and above. Any exception is only logged.
     */
    void applyLocale() {
        try {
            String lang = prf.getString("dil","");
            if(!lang.equals("")){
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
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            Log.w("asil", "- hata" + e);
        }
    }

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font path used by the Calligraphy library on each creation of this
        // screen.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        prf = getSharedPreferences("ayarimXML",MODE_PRIVATE);
        edtr = prf.edit();
        applyLocale();
        setContentView(R.layout.bmenum);
        initViews();
        requestAppPermissions();
        maybeLoadAd();

        // The rating dialog is set with force mode, an upper bound of 4 and showAfter(10). This
        // activity is passed as both listeners, and both callbacks do nothing.
        FiveStarsDialog builder = new FiveStarsDialog(this, "contact@mail.example")
                .setRateText( getString(R.string.oyla))
                .setTitle(getString(R.string.oylabegen));
        builder.setForceMode(true)
                .setSupportEmail("contact@mail.example")
                .setUpperBound(4)
                .setNegativeReviewListener(this)
                .setReviewListener(this)
                .showAfter(10);

        mavim=prf.getInt("mavim",2);
        vim =prf.getBoolean("buy",false);
        reklamsiz = prf.getBoolean("alim",false);

        bbadi=prf.getString("adi","Baby");
        phdir = "/"+bbadi+".png";
        aralik=prf.getInt(asiaralik,50);
        ageMonths=prf.getInt("aylik",1);
        telsiz=prf.getInt("telsz",1);
        okuma =findViewById(R.id.okuma);
        fab =findViewById(R.id.fab);
        language = prf.getString("dil","");

        // no language chosen in the settings: use the current one
        if(language.equals("")){
            // The language decides which menu entries the switch below hides.
            language = getResources().getConfiguration().locale.getLanguage();
        }
        // The default is 1 and is incremented before saving, so the first launch stores 2. The
        // prompt therefore appears on the fourth and fourteenth launch, when telsiz reaches 5 and
        // 15.
        telsiz =telsiz+1;
        edtr.putInt("telsz",telsiz);
        edtr.commit();
        if(telsiz==5  || telsiz==15  ){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Menumi.this);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getString(R.string.telsizyaz));
        alertDialog.setPositiveButton(getString(R.string.telsiz),this::openMarket);
        alertDialog.setNegativeButton(getString(R.string.vazgec),Menumi::nothing);
        alertDialog.show();
        }
        
        toolbar.setTitle("");
        appBar.addOnOffsetChangedListener(this);
        place = findViewById(R.id.placeholder);
        Vframe=findViewById(R.id.frm);
        // Values 1, 2 and 3 pick their own scheme, and any other value falls to the last branch.
        // Only scheme 1 also tints the okuma button.
        if(mavim == 1){
            toolbar.setBackgroundColor(Color.parseColor("#536DFE"));
            Vframe.setBackgroundColor(Color.parseColor("#536DFE")) ;
            place.setBackgroundColor(Color.parseColor("#536DFE"));
            okuma.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
        }else{
            if(mavim == 2){
                toolbar.setBackgroundColor(Color.parseColor("#b000e6"));
                Vframe.setBackgroundColor(Color.parseColor("#b000e6"));
                place.setBackgroundColor(Color.parseColor("#b000e6"));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#43A047")));
            }else{
                if(mavim == 3){
                    toolbar.setBackgroundColor(Color.parseColor("#f17a0a"));
                    Vframe.setBackgroundColor(Color.parseColor("#f17a0a"));
                    place.setBackgroundColor(Color.parseColor("#f17a0a"));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
                }else{
                    toolbar.setBackgroundColor(Color.parseColor("#FF4081"));
                    Vframe.setBackgroundColor(Color.parseColor("#FF4081"));
                    place.setBackgroundColor(Color.parseColor("#FF4081"));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
                }
            }
        }
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.scale);
        @SuppressLint({"LocalSuppress", "CutPasteId"})
         ImageView rsm =findViewById(R.id.rsm);
        fab.setAnimation(scaleAnimation);
        TextView nameView = findViewById(R.id.txadi);
        nameView.setText(bbadi);
        // Past twelve months the hafta entry is hidden whatever the language.
        if(ageMonths > 12) findViewById(R.id.hafta).setVisibility(View.GONE);
        // Any language not listed takes the default branch, which hides the most entries. The
        // de/es/fr/pt group still shows ay, "tr" keeps hafta and ay, hides gelisen and shows
        // okuma, and "en" hides only chat.
        switch (language) {
            default -> {
                findViewById(R.id.ay).setVisibility(View.GONE);
                findViewById(R.id.chat).setVisibility(View.GONE);
                findViewById(R.id.katim).setVisibility(View.GONE);
                findViewById(R.id.hafta).setVisibility(View.GONE);
                findViewById(R.id.tarifler).setVisibility(View.GONE);
                findViewById(R.id.emziren).setVisibility(View.GONE);
                findViewById(R.id.disrehber).setVisibility(View.GONE);
            }
            case "de", "es", "fr", "pt" -> {
                findViewById(R.id.chat).setVisibility(View.GONE);
                findViewById(R.id.katim).setVisibility(View.GONE);
                findViewById(R.id.hafta).setVisibility(View.GONE);
                findViewById(R.id.tarifler).setVisibility(View.GONE);
                findViewById(R.id.emziren).setVisibility(View.GONE);
                findViewById(R.id.disrehber).setVisibility(View.GONE);
            }
            case "tr" -> {
                findViewById(R.id.tarifler).setVisibility(View.GONE);
                findViewById(R.id.emziren).setVisibility(View.GONE);
                findViewById(R.id.disrehber).setVisibility(View.GONE);
                findViewById(R.id.katim).setVisibility(View.GONE);
                findViewById(R.id.gelisen).setVisibility(View.GONE);
                okuma.setVisibility(View.VISIBLE);
                findViewById(R.id.chat).setVisibility(View.GONE);
            }
            case "en" -> findViewById(R.id.chat).setVisibility(View.GONE);
        }
        try{
            // The photo path is the app's external files directory plus "/info" and "/<name>.png".
            // If the file is missing, or a NullPointerException occurs here, the addphoto drawable
            // is shown.
            photoloc = new File(getApplicationContext().getExternalFilesDir(null),"/info")+phdir;
            File photoFile =new File(photoloc);
            if(photoFile.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(photoloc);
                rsm.setImageBitmap(bitmap);
                System.gc();
            }else{
                photoloc = null;
                rsm.setImageResource(R.drawable.addphoto);
            }
        }catch(NullPointerException n){

            rsm.setImageResource(R.drawable.addphoto);
        }

        setSupportActionBar(toolbar);
        // A zero-length fade-out hides the toolbar title at once, matching the initial
        // TITLE_IS_SHOW of false.
        fadeView(title,0,View.INVISIBLE);
        fab.setOnClickListener(v ->main(v));
        okuma.setOnClickListener(v-> menumok(v));
        findViewById(R.id.hafta).setOnClickListener(v -> hafta(v));
        findViewById(R.id.ay).setOnClickListener(v -> aylar(v));
        findViewById(R.id.ilkleri).setOnClickListener(v -> ilkler(v));
        findViewById(R.id.disi).setOnClickListener(v -> disisi(v));
        findViewById(R.id.asisi).setOnClickListener(v -> asisi(v));
        findViewById(R.id.gelisen).setOnClickListener(v -> percent(v));
        findViewById(R.id.fener).setOnClickListener(v -> fener(v));
        findViewById(R.id.katim).setOnClickListener(v -> katim(v));
        findViewById(R.id.emziren).setOnClickListener(v -> emziren(v));
        findViewById(R.id.tarifler).setOnClickListener(v -> tarifler(v));
        findViewById(R.id.disrehber).setOnClickListener(v -> disrehber(v));
        findViewById(R.id.kardes).setOnClickListener(v -> kardes(v));
        findViewById(R.id.ayar).setOnClickListener(v -> ayar(v));
        findViewById(R.id.chat).setOnClickListener(v -> chat(v));

    }
    /**
     * verticalOffset is 0 when expanded and grows negative while collapsing. If the scroll range is
     * 0 and verticalOffset is 0, 0/0 is NaN, every >= test is false, and both views behave as
     * expanded.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // For example, a range of 400 and an offset of -200 give 0.5, which hides the container
        // but not the title. An offset of -380 gives 0.95, which also fades the title in.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        fadeTitleContainer(percentage);

        fadeTitle(percentage);
    }

    @Override
    public void onReview(int rating) {

    }

    @Override
    public void onNegativeReview(int reason) {

    }

    /**
     * A successful load stores the ad and registers its callbacks. A failed load clears it so
     * showAdThenStart starts activities directly.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd anInterstitialAd) {
                        // The callbacks are attached to each newly loaded ad, so whichever ad
                        // showAdThenStart shows will later start `in`.
                        setInterstitialAd(Menumi.this,anInterstitialAd);

                        getInterstitialAd(Menumi.this).setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // when the user closes the ad, the pending activity is started
                                startActivity(in);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // when the ad failed to show, the pending activity is started
                                // and the ad is dropped
                                Log.d("TAG", "The ad failed to show.");
                                setInterstitialAd(Menumi.this,null);
                                startActivity(in);
                            }
                            // Clearing the field as soon as the ad shows means it is not shown
                            // twice. Until another load, showAdThenStart starts activities
                            // directly.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // if ad showed
                                setInterstitialAd(Menumi.this,null);
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());

                        setInterstitialAd(Menumi.this,null);
                    }
                });
    }

    /**
     * Re-reads "alim" because it can change outside this screen. "air" counts menu creations, and
     * an ad is loaded only when it reaches 4, 8, 12 and so on. Loading does not show it;
     * showAdThenStart does that on a later tap.
     */
    void maybeLoadAd() {
        // Maybe load interstitial ad.
        reklamsiz = prf.getBoolean("alim",false);
        if (!reklamsiz) {

            try {
                // For example, a stored 3 becomes 4 and triggers a load, and 5 through 7 do not.
                // The counter advances only while ads are enabled.
                int air = prf.getInt("air", 0);
                air++;

                if (air % 4 == 0) {
                    loadInterstitialAd();
                }

                edtr.putInt("air", air);
                // commit writes synchronously, so the new count is stored before the next creation
                // reads it.
                edtr.commit();
                Log.d("TAG", air+"Yok"+reklamsiz);
            } catch (Exception e) {
                Log.d("TAG", "Yok"+e);
            }
        }
    }
}
