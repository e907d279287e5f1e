/*
 * Runs the main menu screen. onCreate reads the "ayarXML" preferences to pick one of two baby
 * profiles, then applies that profile's colour theme, name and photo, counts launches, hides menu
 * items by language and month count, and wires the menu views to methods that start other
 * activities. siblingMode is read and then inverted, so it holds the value toggleSibling writes
 * back to switch profiles. Collapsing the app bar calls onOffsetChanged, which cross-fades the
 * toolbar title and the header layout through fadeView. Pressing back copies the database file to
 * two folders before returning to MActivity.
 */
package com.obnefen.babyfree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.obnefen.babyfree.chat.ChatGiris;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import app.resources.DatabaseHelper;

public class menum extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener{

    /**
     * Screen codes sent as the "hafta" extra to yazi; FIRST is sent as the "yonu" extra to ilkler
     * instead.
     */
    static final int WEEK = 0;
    static final int MONTH = 1;
    static final int RECIPES = 2;
    static final int FIRST = 4;
    static final int BREASTFEEDING = 4;
    static final int TOOTH = 5;
    String savedLanguage;
    /**
     * Static, so it keeps the last locale language read by any instance; compared with
     * savedLanguage to decide which menu items stay visible.
     */
    static String systemLanguage;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Profile-specific names that onCreate fills from one of two key sets, depending on the stored
     * "kardesim" flag.
     */
    String feedTableName;
    String colorKey;
    String babyName;
    String dayCountKey;
    String dbPath;
    String imagePath;
    String imageFilePath;
    int dayCount;
    int monthCount;
    /**
     * Count of screen openings, stored under "telsz"; onCreate reads it, adds one and writes it
     * back.
     */
    int launchCount = 0;
    String dbFileName;
    Animation scaleAnimation;
    Intent currentIntent, targetIntent;
    private TextView titleText;
    private LinearLayout titleLayout;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    FloatingActionButton floatingButton;
    /**
     * These flags remember the current fade state, so a fade starts only when the collapse ratio
     * crosses a threshold, not on every offset callback.
     */
    private boolean titleTextVisible = false;
    private boolean titleLayoutVisible = true;
    FrameLayout frame;
    boolean hasSibling = false;
    /**
     * After onCreate this holds the opposite of the stored "kardesim" value, which is exactly what
     * toggleSibling saves to switch profile.
     */
    boolean siblingMode = true;
    boolean purchased = false;
    boolean feeding;
    /**
     * Values 1 to 3 pick explicit colours; any other stored value falls to the pink default
     * branch.
     */
    int colorTheme = 1;

