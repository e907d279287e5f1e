/*
 * Home screen of a baby tracker. onCreate opens the SQLite database and the "ayarXML" preferences,
 * then uses the stored "kardesim" flag to pick one of two sets of table names and preference keys,
 * one per child. loadLatestEntries reads the newest row of each log kind into string fields,
 * falling back to preference values, and refreshTextViews writes those fields to the cards;
 * onResume repeats both steps. Every card and FAB tap sets nextIntent and goes through
 * launchNextActivity, which may show an interstitial ad first. Scrolling the app bar fades the
 * title views, and two back presses within three seconds copy the database file before finishing.
 */
package com.obnefen.babyfree;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import app.resources.DatabaseHelper;

public class MActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    Animation blinkAnimation;
    FloatingActionButton fab;
    /**
     * Tracks whether the collapsed title is currently faded in, so fadeTitle starts an animation
     * only when the state flips.
     */
    private boolean titleVisible = false;
    private Toolbar toolbar;
    private TextView titleView;
    private LinearLayout titleLayout;
    private AppBarLayout appBar;
    private boolean adFree;
    /**
     * Same role for the expanded title block in fadeTitleLayout; it starts true because that block
     * is visible before any scrolling.
     */
    private boolean titleLayoutVisible = true;
    /**
     * Destination shared by every navigation path; the ad callbacks in loadInterstitialAd read it
     * later, so it must be set before launchNextActivity runs.
     */
    Intent nextIntent;
    /**
     * Static because the static monthsBetween writes it as a side effect; onCreate reads it right
     * after that call.
     */
    static int ageInDays;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int defaultDay,defaultMonth,defaultYear;
    /**
     * Parsed with the pattern dd/M/yyyy in saveDefaultRecord, so 10/05/2020 yields day 10, month
     * 5, year 2020.
     */
    String birthDateText = "10/05/2020";
    int ageInMonths;
    int birthMonth, birthYear, birthDay;
    String dayText, monthText, yearText;
    Calendar birthCalendar = Calendar.getInstance();
    Date birthDate;
    String babyName;
    TextView monthsView,feedView,sleepView,diaperView,activityView,healthView,bottleView,heightWeightView;
    String bottleDetail,feedDetail,feedTime,bottleTime,sleepDuration,sleepTime,diaperTime,diaperDuration,diaperType;
    String activityTime,activityDuration,activityType,healthTime,healthDuration,healthType;
    int height,weight;
    /**
     * Assigned in onCreate from one of two fixed sets, for the first child or the sibling, and
     * concatenated straight into the SQL in loadLatestEntries.
     */
    String photoFileName,babyTableName,feedTableName,healthTableName,weightTableName,table4Name,diaperTableName,table6Name,databasePath;
    String backupFileName;
    private InterstitialAd interstitialAd;
    /**
     * Launch counter persisted under "airs"; it cycles through 1 to 4 and decides when an ad is
     * loaded.
     */
    int launchCount=1;
    /**
     * After onCreate, siblingSelected holds the opposite of the child on screen, so onSiblingClick
     * can store it as is to switch children.
     */
    boolean hasSibling=false,siblingSelected=false;
    /**
     * Colour scheme index read per child; 1, 2 and 3 have their own branches and any other value
     * gets the last one.
     */
    int themeId = 1;
    ImageView photoView;
    String photoPath,languagePref,systemLanguage;
    /**
     * Preference keys for the current child, set alongside the table names in onCreate.
     */
    String themePrefKey, daysPrefKey, durationPrefKey,birthMonthPrefKey,birthDayPrefKey,birthYearPrefKey;
    FrameLayout contentFrame;
    Animation scaleAnimation;
    /**
     * Set by the first back press and cleared by a delayed reset, so a second press only exits
     * inside that window.
     */
    private Boolean exitPending=false;
    /**
     * Request code used by both storage permission request paths in checkStoragePermission and
     * requestStoragePermission.
     */
    public final int permissionRequestCode=123;

    /**
     * The first press shows a hint and arms exitPending for 3000 ms. A second press inside that
     * window backs up the database and closes the screen. After the window, the next press is
     * treated as a first press again.
     */
    @Override
    public void onBackPressed(){
        if(exitPending){
            backupDatabase();
            finish();
        } else{
            Toast.makeText(this, getString(R.string.cikis),Toast.LENGTH_SHORT).show();
            exitPending=true;
            Handler h = new Handler();
            // The Handler is created without a looper argument, so it posts the reset back onto
            // the thread that handled the key press.
            h.postDelayed(() -> resetExitFlag(), 3000);
        }
    }
    /**
     * Runs only from loadLatestEntries, when babyTableName has no tip=25 row. It takes the birth
     * date text from the newest row with a non-empty ad column and parses it. The day, month and
     * year go into the ad, dogum and yas columns of a new tip=25 row, which the last query in
     * loadLatestEntries finds on every later call.
     */
    private void saveDefaultRecord(){
        Cursor c = database.rawQuery("SELECT * FROM " + babyTableName + " WHERE ad!='' ORDER BY id DESC",null);
        if (c.moveToFirst()) {
            birthDateText = c.getString(c.getColumnIndex("dogum"));
            babyName = c.getString( c.getColumnIndex("ad") );
        }
        // A birth date kept in the preferences is the one written.
        if (prefs.contains(birthYearPrefKey)) birthDateText = birthDay + "/" + birthMonth + "/" + birthYear;
        // This value is replaced by setTime two lines further down.
        birthCalendar.set(defaultYear,defaultMonth,defaultDay);
        DateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy");
        try {
            birthDate = dateFormat.parse(birthDateText);
        } catch (ParseException ignored){}
        birthCalendar.setTime(birthDate);
        // Calendar.MONTH is zero-based, so May comes back as 4 and is stored as 5.
        birthMonth = birthCalendar.get(Calendar.MONTH)+1;
        birthYear = birthCalendar.get(Calendar.YEAR);
        birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH);
        ContentValues cv = new ContentValues();
        cv.put("ad", birthDay);
        cv.put("dogum", birthMonth);
        cv.put("yas", birthYear);
        cv.put("tip", 25);
        database.insert(babyTableName, null, cv);
        // Flushes whatever edits are queued on the shared editor; this method itself queues none.
        prefsEditor.commit();
    }
    /**
     * Scheduled by onBackPressed 3000 ms after a first press.
     */
    private void resetExitFlag(){
        exitPending=false;
    }
    /**
     * Must run after setContentView; before that, findViewById finds nothing in the layout.
     */
    private void bindTitleViews() {
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        titleView = (TextView) findViewById(R.id.main_textview_title);
        titleLayout = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        appBar = (AppBarLayout) findViewById(R.id.main_appbar);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font before the layout is inflated, so the inflated views pick it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activitymain);
        bindTitleViews();
        dbHelper = new DatabaseHelper(this);
        // The database and preferences must be open before hasSiblingRecords and loadLatestEntries
        // run below.
        database = dbHelper.getWritableDatabase();
        prefs = this.getSharedPreferences("ayarXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // When "alim" is true, every ad path is skipped and navigation starts activities directly.
        adFree = prefs.getBoolean("alim", false);
        contentFrame = findViewById(R.id.frm);
        photoView = findViewById(R.id.rsm);
        languagePref=prefs.getString("dil","");
        systemLanguage= Locale.getDefault().getLanguage();
        // If reading the flags or querying the sibling table throws, siblingSelected is forced to
        // false and the first child's tables are used.
        try {
            hasSibling = prefs.getBoolean("kardesvar",false);
            siblingSelected = prefs.getBoolean("kardesim",false);
            hasSiblingRecords();
        } 
        catch (Exception e){
            siblingSelected=false;
        }
        // The switch-child button is shown only when the sibling table has a named row.
        if (hasSibling) {
            findViewById(R.id.kard).setVisibility(View.VISIBLE);
        }
        // Chooses which child's data this screen shows. Example: if "kardesim" is false, the else
        // branch uses userm…userm7 and sets siblingSelected to true. Tapping kard then commits
        // true and restarts the activity, which takes this branch with userm11…userm77.
        if(siblingSelected){
            babyName=prefs.getString("adikardes","Babykardes");
            siblingSelected=false;
            feedTableName = "userm11";
            healthTableName = "userm22";
            weightTableName = "userm33";
            table4Name = "userm44";
            diaperTableName = "userm55";
            table6Name = "userm66";
            babyTableName = "userm77";
            photoFileName = "/babykardes.png";
            daysPrefKey = "gecengunkardes";
            themePrefKey = "mavimkardes";
            durationPrefKey = "suresikardes";
            birthMonthPrefKey = "oaykardes";
            birthDayPrefKey = "ogunkardes";
            birthYearPrefKey = "oyilkardes";
        }
        else {
            babyName=prefs.getString("adi","Baby");
            siblingSelected=true;
            feedTableName = "userm";
            healthTableName = "userm2";
            weightTableName = "userm3";
            table4Name = "userm4";
            diaperTableName = "userm5";
            table6Name = "userm6";
            babyTableName = "userm7";
            photoFileName = "/baby.png";
            daysPrefKey = "gecengun";
            themePrefKey = "mavim";
            durationPrefKey = "suresi";
            birthMonthPrefKey = "oay";
            birthDayPrefKey = "ogun";
            birthYearPrefKey = "oyil";
        }
        // Each child keeps its own colour scheme under its own key, defaulting to 1.
        themeId = prefs.getInt(themePrefKey ,1);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Must follow the table and key selection, because the queries are built from those names;
        // it also sets birthDay, birthMonth and birthYear, which monthsBetween uses below.
        loadLatestEntries();
        // The counter is read, incremented and saved on each launch. From a missing value: 1, no
        // ad; 2, load; 3, no ad; 4, load and reset to 0. The next launch is therefore 1 again, so
        // ads load on the second and fourth launch of every four.
        if(!adFree){
            Log.d("TAG",launchCount+"Yokfalse");
            try {
                launchCount = prefs.getInt("airs", 0);
                launchCount++;
                if (launchCount == 2) {
                    loadInterstitialAd();
                }
                else if (launchCount == 4) {
                    loadInterstitialAd();
                    launchCount = 0;
                }
                prefsEditor.putInt("airs", launchCount);
                prefsEditor.commit();
            } catch (Exception e) {
                Log.d("TAG", "Yok"+e);
            }
        }
        // monthsBetween also sets ageInDays. A birth date in the future gives a negative month
        // count, which is clamped to 0; ageInDays is not clamped.
        ageInMonths = MActivity.monthsBetween(birthYear, birthMonth, birthDay);
        if (ageInMonths < 0) {
            ageInMonths = 0;
        }
        prefsEditor.putInt("aylik",ageInMonths);
        prefsEditor.putInt("gecengun",ageInDays);
        prefsEditor.commit();
        TextView nameView= findViewById(R.id.txadi);
        nameView.setText(babyName);
        TextView txYas = findViewById(R.id.txyasi);
        txYas.setText(ageInDays + " " + getString(R.string.gunluk));
        monthsView=findViewById(R.id.texa);
        monthsView.setText(ageInMonths+ " " +getString(R.string.aylik));
        toolbar.setTitle("");
        // Each branch colours the toolbar, the content frame, the FAB tint and the month text.
        if (themeId==1) {
            toolbar.setBackgroundColor(Color.parseColor("#536DFE"));
            contentFrame.setBackgroundColor(Color.parseColor("#536DFE"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4081")));
            monthsView.setTextColor(Color.parseColor("#536DFE"));
        }
        else if (themeId==2) {
            toolbar.setBackgroundColor(Color.parseColor("#7C4DFF"));
            contentFrame.setBackgroundColor(Color.parseColor("#7C4DFF"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#43A047")));
            monthsView.setTextColor(Color.parseColor("#536DFE"));
        }
        else if (themeId==3) {
            toolbar.setBackgroundColor(Color.parseColor("#f17a0a"));
            contentFrame.setBackgroundColor(Color.parseColor("#f17a0a"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
            monthsView.setTextColor(Color.parseColor("#536dfe"));
        }
        else {
            toolbar.setBackgroundColor(Color.parseColor("#FF4081"));
            contentFrame.setBackgroundColor(Color.parseColor("#FF4081"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#536dfe")));
            monthsView.setTextColor(Color.parseColor("#FF4081"));
        }
        // Registers onOffsetChanged, which drives the title fades as the app bar collapses.
        appBar.addOnOffsetChangedListener(this);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anime);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        fab.setAnimation(scaleAnimation);
        heightWeightView = findViewById(R.id.tv1);
        feedView = findViewById(R.id.tv2);
        bottleView = findViewById(R.id.tvk);
        sleepView = findViewById(R.id.tv3);
        diaperView = findViewById(R.id.tv4);
        activityView = findViewById(R.id.tv5);
        healthView = findViewById(R.id.tv6);
        // Needs the TextView fields assigned just above; calling it earlier would dereference null
        // views.
        refreshTextViews();
        try {
            // Builds a path such as <external files dir>/info/baby.png for the current child. A
            // missing file clears photoPath and shows the bundled drawable, and a
            // NullPointerException on this path falls back to the same drawable.
            photoPath = new File(getApplicationContext().getExternalFilesDir(null), "/info") + photoFileName;
            File imgFile = new File(photoPath);
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(photoPath);
                photoView.setImageBitmap(myBitmap);
                System.gc();
            } else {
                photoPath=null;
                photoView.setImageResource(R.drawable.resm);
            }
        } catch (NullPointerException e) {
            photoView.setImageResource(R.drawable.resm);
        }
        photoView.setOnClickListener(this::onPhotoClick);
        setSupportActionBar(toolbar);
        // A zero duration hides the collapsed title at once, matching titleVisible starting as
        // false.
        fadeView(titleView, 0, View.INVISIBLE);
        fab.setOnClickListener(this::onFabClick);
        // Each card has a matching FAB that goes to the same screen; gunluk has no FAB, and kard
        // switches or adds a child instead of navigating.
        findViewById(R.id.gelisen).setOnClickListener(this::onGrowthClick);
        findViewById(R.id.beslenen).setOnClickListener(this::onFeedingClick);
        findViewById(R.id.katim).setOnClickListener(this::onSolidFoodClick);
        findViewById(R.id.uyuyan).setOnClickListener(this::onNapClick);
        findViewById(R.id.bezin).setOnClickListener(this::onDiaperClick);
        findViewById(R.id.aktiviten).setOnClickListener(this::onActivityClick);
        findViewById(R.id.gunluk).setOnClickListener(this::onDailyClick);
        findViewById(R.id.ilacin).setOnClickListener(this::onMedicineClick);

        findViewById(R.id.gelisenfab).setOnClickListener(this::onGrowthFabClick);
        findViewById(R.id.beslenenfab).setOnClickListener(this::onFeedingFabClick);
        findViewById(R.id.katifab).setOnClickListener(this::onSolidFoodFabClick);
        findViewById(R.id.uyuyanfab).setOnClickListener(this::onNapFabClick);
        findViewById(R.id.bezinfab).setOnClickListener(this::onDiaperFabClick);
        findViewById(R.id.aktivitenfab).setOnClickListener(this::onActivityFabClick);
        findViewById(R.id.ilacinfab).setOnClickListener(this::onMedicineFabClick);
        findViewById(R.id.kard).setOnClickListener(this::onSiblingClick);
    }

    /**
     * Below API 23, storage permission is granted at install, so the photo screen opens directly
     * with extra act=2.
     */
    private void onPhotoClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissionsNeeded = new ArrayList<>();
            // Without the grant, the permission is requested with code 2 and the user has to tap
            // the photo again once it is granted.
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissionsNeeded.isEmpty()) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),2);
                Toast.makeText(getApplicationContext(), getString(R.string.tekrar), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        nextIntent = new Intent(this, ResimActivity.class);
        nextIntent.putExtra("act",2);
        startActivity(nextIntent);
    }

    /**
     * The FAB plays the blink animation and opens the menu screen with CLEAR_TOP, going through
     * the ad path like the cards.
     */
    private void onFabClick(View v) {
        fab.startAnimation(blinkAnimation);
        nextIntent = new Intent(this, menum.class);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchNextActivity();
    }

    private void onGrowthFabClick(View v) {
        nextIntent = new Intent(getApplicationContext(), gelisim.class);
        launchNextActivity();
    }

    private void onFeedingFabClick(View v) {
        nextIntent = new Intent(getApplicationContext(), Displayemzirme.class);
        launchNextActivity();
    }

    private void onSolidFoodFabClick(View v) {
        nextIntent = new Intent(getApplicationContext(), Displaykati.class);
        launchNextActivity();
    }

    private void onNapFabClick(View v) {
        nextIntent = new Intent(getApplicationContext(), displayuyku.class);
        launchNextActivity();
    }

    /**
     * Diaper and activity open the same screen; only the tip extra differs, 1 here and 2 in the
     * activity handlers.
     */
    private void onDiaperFabClick(View v) {
        nextIntent = new Intent(getApplicationContext(), bakim.class);
        nextIntent.putExtra("tip", 1);
        launchNextActivity();
    }

    private void onActivityFabClick(View v) {
        nextIntent = new Intent(getApplicationContext(), bakim.class);
        nextIntent.putExtra("tip", 2);
        launchNextActivity();
    }

    private void onMedicineFabClick(View v) {
        nextIntent = new Intent(getApplicationContext(), saglik.class);
        launchNextActivity();
    }

    /**
     * With a sibling present, it commits the already flipped siblingSelected and restarts the
     * activity with its own intent, so onCreate runs again with the other child's tables. Without
     * a sibling, it shows a dialog offering to add one.
     */
    private void onSiblingClick(View v) {
        if (hasSibling) {
            prefsEditor.putBoolean("kardesim", siblingSelected);
            prefsEditor.commit();
            finish();
            startActivity(getIntent());
        }
        else {
            Dialog dialog = new Dialog(MActivity.this);
            dialog.setContentView(R.layout.dialoglayout);
            dialog.setTitle("Kardeş ekle");
            TextView messageView = dialog.findViewById(R.id.text);
            messageView.setText(getString(R.string.kardes));
            Button cancelButton = dialog.findViewById(R.id.delb);
            cancelButton.setText(getString(R.string.vazgec));
            cancelButton.setOnClickListener(button -> onCancelSiblingDialog(dialog, button));
            Button editButton = dialog.findViewById(R.id.editb);
            editButton.setVisibility(View.INVISIBLE);
            // In this dialog the view with id cancelb is the add button and delb is the cancel
            // button; the edit button is hidden.
            Button addButton = dialog.findViewById(R.id.cancelb);
            addButton.setText(getString(R.string.ekle));
            addButton.setOnClickListener(button -> onAddSibling(dialog, button));
            dialog.show();
        }
    }

    private void onGrowthClick(View v) {
        nextIntent = new Intent(getApplicationContext(), gelisim.class);
        launchNextActivity();
    }

    private void onFeedingClick(View v) {
        nextIntent = new Intent(getApplicationContext(), Displayemzirme.class);
        launchNextActivity();
    }

    private void onSolidFoodClick(View v) {
        nextIntent = new Intent(getApplicationContext(), Displaykati.class);
        launchNextActivity();
    }

    private void onNapClick(View v) {
        nextIntent = new Intent(getApplicationContext(), displayuyku.class);
        launchNextActivity();
    }

    private void onDiaperClick(View v) {
        nextIntent = new Intent(getApplicationContext(), bakim.class);
        nextIntent.putExtra("tip", 1);
        launchNextActivity();
    }

    private void onActivityClick(View v) {
        nextIntent = new Intent(getApplicationContext(), bakim.class);
        nextIntent.putExtra("tip", 2);
        launchNextActivity();
    }

    /**
     * Daily view; the only card with no FAB counterpart.
     */
    private void onDailyClick(View v) {
        nextIntent = new Intent(getApplicationContext(), gun.class);
        launchNextActivity();
    }

    private void onMedicineClick(View v) {
        nextIntent = new Intent(getApplicationContext(), saglik.class);
        launchNextActivity();
    }

    /**
     * nextIntent must already hold the destination. When ads are on and one has loaded, this does
     * not start the activity directly; the listener set in loadInterstitialAd calls
     * startActivity(nextIntent) from its dismiss or fail-to-show callback. After the shown or
     * fail-to-show callback clears interstitialAd, navigation goes straight to startActivity until
     * another ad loads.
     */
    void launchNextActivity() {
        if(!adFree){
            if (interstitialAd != null) {
                interstitialAd.show(MActivity.this);
            }
            else
            {
                startActivity(nextIntent);
            }}
        else {
            startActivity(nextIntent);
        }
    }

    /**
     * Starts logintwn directly, bypassing the ad path, and closes the dialog.
     */
    private void onAddSibling(Dialog dialog, View v) {
        nextIntent = new Intent(getApplicationContext(), logintwn.class);
        startActivity(nextIntent);
        dialog.cancel();
    }

    private void onCancelSiblingDialog(Dialog dialog, View v) {
        Toast.makeText(getApplicationContext(), "  "+getString(R.string.vazgec),Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Queries the sibling table by its literal name, whichever child is shown. It only ever sets
     * hasSibling to true, never back to false.
     */
    private void hasSiblingRecords() {
        Cursor c = database.rawQuery("SELECT * FROM userm77   WHERE ad!='' ORDER BY id DESC",null);
        if(c.moveToFirst()){
            hasSibling=true;
        }
    }
    // Also stores the age in days in ageInDays.
    public static int monthsBetween(int toYear, int toMonth, int toDay) {
        Calendar c = Calendar.getInstance();
        long timeNow = c.getTimeInMillis();
        int thisYear = c.get(Calendar.YEAR);
        int thisMonth = c.get(Calendar.MONTH);
        int thisDay = c.get(Calendar.DAY_OF_MONTH);
        // Months passed in are 1-based, so one is subtracted for Calendar. The current time of day
        // stays on both instants, so their difference counts whole days.
        c.set(toYear,toMonth-1, toDay);
        long timePast=c.getTimeInMillis();
        // Milliseconds divided by 60, then 60000, then 24 gives days, truncated toward zero. Born
        // 10 May 2020, on 15 Aug 2020: 21 + 30 + 31 + 15 = 97 days.
        ageInDays= (int) ((timeNow - timePast) / 60 / 60000 / 24 );
        // This deliberately sets the month one past the birth month. The day comparison below then
        // adds one to the current month only when today's day is on or past the birth day. Born 10 May
        // 2020: on 15 Aug, fromMonth=5 and thisMonth=7+1, giving 3; on 5 Aug, thisMonth stays 7,
        // giving 2. Calendar is lenient, so 31 January rolls to 3 March in a non-leap year, and
        // the rolled fields are what get compared.
        c.set(toYear, toMonth, toDay);
        int fromYear = c.get(Calendar.YEAR);
        int fromMonth = c.get(Calendar.MONTH);
        int fromDay = c.get(Calendar.DAY_OF_MONTH);
        thisMonth = (fromDay - thisDay <= 0 ? thisMonth + 1 : thisMonth);
        int diffYears = thisYear - fromYear;
        int diffMonths = thisMonth - fromMonth;
        // Years are weighted by 12. Born 10 May 2020, on 15 Aug 2021: (2021 - 2020) * 12 + (8 - 5)
        // = 15.
        return diffYears * 12 + diffMonths;
    }

    /**
     * Only the settings item opens a screen, and it opens it without the ad path; every item,
     * handled or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            nextIntent = new Intent(getApplicationContext(), ayar.class);
            startActivity(nextIntent);
        }
        return true;

    }
    /**
     * Target of the rationale dialog's positive button; it casts context to Activity, so an
     * Activity must be passed.
     */
    private void requestStoragePermission(Context context, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }
    /**
     * Reloads and redraws after returning from an entry screen. Because onResume also follows
     * onCreate, the first start loads the data twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadLatestEntries();
        refreshTextViews();
    }
    /**
     * On API 23 and up, it first triggers the permission check, whose result arrives
     * asynchronously; the copy below runs without waiting for it. The database file is then copied
     * byte for byte to info/baby.sql under the app's external files dir, overwriting any earlier
     * copy. A failure shows a toast.
     */
    private void backupDatabase() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission(this);
        }
        database = dbHelper.getWritableDatabase();
        // On API 28 and up, the database is reopened and write-ahead logging turned off, so its
        // data sits in the single file that gets copied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dbHelper.onOpen(database);
            database.disableWriteAheadLogging();
        }
        File backupDir = new File(getApplicationContext().getExternalFilesDir(null), "/info");
        // The return value is ignored; an existing directory leaves the copy unaffected.
        backupDir.mkdir();
        File data = Environment.getDataDirectory();
        // The source path is built by hand under the data directory with a fixed package folder
        // and DatabaseHelper.DATABASE_NAME.
        databasePath = "/data/com.obnefen.babyfree/databases/" + DatabaseHelper.DATABASE_NAME;
        backupFileName = "baby.sql";
        File dbPath = new File(data, databasePath);
        try {
            File dbBackupPath = new File(backupDir, backupFileName);
            @SuppressWarnings("resource") FileChannel src = new FileInputStream(dbPath).getChannel();
            @SuppressWarnings("resource") FileChannel dst = new FileOutputStream(dbBackupPath).getChannel();
            // One transferFrom call copies src.size() bytes starting at offset 0.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.basarisiz),Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The fraction collapsed is 0 when fully expanded and 1 when fully collapsed. Example: a
        // range of 300 and an offset of -120 give 0.4, so the title block fades out at 0.3 or more
        // while the collapsed title stays hidden until 0.9.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        fadeTitleLayout(percentage);
        fadeTitle(percentage);
    }
    /**
     * Each block has its own try, so one query that throws, for example on a missing table, leaves
     * only that group of fields unchanged and the rest still load. Each query selects the row
     * whose id equals the MAX(id) of a filtered subset, so it returns the newest matching row. The
     * do-while keeps the values of the last row returned. When nothing matches, the fields come
     * from preferences with literal defaults.
     */
    private void loadLatestEntries() {
        try {
            // Matches tip=1 rows whose ad is 1 or 2.
            Cursor c = database.rawQuery("SELECT * FROM " + feedTableName + " WHERE id = (SELECT MAX(id) FROM " + feedTableName + " WHERE tip=1 and ad>0 and ad<3) ", null);
            if (c.moveToFirst()) {
                do {
                    feedTime = c.getString(c.getColumnIndex("saat"));
                    feedDetail = c.getString(c.getColumnIndex("yon")) + " " + c.getString(c.getColumnIndex("sure"));
                }
                while (c.moveToNext());
            }
            else {
                feedDetail=prefs.getString("tarz",getString(R.string.sol))+" "+prefs.getString("sure","12 mn.");
                feedTime=prefs.getString("zaman","25/05 10:30 ");
            }
        } catch (Exception ignored) { }
        try {
            // In SQL, AND binds tighter than OR, so the filter reads (tip=1 and ad=0) OR ad=4; a
            // row with ad=4 matches whatever its tip.
            Cursor c = database.rawQuery("SELECT * FROM " + feedTableName + " WHERE id = (SELECT MAX(id) FROM " + feedTableName + " WHERE tip=1 and ad=0 OR ad=4) ", null);
            if (c.moveToFirst()) {
                do {
                    bottleTime=c.getString(c.getColumnIndex("saat"));
                    bottleDetail=c.getString(c.getColumnIndex("yon"))+" "+ c.getString(c.getColumnIndex("sure"));
                }
                while (c.moveToNext());
            }
            else {
                bottleDetail=prefs.getString("tarzk",getString(R.string.biberon));
                // In this fallback the stored amount "surek" is appended to bottleTime rather than
                // to bottleDetail.
                bottleTime=prefs.getString("zamank","25/05 10:30 ")+prefs.getString("surek"," 50 ml ");}
        }
        catch (Exception ignored) { }
        try {
            // Newest tip=3 row; the shown time joins tarih and saat with two spaces.
            Cursor c = database.rawQuery("SELECT * FROM " + feedTableName +" WHERE id = (SELECT MAX(id) FROM  " + feedTableName + " WHERE tip=3 ) ", null);
            if (c.moveToFirst()) {
                do {
                    sleepTime=c.getString(c.getColumnIndex("tarih"));
                    sleepTime=sleepTime + "  " +c.getString(c.getColumnIndex("saat"));
                    sleepDuration=c.getString(c.getColumnIndex("sure"));
                } while (c.moveToNext());
            }
            else {
                sleepDuration=prefs.getString("usure","25:00 mn ");
                sleepTime=prefs.getString("uzaman","25/05 11:50");}
        } catch (Exception ignored) { }
        try {
            // The same table serves two cards: notlar '0' here, notlar '3' or '4' in the next
            // block.
            Cursor c = database.rawQuery("SELECT * FROM " + diaperTableName + " WHERE id = (SELECT MAX(id) FROM " + diaperTableName + " WHERE notlar='0') ", null);
            if (c.moveToFirst()) {
                do {
                    diaperTime = c.getString(c.getColumnIndex("tarih"));
                    diaperDuration = c.getString(c.getColumnIndex("sure"));
                    diaperType =c.getString(c.getColumnIndex("yon"));
                    diaperTime=diaperTime+" "+ c.getString(c.getColumnIndex("saat"));
                } while (c.moveToNext());
            }
            else {
                diaperTime = prefs.getString("bezsaat" ,"25/05 11:25 ");
                diaperDuration=prefs.getString("bezsure", getString(R.string.kuru)+" ");
                diaperType=prefs.getString("bezyon",getString(R.string.cis));}
        } catch (Exception ignored) { }
        try {
            Cursor c = database.rawQuery("SELECT * FROM " + diaperTableName + " WHERE id = (SELECT MAX(id) FROM " + diaperTableName + " WHERE notlar='4' OR notlar='3') ", null);
            if (c.moveToFirst()) {
                do{
                    activityTime =c.getString(c.getColumnIndex("tarih"));
                    activityDuration =c.getString(c.getColumnIndex("sure"));
                    activityType =c.getString(c.getColumnIndex("yon"));
                    activityTime = activityTime + " "+ c.getString(c.getColumnIndex("saat"));
                } while (c.moveToNext());
            }
            else {
                activityTime=prefs.getString("aktsaat","25/05 08:20 ");
                activityDuration=prefs.getString("aktsure",getString(R.string.gezi));
                activityType=prefs.getString("aktyon","30:00 mn.");
            }
        } 
        catch (Exception ignored) { }
        try {
            // Newest row in the health table whose notlar is above 4.
            Cursor c = database.rawQuery("SELECT * FROM " + healthTableName + " WHERE id = (SELECT MAX(id) FROM " + healthTableName + " WHERE notlar>4 ) ", null);
            if (c.moveToFirst()) {
                do{
                    healthTime =c.getString(c.getColumnIndex("tarih"));
                    healthDuration =c.getString(c.getColumnIndex("sure"));
                    healthType =c.getString(c.getColumnIndex("yon"));
                    healthTime = healthTime + " "+ c.getString(c.getColumnIndex("saat"));
                } while (c.moveToNext());
            }
            else {
                healthTime=prefs.getString("sagsaat","");
                healthDuration=prefs.getString("sagsure",getString(R.string.iyi));
                healthType=prefs.getString("sagyon",getString(R.string.saglik));
            }
        } catch (Exception ignored) { }
        try {
            // Selects by the largest ad value rather than by id. If several rows share that value,
            // the loop keeps the last one returned. Column dogum feeds height and yas feeds
            // weight, with defaults 50 and 3300.
            Cursor c =  database.rawQuery("SELECT * FROM " + weightTableName + " WHERE ad = (SELECT MAX(ad) FROM " + weightTableName + ") ", null);
            if (c.moveToFirst()) {
                do {
                    height=c.getInt(c.getColumnIndex("dogum"));
                    weight= c.getInt(c.getColumnIndex("yas"));
                } while (c.moveToNext());}
            else {
                weight=prefs.getInt("kilo" ,3300);
                height=prefs.getInt("boy" ,50);
            }
        } catch (Exception ignored) { }
        try {
            // The tip=25 row holds the birth day, month and year as text in ad, dogum and yas. A
            // value that fails parseInt throws into the catch, leaving the earlier birth fields in
            // place. With no row, the fields come from the child's preference keys with default 1,
            // and saveDefaultRecord then inserts a row.
            Cursor c = database.rawQuery("SELECT * FROM " + babyTableName + " WHERE id = (SELECT MAX(id) FROM " + babyTableName + " WHERE tip=25 ) ", null);
            if (c.moveToFirst()) {
                do {
                    dayText = c.getString(c.getColumnIndex("ad"));
                    monthText = c.getString(c.getColumnIndex("dogum"));
                    yearText = c.getString(c.getColumnIndex("yas"));
                } while (c.moveToNext());
                birthDay = Integer.parseInt(dayText);
                birthMonth = Integer.parseInt(monthText);
                birthYear= Integer.parseInt(yearText);
            }
            else {
                birthMonth = prefs.getInt(birthMonthPrefKey , 1);
                birthDay = prefs.getInt(birthDayPrefKey , 1);
                birthYear=prefs.getInt(birthYearPrefKey , 1);
                saveDefaultRecord();
            }
        } catch (Exception ignored) { }
    }
    /**
     * Any visibility other than VISIBLE, such as INVISIBLE or GONE, selects the fade-out
     * direction.
     */
    public static void fadeView(View view, long duration, int visibility) {
        // Only the alpha is animated; the view's visibility property never changes. fillAfter
        // keeps the end alpha, and a duration of 0 applies it at once.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE) ?
                new AlphaAnimation(0f, 1f) :
                new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
    /**
     * Below 0.3 the expanded title block fades in, at 0.3 or more it fades out; the flag stops the
     * 200 ms animation from restarting on every offset event.
     */
    private void fadeTitleLayout(float percentage) {
        if (percentage >= .3f) {
            if (titleLayoutVisible) {
                fadeView(titleLayout, 200, View.INVISIBLE);
                titleLayoutVisible = false;
            }
        }
        else {
            if (!titleLayoutVisible) {
                fadeView(titleLayout, 200, View.VISIBLE);
                titleLayoutVisible = true;
            }
        }
    }
    /**
     * The collapsed title appears only at 0.9 or more, so between 0.3 and 0.9 neither title is
     * shown.
     */
    private void fadeTitle(float percentage) {
        if (percentage >= .9f) {
            if (!titleVisible) {
                fadeView(titleView, 200, View.VISIBLE);
                titleVisible = true;
            }
        }
        else {
            if (titleVisible) {
                fadeView(titleView, 200, View.INVISIBLE);
                titleVisible = false;
            }
        }
    }
    /**
     * Does nothing when the permission is already granted or below API 23. Otherwise it shows an
     * explanatory dialog whose button requests the permission if the system says a rationale
     * should be shown, and requests it directly if not.
     */
    public void checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(getString(R.string.izin));
                    builder.setPositiveButton(android.R.string.yes, (dialog, which) -> requestStoragePermission(context, dialog, which));
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            }
        }
    }

    /**
     * Reads the fields filled by loadLatestEntries. A field that was never set is rendered by
     * string concatenation as the text "null".
     */
    public void refreshTextViews() {
        feedView.setText(feedTime + " " + feedDetail + " ");
        bottleView.setText(bottleTime + " " + bottleDetail + " ");
        heightWeightView.setText(getString(R.string.boy) + " : " + height + " " + getString(R.string.kilo) + " : " + weight);
        sleepView.setText(sleepTime + " -> " + sleepDuration);
        diaperView.setText(diaperTime +" -> "+ getString(R.string.bez) +" "+ diaperDuration);
        healthView.setText(healthTime + " " + healthType + " " + healthDuration);
        activityView.setText(activityTime + " " + activityType + " " + activityDuration);
    }
    /**
     * Loading is asynchronous, and interstitialAd stays null until onAdLoaded, so taps before then
     * navigate directly. A failed load leaves it null.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field once the ad is on screen means each loaded ad
                                // is shown at most once.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                 Log.d("TAG", "The ad failed to show.");
                                 interstitialAd = null;
                                 startActivity(nextIntent);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Opens whatever nextIntent holds when the ad is dismissed, which
                                // is the destination set by the tap that showed the ad.
                                startActivity(nextIntent);
                            }
                        });
                    }
                });
    }
}
