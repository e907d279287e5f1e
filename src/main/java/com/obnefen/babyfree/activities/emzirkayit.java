/*
 * Times nursing sessions per side with two chronometers and stores each result as a row in the
 * "babydata" table, or stores a minutes value typed by hand. Tapping a progress view starts or
 * pauses that side, and a running other side past one second is paused first. Tick listeners turn
 * elapsed time into text and a progress value. Running flags and the chronometer base go to the
 * "ayarimXML" preferences, so onCreate can restart a running timer after the activity is rebuilt.
 * Saving or going back writes the rows, pauses any side, cancels the notification and opens the
 * history screen.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obnefen.babyfree.CircularProgressBar;
import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.NotificationClas;
import com.obnefen.babyfree.clases.Tarihne;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;

public class emzirkayit extends Activity {
    int screenHeight;
    int screenWidth;
    private CircularProgressBar rightProgress;
    RelativeLayout sideLayout;
    FloatingActionButton rightFab;
    FloatingActionButton leftFab;

    /**
     * Last elapsed seconds from the tick listener, or the typed minutes times 60 after a manual
     * save; onSaveClicked treats more than 1 as a usable timer result.
     */
    int rightSeconds;
    int leftSeconds;
    long leftStartMillis;
    long rightStartMillis;
    /**
     * Base minus elapsedRealtime at pause, so zero or negative (-90000 after 90 s); a restart adds
     * it to the current clock to continue from there. After a restore in onCreate it holds the
     * stored base instead.
     */
    long leftOffsetMillis;
    long rightOffsetMillis;
    private CircularProgressBar leftProgress;
    Chronometer rightChronometer;
    Chronometer leftChronometer;
    NotificationClas notifier;
    boolean leftRunning;
    boolean rightRunning;
    boolean leftRunningSaved;
    boolean rightRunningSaved;
    /**
     * Set only by enableManualEntry; a typed value is used only while this is true.
     */
    boolean manualMode;
    public Button dateButton;
    public Button timeButton;
    public Button manualButton;
    public Button sideButton;
    public Button saveButton;
    String leftElapsedText;
    String rightElapsedText;
    public String startTime;
    /**
     * 1 for right, 2 for left, 0 until a side is chosen; saveSession uses it for manual entries.
     */
    int activeSide;
    private EditText manualInput;

    public String dateValue;
    public String manualValue;
    public String timeValue;
    public String manualLabel;
    Calendar calendar;
    private DbHelpers dbHelper;
    private SQLiteDatabase database;
    int year;
    int month;
    int day;
    int hour;
    int minute;
    public String dateText;
    String tableName;
    public String durationError;

    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    public String rewardState = "";
    public String extraText = "";
    private com.google.android.gms.ads.AdView adView;
    /**
     * 0 until the first onResume sets it to 1, so the resume right after onCreate skips the reward
     * check that onCreate already ran.
     */
    int resumeFlag = 0;
    boolean adFree;
    boolean buyPurchased;
    /**
     * Used only when the preferences hold no "babyid"; it is stored in every row's "bebe" column.
     */
    int babyId = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices whose manufacturer string matches get the Holo light theme, set before
        // setContentView so the layout inflates with it.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        notifier = new NotificationClas();
        // veritabanı
        dbHelper = new DbHelpers(this);
        // veritabanı hazır, yazılabilir
        database = dbHelper.getWritableDatabase();
        tableName = "babydata";
        setContentView(R.layout.emzirmek);
        prefs = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE); // shared
        prefsEditor = prefs.edit();
        buyPurchased = prefs.getBoolean("buy", false);
        adFree = prefs.getBoolean("alim", false);
        babyId = prefs.getInt("babyid", babyId);
        calendar = Calendar.getInstance();
        Tarihne tarihne = new Tarihne();
        // initViews reads the "kronom"/"kronom2" flags into leftRunning and rightRunning and finds
        // every view, so it must run before the resume branch and the listeners below.
        initViews();
        // tarih() fills the current time label, date label and date and time parts; they become
        // the default start time, the date text and the pickers' starting values.
        tarihne.tarih();
        startTime = tarihne.saat;
        dateText = tarihne.gun;
        year = tarihne.year;
        month = tarihne.month;
        day = tarihne.day;
        hour = tarihne.hour;
        minute = tarihne.minute;
        timeButton.setText(startTime);
        checkReward();
        // ads set
        if (!prefs.getBoolean("alim", false)) {
            MobileAds.initialize(emzirkayit.this, initializationStatus -> {
            });
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        timeButton.setOnClickListener(view -> showTimePicker(tarihne, view));
        // pause varsa devam et..
        if (leftRunning) {
            leftOffsetMillis = prefs.getLong("baslamam", 0);
            leftChronometer.setBase(leftOffsetMillis);
            sideButton.setText(getString(R.string.sol));
            activeSide = 2;
            leftChronometer.start();
            // The start label saved when the timer began replaces the fresh current time.
            timeButton.setText(prefs.getString("startsaat", startTime));
        } else if (rightRunning) {
            rightOffsetMillis = prefs.getLong("baslamam2", 0);
            rightChronometer.setBase(rightOffsetMillis);
            sideButton.setText(getString(R.string.sag));
            activeSide = 1;
            rightChronometer.start();
            timeButton.setText(prefs.getString("startsaat", startTime));
        }
        leftProgress.setTitle(leftElapsedText);
        leftProgress.setOnClickListener(view -> toggleLeftTimer(view));
        rightProgress.setTitle(rightElapsedText);
        rightProgress.setOnClickListener(view -> toggleRightTimer(view));
        rightChronometer.setOnChronometerTickListener(chronometer -> updateRightTimer(tarihne, chronometer));
        leftChronometer.setOnChronometerTickListener(chronometer -> updateLeftTimer(tarihne, chronometer));
        dateButton.setText(dateText);
        dateButton.setOnClickListener(view -> showDatePicker(tarihne, view));
        manualButton.setOnClickListener(view -> enableManualEntry(view));
        // buttons click
        rightFab.setOnClickListener(view -> selectRightSide(view));
        leftFab.setOnClickListener(view -> selectLeftSide(view));
        sideButton.setOnClickListener(view -> showSideLayout(view));
        // save button handle
        saveButton.setOnClickListener(view -> onSaveClicked(view));
    }

    /**
     * Only one side counts at a time: a running right timer past one second is paused before the
     * left one toggles.
     */
    private void toggleLeftTimer(View view) {
        if (rightSeconds > 1 && rightRunning) {
            pauseRightTimer();
            cancelNotification();
            Toast.makeText(getApplicationContext(), getString(R.string.pause), Toast.LENGTH_SHORT).show();
        }
        // left timer tapped
        if (leftRunning) {
            pauseLeftTimer();
            cancelNotification();
        } else {
            // Adding the non-positive offset moves the base into the past: paused at 90 s gives
            // base = now - 90000, so the display resumes at 1:30. A fresh start has offset 0.
            leftStartMillis = SystemClock.elapsedRealtime() + leftOffsetMillis;
            leftChronometer.setBase(SystemClock.elapsedRealtime() + leftOffsetMillis);
            leftChronometer.start();
            sideButton.setText(getString(R.string.sol));
            activeSide = 2;
            leftRunning = true;
            leftProgress.setSubTitle(getString(R.string.pause));
            // "kronom" and "baslamam", the chronometer's base, let onCreate() resume this timer
            // after the activity is recreated.
            prefsEditor.putBoolean("kronom", true);
            prefsEditor.putLong("baslamam", leftStartMillis);
            prefsEditor.putString("startsaat", startTime);
            prefsEditor.commit();
            // notification show
            createNotification();
        }
    }

    /**
     * Mirror of toggleLeftTimer for the right side, with "kronom2" and "baslamam2" as its
     * preference keys.
     */
    private void toggleRightTimer(View view) {
        if (leftSeconds > 1 && leftRunning) {
            pauseLeftTimer();
            cancelNotification();
            Toast.makeText(getApplicationContext(), getString(R.string.pause), Toast.LENGTH_SHORT).show();
        }
        // right timer tapped
        if (rightRunning) {
            pauseRightTimer();
            cancelNotification();
        } else {
            rightStartMillis = SystemClock.elapsedRealtime() + rightOffsetMillis;
            rightChronometer.setBase(SystemClock.elapsedRealtime() + rightOffsetMillis);
            rightChronometer.start();
            sideButton.setText(getString(R.string.sag));
            activeSide = 1;
            rightRunning = true;
            rightProgress.setSubTitle(getString(R.string.pause));
            prefsEditor.putBoolean("kronom2", true);
            prefsEditor.putLong("baslamam2", rightStartMillis);
            prefsEditor.putString("startsaat", startTime);
            prefsEditor.commit();
            // notification show
            createNotification();
        }
    }

    private void updateRightTimer(Tarihne tarihne, Chronometer chronometer) {
        // right timer active
        rightSeconds = (int) (SystemClock.elapsedRealtime() - rightChronometer.getBase()) / 1000;
        int minutes = rightSeconds / 60;
        rightElapsedText = tarihne.aykont(minutes) + ":" + tarihne.aykont(rightSeconds % 60);
        if (rightSeconds > 0) {
            // One progress unit per 12 seconds, so 600 s sets 50 and 1200 s sets 100. At zero
            // seconds nothing changes, so the title keeps its start text.
            rightProgress.setProgress(rightSeconds / 12);
            rightProgress.setTitle(rightElapsedText);
        }
    }

    private void updateLeftTimer(Tarihne tarihne, Chronometer chronometer) {
        // left timer active
        leftSeconds = (int) (SystemClock.elapsedRealtime() - leftChronometer.getBase()) / 1000;
        int minutes = leftSeconds / 60;
        leftElapsedText = tarihne.aykont(minutes) + ":" + tarihne.aykont(leftSeconds % 60);
        if (leftSeconds > 0) {
            leftProgress.setProgress(leftSeconds / 12);
            leftProgress.setTitle(leftElapsedText);
        }
    }

    private void showDatePicker(Tarihne tarihne, View view) {
        // Opens on the year, month and day captured in onCreate; picking a date does not change
        // these fields, so the picker reopens on that date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(emzirkayit.this, (dp, year, monthOfYear, dayOfMonth) -> onDateSet(tarihne, dp, year, monthOfYear, dayOfMonth), year, month, day);
        // Dates after the moment calendar was created in onCreate cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    private void onDateSet(Tarihne tarihne, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only day and month are shown, month plus one because DatePicker months start at 0. The
        // chosen year is dropped, and the saved row gets only this label.
        dateButton.setText(tarihne.aykont(dayOfMonth) + "/" + tarihne.aykont(monthOfYear + 1));
    }

    private void showTimePicker(Tarihne tarihne, View view) {
        // Opens on the hour and minute from onCreate in 24-hour mode; the choice changes only the
        // button text, which saveSession reads as the start time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(emzirkayit.this, TimePickerDialog.THEME_HOLO_LIGHT, (timePicker, hourOfDay, minuteOfHour) -> onTimeSet(tarihne, timePicker, hourOfDay, minuteOfHour), hour, minute, true);
        timePickerDialog.setTitle(getString(R.string.zamansec));
        timePickerDialog.show();
    }

    private void onTimeSet(Tarihne tarihne, TimePicker view, int hour, int minute) {
        timeButton.setText(tarihne.aykont(hour) + ":" + tarihne.aykont(minute));
    }

    private void enableManualEntry(View view) {
        manualButton.setVisibility(View.GONE);
        manualInput.setVisibility(View.VISIBLE);
        manualInput.requestFocus();
        // onSaveClicked ignores typed text unless this flag is set.
        manualMode = true;
    }

    // right side
    private void selectRightSide(View view) {
        // Only the label and activeSide change; no timer starts or stops.
        sideButton.setText(getString(R.string.sag));
        activeSide = 1;
    }

    // left side
    private void selectLeftSide(View view) {
        sideButton.setText(getString(R.string.sol));
        activeSide = 2;
    }

    private void showSideLayout(View view) {
        sideLayout.setVisibility(View.VISIBLE);
    }

    // public voids
    public void cancelNotification() {
        notifier.cancelNotification(getApplicationContext());
    }

    // inserts one feeding record for the given side (1 right, 2 left)
    private void saveSession(int sideType) {
        // The values are read from the buttons at save time, so picker changes and the restored
        // start label end up in the row.
        timeValue = timeButton.getText().toString();
        dateValue = dateButton.getText().toString();
        ContentValues feedRecord = new ContentValues();
        feedRecord.put("tarih", dateValue);
        feedRecord.put("saatay", timeValue);
        feedRecord.put("bebe", babyId);

        // Any sideType other than 1 stores the left values, while "ad" keeps the raw number.
        if (sideType == 1) {
            feedRecord.put("topsure", rightSeconds);
            feedRecord.put("yon", getString(R.string.sag));
            feedRecord.put("notlar", 1);
            // Elapsed text plus the minutes label; for a manual entry of 15 it is "15:00".
            feedRecord.put("sure", rightElapsedText + " " + getString(R.string.dk));
        } else {
            feedRecord.put("topsure", leftSeconds);
            feedRecord.put("yon", getString(R.string.sol));
            feedRecord.put("notlar", 2);
            feedRecord.put("sure", leftElapsedText + " " + getString(R.string.dk));
        }
        feedRecord.put("tip", 5);
        feedRecord.put("ad", sideType);
        database.insert(tableName, null, feedRecord);
    }

    public void openHistory() {
        // A side still running is paused first, so the next opening does not resume it.
        if (leftRunning) pauseLeftTimer();
        if (rightRunning) pauseRightTimer();
        cancelNotification();
        // finish() removes this screen, so going back from the history does not return here.
        Intent intent = new Intent(getApplicationContext(), com.obnefen.babyfree.displayactivities.Displayemzirmen.class);
        startActivity(intent);
        finish();
    }

    public void showErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.hata));
        // durationError is loaded from resources in initViews, which must already have run.
        dialog.setMessage(durationError);
        dialog.setPositiveButton("OK", (dialogInterface, which) -> dismissDialog(dialogInterface, which));
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    // saves the timer results or a manually typed duration
    private void onSaveClicked(View view) {
        timeValue = timeButton.getText().toString();
        manualLabel = manualButton.getText().toString();
        dateValue = dateButton.getText().toString();
        manualValue = manualInput.getText().toString();
        // More than 1 second on either side counts as timer data.
        if (leftSeconds > 1 || rightSeconds > 1) {
            // problem manuel var
            if (manualLabel.isEmpty() || !manualValue.isEmpty()) {
                if (!manualValue.isEmpty() && manualMode) {
                    // time total set when only manual typed
                    leftSeconds = Integer.parseInt(manualValue) * 60;
                    rightSeconds = Integer.parseInt(manualValue) * 60;
                    leftElapsedText = manualValue + ":00";
                    rightElapsedText = manualValue + ":00";
                    saveSession(activeSide);
                } else {
                    // error
                    manualButton.setError(getString(R.string.eksiklik));
                    showErrorDialog();
                    // Returning keeps the activity open so the entry can be corrected.
                    return;
                }
            } else {
                // row for left side
                if (leftSeconds > 1) {
                    saveSession(2);
                }
                // row for right side
                if (rightSeconds > 1) {
                    saveSession(1);
                }
            }
        } else {
            // manual is here?
            if (manualValue.isEmpty() || !manualMode) {
                // set error
                manualButton.setError(getString(R.string.eksiklik));
                showErrorDialog();
                return;
            } else {
                // set manual time
                leftSeconds = Integer.parseInt(manualValue) * 60;
                rightSeconds = Integer.parseInt(manualValue) * 60;
                leftElapsedText = manualValue + ":00";
                rightElapsedText = manualValue + ":00";
                saveSession(activeSide);
            }
        }
        // Reached only after one of the save paths has run.
        openHistory();
    }

    void initViews() {
        rightElapsedText = getString(R.string.basla);
        leftElapsedText = getString(R.string.basla);
        // These flags come from an earlier run of this screen; leftRunning and rightRunning decide
        // the resume in onCreate.
        leftRunningSaved = prefs.getBoolean("krono", false);
        leftRunning = prefs.getBoolean("kronom", false);
        rightRunningSaved = prefs.getBoolean("krono2", false);
        rightRunning = prefs.getBoolean("kronom2", false);
        sideLayout = (RelativeLayout) findViewById(R.id.yonler);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        rightFab = (FloatingActionButton) findViewById(R.id.sagbt);
        leftFab = (FloatingActionButton) findViewById(R.id.solbt);
        rightProgress = (CircularProgressBar) findViewById(R.id.circularprogressbar2);
        leftChronometer = (Chronometer) findViewById(R.id.chronometer);
        rightChronometer = (Chronometer) findViewById(R.id.chronometer2);
        leftProgress = (CircularProgressBar) findViewById(R.id.circularprogressbarm);
        saveButton = (Button) findViewById(R.id.save_btn);
        manualInput = (EditText) findViewById(R.id.manuel);
        manualButton = (Button) findViewById(R.id.manuels);
        timeButton = (Button) findViewById(R.id.tim);
        dateButton = (Button) findViewById(R.id.dat);
        sideButton = (Button) findViewById(R.id.yontex);
        manualButton.setAnimation(scaleAnimation);
        sideButton.setAnimation(scaleAnimation);
        durationError = getString(R.string.sureeksik);
        // ekran
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // A width of exactly 500 fails both of the first two tests and gets 80, like widths of 720
        // and more.
        if (screenWidth < 500) {
            leftProgress.setboy(35);
            rightProgress.setboy(35);
        } else if (screenWidth > 500 && screenWidth < 720) {
            leftProgress.setboy(50);
            rightProgress.setboy(50);
        } else {
            leftProgress.setboy(80);
            rightProgress.setboy(80);
        }
        // Keeps the display on while timing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // dialog tıklama
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    // notification
    public void createNotification() {
        // create a notification
        String textToShow = startTime + " " + getString(R.string.embasla);
        // Below API level 24 no notification is created, while cancelNotification is still called
        // on pause and save.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notifier.createNotify(getString(R.string.emzir), textToShow, getApplicationContext(), this);
        }
    }

    public void pauseLeftTimer() {
        // Stores base minus now, so 90 s elapsed gives -90000, which toggleLeftTimer adds back on
        // restart.
        leftOffsetMillis = leftChronometer.getBase() - SystemClock.elapsedRealtime();
        leftChronometer.stop();
        leftRunning = false;
        leftProgress.setSubTitle(getString(R.string.surdur));
        // Clearing "kronom" stops the next onCreate from resuming this side; "baslamam" stays but
        // is read only while the flag is true.
        prefsEditor.putBoolean("kronom", false);
        // The manual button now shows the elapsed time, which makes manualLabel non-empty for
        // onSaveClicked.
        manualButton.setText(leftElapsedText);
        // commit writes synchronously, so the cleared flag is stored before a following finish.
        prefsEditor.commit();
    }

    public void pauseRightTimer() {
        rightOffsetMillis = rightChronometer.getBase() - SystemClock.elapsedRealtime();
        rightChronometer.stop();
        rightRunning = false;
        rightProgress.setSubTitle(getString(R.string.surdur));
        prefsEditor.putBoolean("kronom2", false);
        manualButton.setText(rightElapsedText);
        prefsEditor.commit();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity, but the code below still runs, saves and
        // opens the history.
        super.onBackPressed();
        timeValue = timeButton.getText().toString();
        manualLabel = manualButton.getText().toString();
        dateValue = dateButton.getText().toString();
        manualValue = manualInput.getText().toString();
        // A side needs more than 2 s to enter this block, while each row inside needs only more
        // than 1 s, so 3 s left and 2 s right writes both rows. Typed manual values are never
        // saved here.
        if (leftSeconds > 2 || rightSeconds > 2) {
            // save timer results only when no manual value was typed
            if (!manualLabel.isEmpty() && manualValue.isEmpty()) {
                if (leftSeconds > 1) {
                    saveSession(2);
                }
                if (rightSeconds > 1) {
                    saveSession(1);
                }
            }
        }
        openHistory();
    }

    void checkReward() {
        // "odulgunu" is "-" when unset, or a date label matching dateText, or "1"; a "1" is reset
        // to "0" below, so it passes the check once.
        rewardState = prefs.getString("odulgunu", "-");
        Log.d("reklam", "buy" + buyPurchased + "alindi" + adFree + "The rewarded  " + dateText + "--" + rewardState);
        // The buy screen opens only when "buy" is true and none of "alim", today's reward date or
        // "1" applies; with "buy" false nothing opens.
        if ((adFree || rewardState.equals(dateText) || rewardState.equals("1")) && buyPurchased) {
            // ad free, nothing to do
        } else {
            if (buyPurchased) {
                Intent buyActivity = new Intent(this, buys.class);
                buyActivity.putExtra("destek", false);
                startActivity(buyActivity);
                Log.d("reklam", "The rewarded yönlendir");
            }
        }
        if (rewardState.equals("1")) {
            prefsEditor.putString("odulgunu", "0").commit();
            Log.d("reklam", "The rewarded o bas");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // && binds before ||, so the first resume after onCreate only sets the flag. Later resumes
        // run checkReward unless all three left-hand conditions hold.
        if (adFree && rewardState.equals(dateText) && rewardState.equals("1") || resumeFlag != 1) {
            resumeFlag = 1;
        } else {
            checkReward();
            Log.d("reklam", "The rewarded resume");
        }
    }
}