    /**
     * Must run after setContentView, because the lookups search the inflated layout; onCreate uses
     * toolbar and appBar right after this call.
     */
    private void initViews() {
        toolbar = findViewById(R.id.main_toolbar);
        titleText = findViewById(R.id.main_textview_title);
        titleLayout = findViewById(R.id.main_linearlayout_title);
        appBar = findViewById(R.id.main_appbar);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. The database copy then runs, and
        // MActivity is started with CLEAR_TOP while finishAffinity closes the remaining activities
        // of this task.
        super.onBackPressed();
        copyDatabase();
        Intent intent = new Intent(this,MActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();

    }

    // Copies the app database to the external files folder and to Downloads.
    private void copyDatabase(){
        // The "info" folder under the app's external files directory also holds the profile photos
        // that onCreate loads.
        File infoDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
        infoDir.mkdir();
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        folder.mkdir();
        // This path is resolved against Environment.getDataDirectory to reach the app's private
        // database file named by DatabaseHelper.
        dbPath = "/data/" + "com.obnefen.babyfree" + "/databases/" + DatabaseHelper.DATABASE_NAME;
         dbFileName = "baby.sql";
        File dataDirectory = Environment.getDataDirectory();
        File dbFile = new File(dataDirectory, dbPath);
        // Each copy has its own try block, so a failure on the first target still lets the second
        // copy run; any IOException only shows a short toast.
        try {
            File backupFile = new File(infoDir, dbFileName);
            FileChannel src = new FileInputStream(dbFile).getChannel();
            FileChannel dst = new FileOutputStream(backupFile).getChannel();
            // Copies the whole source from position 0. FileOutputStream truncates an existing
            // backup first, so each run replaces the previous copy.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (final IOException e) {
            Toast.makeText(getApplicationContext(),getString(R.string.basarisiz),Toast.LENGTH_SHORT).show();
        }
        try {
            File backupFile = new File(folder, dbFileName);
            FileChannel src = new FileInputStream(dbFile).getChannel();
            FileChannel dst = new FileOutputStream(backupFile).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (final IOException e) {
            Toast.makeText(getApplicationContext(),getString(R.string.basarisiz),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // API 21 and above get the menum layout; older devices get menumiki.
        setContentView((Build.VERSION.SDK_INT>20) ? R.layout.menum : R.layout.menumiki);
        initViews();
        prefs = this.getSharedPreferences("ayarXML",MODE_PRIVATE);
        editor = prefs.edit();
        purchased = prefs.getBoolean("buy",false);
        feeding = prefs.getBoolean("alim",false);
        // getBoolean throws if a key was stored with another type; in that case siblingMode falls
        // back to false, and hasSibling keeps false unless its own read succeeded.
        try {
             hasSibling = prefs.getBoolean("kardesvar", false);
            siblingMode = prefs.getBoolean("kardesim", false);
        }  catch (Exception e) {
            siblingMode= false;
        }

        // When a second profile exists, the switch item's label changes to the text for changing
        // babies.
        if(hasSibling){
            ((TextView) findViewById(R.id.kardesler)).setText(getString(R.string.bebdegis));
        }

        // Example: stored "kardesim" true loads the "adikardes" name, the babykardes.png photo and
        // the "...kardes" keys, and leaves siblingMode false, so the next toggle saves false.
        if(siblingMode){
             babyName = prefs.getString("adikardes","Babykardes");
            siblingMode = false;
             feedTableName = "userm11";
             imagePath = "/babykardes.png";
             dayCountKey = "gecengunkardes";
             colorKey = "mavimkardes";
        }else{
             babyName = prefs.getString("adi","Baby");
             siblingMode = true;
             feedTableName = "userm";
             imagePath = "/baby.png";
             colorKey = "mavim";
             dayCountKey = "gecengun";

        }

        // Defaults apply when nothing is stored: 50 for the day count and 1 for the month count.
        dayCount = prefs.getInt(dayCountKey,50);
        monthCount = prefs.getInt("aylik",1);
        this.launchCount = prefs.getInt("telsz",1);
        colorTheme = prefs.getInt(colorKey,1);
        floatingButton = findViewById(R.id.fab);

        savedLanguage = prefs.getString("dil","");
        systemLanguage = getResources().getConfiguration().locale.getLanguage();
        // The incremented count is saved with apply before the check below. Example: stored 4
        // becomes 5 and triggers the dialog; a first run reads the default 1 and saves 2.
        ++launchCount;
         editor.putInt("telsz",launchCount);
         editor.apply();
        // Suggest the radio app on the 5th and 15th launch.
        if(launchCount==5 || launchCount==15) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage(getString(R.string.telsizyaz));
            dialog.setPositiveButton(getString(R.string.telsiz), this::openMarket);
            // The negative handler does nothing; pressing the button dismisses the dialog anyway.
            dialog.setNegativeButton(getString(R.string.vazgec),menum::ignoreDialog);
            dialog.show();
        }

        toolbar.setTitle("");
        appBar.addOnOffsetChangedListener(this);
        frame = findViewById(R.id.frm);
        // Each theme sets the same colour on the toolbar and the header frame, plus a contrasting
        // tint on the floating button.
        if (colorTheme == 1) {
            toolbar.setBackgroundColor(Color.parseColor("#536DFE"));
            frame.setBackgroundColor(Color.parseColor("#536DFE"));
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
        } else if (colorTheme == 2) {
            toolbar.setBackgroundColor(Color.parseColor("#7C4DFF"));
            frame.setBackgroundColor(Color.parseColor("#7C4DFF"));
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#43A047")));
        } else if (colorTheme == 3) {
            toolbar.setBackgroundColor(Color.parseColor("#f17a0a"));
            frame.setBackgroundColor(Color.parseColor("#f17a0a"));
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
        }
        else {
            toolbar.setBackgroundColor(Color.parseColor("#FF4081"));
            frame.setBackgroundColor(Color.parseColor("#FF4081"));
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
        }

        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.scale);

        ImageView resim = findViewById(R.id.rsm);
        floatingButton.setAnimation(scaleAnimation);
        ((TextView)findViewById(R.id.txadi)).setText(babyName);
        // Past month 12 the "hafta" item is hidden.
        if(monthCount>12) findViewById(R.id.hafta).setVisibility(View.GONE);

        // If neither the saved nor the system language is Turkish or English, five content items
        // are hidden. In every case the chat item ends up hidden.
        if(!savedLanguage.equals("tr") && !systemLanguage.equals("tr") && !savedLanguage.equals("en") && !systemLanguage.equals("en")) {
            findViewById(R.id.hafta).setVisibility(View.GONE);
            findViewById(R.id.chat).setVisibility(View.GONE);
            findViewById(R.id.tarifler).setVisibility(View.GONE);
            findViewById(R.id.emziren).setVisibility(View.GONE);
            findViewById(R.id.disrehber).setVisibility(View.GONE);
        }else{
            findViewById(R.id.chat).setVisibility(View.GONE);
        }

        // The photo path is the "info" folder plus the profile's file name. If the file is
        // missing, imageFilePath is cleared and the bundled drawable is shown; a
        // NullPointerException also falls back to that drawable.
        try {
            imageFilePath = new File(getApplicationContext().getExternalFilesDir(null), "/info") + imagePath;
            File imageFile = new File(imageFilePath);
            if (imageFile.exists()) {
                Bitmap resimDosyasi = BitmapFactory.decodeFile(imageFilePath);
                resim.setImageBitmap(resimDosyasi);
                System.gc();
            } else {
                imageFilePath = null;
                resim.setImageResource(R.drawable.resm);
            }
        }catch (NullPointerException e){
            resim.setImageResource(R.drawable.resm);
        }
        setSupportActionBar(toolbar);

        // A 0 ms fade hides the collapsed-toolbar title at start, which matches titleTextVisible
        // being false.
        fadeView(titleText,0,View.INVISIBLE);

findViewById(R.id.hafta).setOnClickListener(v -> openWeekGuide(v));
findViewById(R.id.ay).setOnClickListener(v -> openMonthGuide(v));
findViewById(R.id.ilkleri).setOnClickListener(v -> openFirstGuide(v));
findViewById(R.id.disi).setOnClickListener(v -> openTeeth(v));
findViewById(R.id.asisi).setOnClickListener(v ->openVaccines(v));
findViewById(R.id.gelisen).setOnClickListener(v ->openPercentileDialog(v));
findViewById(R.id.fener).setOnClickListener(v -> openFener(v));
findViewById(R.id.emziren).setOnClickListener(v->openNursingGuide(v));
findViewById(R.id.tarifler).setOnClickListener(v ->openRecipes(v));
findViewById(R.id.disrehber).setOnClickListener(v ->openToothGuide(v));
findViewById(R.id.kardes).setOnClickListener(v ->toggleSibling(v));
findViewById(R.id.ayar).setOnClickListener(v ->openSettings(v));
findViewById(R.id.chat).setOnClickListener(v ->openChat(v));
floatingButton.setOnClickListener(v ->returnToMain(v));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The collapse ratio is the absolute offset over the scroll range. Example: range 400 and
        // offset -360 give 0.9, which shows the toolbar title and hides the header layout.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        // The title appears only at 90% collapse, while handleAlphaOnTitle hides the header layout
        // from 30%, so between those ratios neither is shown.
        if (percentage >= 0.9f) {

            if (!titleTextVisible) {
                fadeView(titleText,200,View.VISIBLE);
                titleTextVisible = true;
            }

        } else {

            if (titleTextVisible) {
                fadeView(titleText,200,View.INVISIBLE);
                titleTextVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= 0.3f) {

            if (titleLayoutVisible) {
                fadeView(titleLayout,200,View.INVISIBLE);
                titleLayoutVisible = false;
            }

        } else {

            if (!titleLayoutVisible) {
                fadeView(titleLayout,200,View.VISIBLE);
                titleLayoutVisible = true;
            }
        }

    }
    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Signature matches DialogInterface.OnClickListener so it can be passed as a method reference.
     * An ACTION_VIEW intent with a market URI opens the store listing.
     */
    private void openMarket(DialogInterface dialog, int which){
        final Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse("market://details?id=com.example.radio"));
        startActivity(in);
    }

    private static void ignoreDialog(DialogInterface dialog,int which){
        return;
    }

     /**
      * targetIntent is built before the dialog is shown; the two button handlers add "tip" and
      * start it, 0 for height and 1 for weight.
      */
     private void openPercentileDialog(View v){
         targetIntent = new Intent(getApplicationContext(), pers.class);
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(getString(R.string.persec));
         builder.setMessage("");
         builder.setPositiveButton(getString(R.string.boy), this::onHeightChosen);
         builder.setNegativeButton(getString(R.string.kilo), this::onWeightChosen);
         builder.show();
     }

    private void openFener(View v){
        currentIntent = new Intent(getApplicationContext(), fener.class);
        startActivity(currentIntent);
    }

    private void openNursingGuide(View v) {
        currentIntent = new Intent(getApplicationContext(), yazi.class);
        currentIntent.putExtra("hafta", BREASTFEEDING);
        startActivity(currentIntent);
    }

    private void openRecipes(View v) {
        currentIntent = new Intent(getApplicationContext(), yazi.class);
        currentIntent.putExtra("hafta", RECIPES);
        startActivity(currentIntent);
    }

    private void openToothGuide(View v) {
        currentIntent = new Intent(getApplicationContext(),yazi.class);
        currentIntent.putExtra("hafta",TOOTH);
        startActivity(currentIntent);
    }

    /**
     * If a second profile exists, the inverted siblingMode is saved with commit, which writes
     * synchronously, so the restarted menum reads the switched profile. Otherwise logintwn opens
     * to create one. Either way this instance finishes.
     */
    private void toggleSibling(View v) {
        if (prefs.getBoolean("kardesvar", false)){
            targetIntent = new Intent(getApplicationContext(), menum.class);
            editor.putBoolean("kardesim", siblingMode);
            editor.commit();
            Toast.makeText(this.getApplicationContext(), "  " + getString(R.string.basarili), Toast.LENGTH_SHORT).show();
        }
        else
        {
            targetIntent = new Intent(getApplicationContext(), logintwn.class);
        }
        startActivity(targetIntent);
        finish();
    }

    private void openSettings(View v){
        currentIntent = new Intent(getApplicationContext(), ayar.class);
        startActivity(currentIntent);
    }
    /**
     * Chat opens only with a connected network; otherwise a toast shows the failure text prefixed
     * with "INTERNET".
     */
    private void openChat(View v) {
        if(isNetworkConnected()) {
        currentIntent = new Intent(getApplicationContext(), ChatGiris.class);
        startActivity(currentIntent);
    }
            else{
            Toast.makeText(this.getApplicationContext(), "INTERNET " + getString(R.string.basarisiz), Toast.LENGTH_SHORT).show();
        }
    }

    private void returnToMain(View v){
        startActivity(new Intent(this,MActivity.class));
        finish();
}
    /**
     * The "buy" preference decides between the buy screen and yazi; both receive the WEEK code.
     */
    private void openWeekGuide(View v) {
        if (purchased) {
            currentIntent = new Intent(getApplicationContext(), buy.class);
        }else{
            currentIntent = new Intent(getApplicationContext(), yazi.class);
        }
        currentIntent.putExtra("hafta", WEEK);
        startActivity(currentIntent);
    }

    private void openMonthGuide(View v) {
        currentIntent = new Intent(getApplicationContext(), yazi.class);
        currentIntent.putExtra("hafta", MONTH);
        startActivity(currentIntent);
    }

    private void openFirstGuide(View v) {
        currentIntent = new Intent(getApplicationContext(), ilkler.class);
        currentIntent.putExtra("yonu", FIRST);
        startActivity(currentIntent);
    }

    private void openTeeth(View v){
        currentIntent = new Intent(getApplicationContext(), dis.class);
        startActivity(currentIntent);
    }

    private void openVaccines(View v){
        currentIntent = new Intent(getApplicationContext(), asim.class);
        startActivity(currentIntent);
    }

    /**
     * The dialog is cancelled after the chart screen starts; weight does the same with tip 1.
     */
    private void onHeightChosen(DialogInterface dialog,int which){
        targetIntent.putExtra("tip",0);
        startActivity(targetIntent);
        dialog.cancel();
    }
    private void onWeightChosen(DialogInterface dialog,int which){
        targetIntent.putExtra("tip",1);
        startActivity(targetIntent);
        dialog.cancel();
    }

    /**
     * Any visibility other than VISIBLE fades from opaque to transparent. setFillAfter keeps the
     * final alpha after the animation ends, but the view's visibility property itself is never
     * changed.
     */
    public static void fadeView(View v,long mili, int visibilty) {
        Animation anim;
        if(visibilty==View.VISIBLE)
            anim=new AlphaAnimation(0.0f, 1.0f);
        else
            anim=new AlphaAnimation(1.0f,0.0f);
        anim.setDuration(mili);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }
}
