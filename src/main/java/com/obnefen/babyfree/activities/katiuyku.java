/*
 * Records one baby-care entry (a pump session, a sleep, or another kind chosen by the launching
 * Intent) as a row of the "babydata" table. onCreate reads the entry type from the Intent extras,
 * falling back to sleep when there are none or a "subject" extra is present, fills the date and
 * time fields from Tarihne, then lets initViews shape the screen and pick the list activity to
 * open afterwards. The pickers, side buttons, seek bar and food spinner write into the buttons and
 * text fields, and validateAndSave reads them back before saveRecord inserts the row, opens that
 * list activity and finishes. For sleep, tapping the progress bar starts or pauses a chronometer
 * whose state is kept in SharedPreferences, so a later opening resumes the count.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.obnefen.babyfree.CircularProgressBar;
import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.HoloCircleSeekBar;
import com.obnefen.babyfree.clases.NotificationClas;
import com.obnefen.babyfree.clases.Tarihne;
import com.obnefen.babyfree.displayactivities.Displayemzirmen;
import com.obnefen.babyfree.displayactivities.Displaykatigd;
import com.obnefen.babyfree.displayactivities.Displayuykum;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class katiuyku extends Activity {
    ArrayAdapter spinnerAdapter;
    /**
     * rewardDay holds the "odulgunu" preference. sidePrefix is put in front of the stored
     * direction and stays empty unless a side button was pressed on a pump entry. sleepStartTime
     * is the start that updateDuration measures from.
     */
    String
            recordDate, rewardDay = "", sidePrefix = "",
            timerText = "START", durationText = "",
            sleepStartTime = "00:00";
    public String
            startTime, manualValue, direction, timeString, displayDate,
            dateText, notes = "", errorMessage;
    public Button
            timeButton, dateButton, editorButton, saveButton;
    boolean
            purchased, adPurchased,
             breastfeeding, timerRunning = false,
            manualTimer = false;
    /**
     * type selects the form: 3 is pump with side buttons, 8 is sleep with the timer, and other
     * values use the generic form. totalSeconds is saved as "topsure" and holds whichever was set
     * last: the seek bar value, the timer's seconds or the computed sleep length in seconds.
     */
    int
            year, month, day, rightCount, hour,
            minute, totalSeconds = 1,
            screenHeight, screenWidth, resumeState = 0,
            type = 0, babyId = 2, adType = 10;
    FloatingActionButton rightButton, leftButton;
    private EditText manualInput, directionInput;
    HoloCircleSeekBar circleSeekBar;
    Intent nextIntent;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Spinner foodSpinner;
    Chronometer chronometer;
    String tableName;
    private SQLiteDatabase database;
    private DbHelpers dbHelper;
    Calendar calendar;
    /**
     * While paused, elapsedOffset is the chronometer base minus the current elapsedRealtime, which
     * is the negative of the counted time. Adding it to a later elapsedRealtime gives a base that
     * resumes the count where it stopped.
     */
    long startElapsed, elapsedOffset = 0;
    LinearLayout spinnerLayout;
    private CircularProgressBar progressBar;
    NotificationClas notifier;

    /**
     * DatePicker months are zero-based, hence the +1. Only day/month is shown, and this button
     * text is what gets saved as the date.
     */
    private void onDateSet(DatePicker view, int yearPicked, int monthPicked, int dayPicked) {
        String dayText = padTwoDigits(dayPicked);
        String monthPickedText = padTwoDigits(monthPicked + 1);
        dateButton.setText(dayText + "/" + monthPickedText);
    }

    private void showDatePicker(View view) {
        DatePickerDialog datePicker = new DatePickerDialog(this,this::onDateSet, year, month, day);
        // The upper limit is the time held in calendar: when the activity started, when the timer
        // was last started, or a restored timer start. Later days cannot be picked.
        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePicker.show();
    }

    public static boolean isSamsung() {
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    /**
     * For sleep this picker sets the wake time, so the duration shown in the value field is
     * recomputed.
     */
    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hourText = padTwoDigits(hourOfDay);
        String minuteText = padTwoDigits(minute);
        timeString = hourText + ":" + minuteText;
        timeButton.setText(timeString);
        if (type == 8) updateDuration();
    }

    private void showTimePicker(View view) {
        // The picker runs in 24-hour mode, so its output matches the HH:mm parsing in
        // updateDuration.
        TimePickerDialog timePicker = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, this::onTimeSet, hour, minute, true);
        timePicker.setTitle(getString(R.string.zamansec));
        timePicker.show();
    }

    /**
     * Sets the start of sleep. updateDuration pairs it with timeString as the end.
     */
    private void onSleepStartSet(TimePicker view, int hourOfDay, int minute) {
        String hourText = padTwoDigits(hourOfDay);
        String minuteText = padTwoDigits(minute);
        sleepStartTime = hourText + ":" + minuteText;
        editorButton.setText(sleepStartTime);
        updateDuration();
    }

    private void showSleepStartPicker(View view) {
        TimePickerDialog sleepStartPicker = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, this::onSleepStartSet, hour, minute, true);
        sleepStartPicker.setTitle(getString(R.string.uyumasi));
        sleepStartPicker.show();
    }

    /**
     * This must run after onCreate has filled timeString and displayDate, because it puts them on
     * the buttons.
     */
    private void initViews() {
        progressBar = findViewById(R.id.circularprogressbarm);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        rightButton = findViewById(R.id.sagbt);
        leftButton = findViewById(R.id.solbt);
        chronometer = findViewById(R.id.chronometer);
        spinnerLayout = findViewById(R.id.spinlay);
        saveButton = findViewById(R.id.save_btn);
        manualInput = findViewById(R.id.manuel);
        timeButton = findViewById(R.id.tim);
        editorButton = findViewById(R.id.editor);
        dateButton = findViewById(R.id.dat);
        timeButton.setText(timeString);
        dateButton.setText(displayDate);
        manualInput.requestFocus();
        directionInput = findViewById(R.id.yontex);
        circleSeekBar = findViewById(R.id.picker);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // A width of exactly 500 falls to the last branch. Every type except sleep later overrides
        // the size with 30, so only sleep keeps the width-based size.
        if (screenWidth < 500) {
            progressBar.setboy(40);
        } else if (screenWidth > 500 && screenWidth < 720) {
            progressBar.setboy(55);
        } else {
            progressBar.setboy(80);
        }
        // Pump entries show both side buttons with the scale animation and return to
        // Displayemzirmen.
        if (type == 3) {
            adType = 3;
            directionInput.setHint(getString(R.string.yonsec));
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setAnimation(scaleAnimation);
            directionInput.setText(direction);
            rightButton.setAnimation(scaleAnimation);
            nextIntent = new Intent(getApplicationContext(), Displayemzirmen.class);
            progressBar.setboy(30);
        } else {
            // For sleep the value field cannot be focused. It is filled by updateDuration or by
            // pausing the timer. The editor button shows the sleep start and timeButton shows the
            // wake time.
            if (type == 8) {
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                manualInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                directionInput.setVisibility(View.GONE);
                directionInput.setText("");
                manualInput.setFocusable(false);
                manualInput.setHint(sleepStartTime);
                editorButton.setText(timeString);
                nextIntent = new Intent(getApplicationContext(), Displayuykum.class);
                editorButton.setVisibility(View.VISIBLE);
                timeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uyan, 0, 0, 0);
            } else if (type == 10) {
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                nextIntent = new Intent(getApplicationContext(), Displaykatigd.class);
                progressBar.setboy(30);
                directionInput.setText(direction);
            } else {
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                directionInput.setHint(direction);
                nextIntent = new Intent(getApplicationContext(), Displaykatigd.class);
                progressBar.setboy(30);
            }
        }
        // breastfeeding chooses between the timer (progress bar) and the amount dial (seek bar),
        // along with the message that showErrorDialog displays when a field is empty.
        if (breastfeeding) {
            circleSeekBar.setVisibility(View.GONE);
            errorMessage = getString(R.string.sureeksik);
        } else {
            errorMessage = getString(R.string.miktareksik);
            progressBar.setVisibility(View.GONE);
        }
        foodSpinner = findViewById(R.id.spins);
    }

    /**
     * Example: 3725 s since the base gives 62 minutes and 1 hour. padTwoDigits wraps 62 to "02"
     * and 3725 to "05", so the title reads "1:02:05", durationText is "1:02" and the progress is
     * 62 / 10 = 6.
     */
    private void onTimerTick(Chronometer chronometer) {
        int seconds = (int) (SystemClock.elapsedRealtime() - this.chronometer.getBase()) / 1000;
        totalSeconds = seconds;
        int totalMinutes = seconds / 60;
        int totalHours = totalMinutes / 60;
        timerText = totalHours + ":" + padTwoDigits(totalMinutes) + ":" + padTwoDigits(seconds);
        durationText = totalHours + ":" + padTwoDigits(totalMinutes);
        progressBar.setProgress(totalMinutes / 10);
        progressBar.setTitle(timerText);
    }

    /**
     * Nothing happens here unless "buy" was true. In that case, buys is opened unless "alim" is
     * set or the stored reward day equals today's date text or "1".
     */
    void checkRewardedAd() {
        rewardDay = prefs.getString("odulgunu", "-");
        Log.d("reklam", "buy" + purchased + "alindi" + adPurchased + "The rewarded  " + displayDate + "--" + rewardDay);
        if ((adPurchased || rewardDay.equals(displayDate) || rewardDay.equals("1"))
                && purchased) {
            Log.d("reklam", "The rewarded ad or buy" + displayDate + "--" + rewardDay);
        } else if (purchased) {
            Intent adIntent = new Intent(this, buys.class);
            adIntent.putExtra("destek", false);
            startActivity(adIntent);
            Log.d("reklam", "The rewarded yönlendir");
        }
        // A stored "1" is rewritten to "0" after this check, so it lets the check pass only once.
        if (rewardDay.equals("1")) {
            prefsEditor.putString("odulgunu", "0").commit();
            Log.d("reklam", "The rewarded o bas");
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the list activity chosen in initViews is opened and
        // this one is finished.
        super.onBackPressed();
        startActivity(nextIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout uses it.
        if (isSamsung()) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        setContentView(R.layout.emzirme);
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new DbHelpers(this);
        tableName = "babydata";
        calendar = Calendar.getInstance();
        Bundle extras = getIntent().getExtras();
        // Missing extras, or a "subject" extra, put the screen in sleep mode with breastfeeding
        // true, so the timer is shown instead of the amount dial.
        if (extras != null && !extras.containsKey("subject")) {
            breastfeeding = extras.getBoolean("emzir");
            direction = extras.getString("yon");
            type = extras.getInt("yonu");
        } else {
            type = 8;
            breastfeeding = true;
            direction = "Uyku";
        }
        notifier = new NotificationClas();
        // A saved "babyid" overrides the default of 2, and the value is written to each row as
        // "bebe".
        babyId = prefs.getInt("babyid", babyId);
        Tarihne dateTime = new Tarihne();
        dateTime.tarih();
        displayDate = recordDate = dateTime.gun;
        timeString = dateTime.saat;
        year = dateTime.year;
        month = dateTime.month;
        day = dateTime.day;
        hour = dateTime.hour;
        minute = dateTime.minute;
        // initViews depends on type, breastfeeding, direction, timeString and displayDate, so it
        // runs only after all of them are set above.
        initViews();
        purchased = prefs.getBoolean("buy", false);
        adPurchased = prefs.getBoolean("alim", false);
        // This call needs prefs, prefsEditor and displayDate, which are all set above.
        checkRewardedAd();
        rightCount = prefs.getInt("sagmi", 0);
        timerRunning = prefs.getBoolean("krono", false);
        manualTimer = prefs.getBoolean("kronom", false);
        if (type == 11) {
            spinnerLayout.setVisibility(View.VISIBLE);
            spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.dizi, android.R.layout.simple_spinner_item);
        }
        timeButton.setOnClickListener(this::showTimePicker);
        editorButton.setOnClickListener(this::showSleepStartPicker);
        // A timer left running is restored from its saved base. Because the base is an
        // elapsedRealtime value, the time spent while the activity was closed is counted too.
        if (type == 8) {
            if (timerRunning) {
                elapsedOffset = prefs.getLong("baslama", 0);
                long savedTime = prefs.getLong("baslamasaati", 0);
                chronometer.setBase(elapsedOffset);
                // Moves the hour, minute and date fields to the wall-clock start, so the editor
                // button and the notification show when sleep began.
                setDateTime(savedTime);
                chronometer.start();
                showSleepNotification();
            }
            progressBar.setTitle(timerText);
            // Each tap on the progress bar starts or pauses the timer, and each tick refreshes its
            // title.
            progressBar.setOnClickListener(this::toggleTimer);
            chronometer.setOnChronometerTickListener(this::onTimerTick);
        }
        circleSeekBar.setOnSeekBarChangeListener(new HoloCircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HoloCircleSeekBar circleSeekBar, int value, boolean fromUserTouch) {
                // The dial value is used as totalSeconds, so it reaches "topsure". On type 11 it
                // also sets adType to 11 and labels the value in grams instead of ml.
                totalSeconds = value;
                if (type == 11) {
                    adType = 11;
                    getManualInput(katiuyku.this).setText(String.valueOf(value) + " " + getString(R.string.gr));
                } else {
                    getManualInput(katiuyku.this).setText(String.valueOf(value) + " ml.");
                }
            }

            @Override
            public void onStartTrackingTouch(HoloCircleSeekBar circleSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(HoloCircleSeekBar circleSeekBar) {
            }
        });
        // The spinner is always given this adapter, built from the yemek array.
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.yemek, android.R.layout.simple_spinner_dropdown_item);

        foodSpinner.setAdapter(spinnerAdapter);
        foodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String selection = foodSpinner.getItemAtPosition(position).toString();
                // Position 0 is skipped, so the first entry never overwrites the direction field.
                if (position > 0) {
                    getDirectionInput(katiuyku.this).setText(selection);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        dateButton.setOnClickListener(this::showDatePicker);
        saveButton.setOnClickListener(this::validateAndSave);
        rightButton.setOnClickListener(this::selectRight);
        leftButton.setOnClickListener(this::selectLeft);
    }

    private void validateAndSave(View view) {
        // Both texts come from the buttons, so they hold whatever the pickers last set, or the
        // initial date and time.
        startTime = timeButton.getText().toString();
        dateText = dateButton.getText().toString();
        // Every type but sleep needs both a direction and a value. Sleep needs only the value, and
        // its start time is taken from the sleep-start button instead.
        if (type != 8) {
            manualValue = manualInput.getText().toString();
            direction = directionInput.getText().toString();
            if (direction.isEmpty()) {
                showErrorDialog();
                directionInput.setError(getString(R.string.eksiklik));
                return;
            }
            if (manualValue.isEmpty()) {
                showErrorDialog();
                manualInput.setError(getString(R.string.eksiklik));
                return;
            }
        } else {
            startTime = editorButton.getText().toString();
            manualValue = manualInput.getText().toString();
            if (manualValue.isEmpty()) {
                showErrorDialog();
                manualInput.setError(getString(R.string.eksiklik));
                return;
            }
        }
        saveRecord();
    }

    private void selectRight(View view) {
        // Side selection applies only to pump entries. The prefix records the side inside the
        // saved "yon" value, ahead of the side name.
        if (type == 3) {
            sidePrefix = "P => ";
            directionInput.setText(getString(R.string.sag));
        }
    }

    private void selectLeft(View view) {
        if (type == 3) {
            sidePrefix = "P <= ";
            directionInput.setText(getString(R.string.sol));
        }
    }

    /**
     * This runs only after validateAndSave has passed, because it relies on startTime, manualValue
     * and dateText as read there.
     */
    private void saveRecord() {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // recordDate is saved for pump rows and dateText for the others, and both are read from
        // the same date button.
        recordDate = dateButton.getText().toString();
        direction = directionInput.getText().toString();
        values.put("saatay", startTime);
        values.put("sure", manualValue);
        values.put("topsure", totalSeconds);
        values.put("notlar", notes);
        values.put("bebe", babyId);
        // Pump records always store 3 in "ad". Other types store adType, which is 10
        // unless the seek bar was moved on type 11.
        if (type == 3) {
            values.put("tip", type);
            values.put("yon", sidePrefix + direction);
            values.put("ad", 3);
            values.put("tarih", recordDate);
        } else {
            values.put("tip", type);
            values.put("tarih", dateText);
            values.put("ad", adType);
            values.put("yon", sidePrefix + direction);
        }
        database.insert(tableName, null, values);
        // The database is opened per save and closed right after the single insert.
        database.close();
        // A sleep timer still running is paused through its button's path, so the next opening
        // does not resume it.
        if (type == 8 && timerRunning) toggleTimer(null);
        startActivity(nextIntent);
        finish();
    }

    /**
     * Used when a running timer is restored. It updates the picker defaults and displayDate, and
     * shows the start time on the editor button.
     */
    public void setDateTime(long time) {
        calendar.setTimeInMillis(time);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        timeString = padTwoDigits(hour) + ":" + padTwoDigits(minute);
        displayDate = padTwoDigits(day) + "/" + padTwoDigits(month + 1);
        editorButton.setText(timeString);
    }

    /**
     * Static accessors that let the anonymous listeners in onCreate reach the private fields.
     */
    static EditText getManualInput(katiuyku katiuykuActivity) {
        return katiuykuActivity.manualInput;
    }

    static EditText getDirectionInput(katiuyku katiuykuActivity) {
        return katiuykuActivity.directionInput;
    }

    // Values of 60 and above wrap around, so elapsed totals show as minutes/seconds within the hour/minute
    private String padTwoDigits(int number) {
        if (number >= 10) {
            if (number < 60) {
                return Integer.toString(number);
            }
            // Values of 60 and above keep only the remainder by 60, e.g. 60 prints "00" and 125
            // becomes 5 and prints "05"; values under 10 get a leading zero.
            number %= 60;
            if (number >= 10) {
                return Integer.toString(number);
            }
            return 0 + Integer.toString(number);
        }
        return 0 + Integer.toString(number);
    }

    public void updateDuration() {
        // Only hours and minutes are parsed, so both times fall on the same day and an end before
        // the start means sleep crossed midnight.
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = timeFormat.parse(sleepStartTime);
            endTime = timeFormat.parse(timeString);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // The start is sleepStartTime, set by the sleep-start picker, and the end is timeString, set
        // by the time picker.
        long timeDifference = endTime.getTime() - startTime.getTime();
        // Example: start 22:30 and end 06:15 give a negative difference. With the format's default
        // leniency "24:00" parses to the midnight after "00:00", so the result is 1:30 plus 6:15 =
        // 7:45, and totalSeconds becomes 27900.
        if (timeDifference < 0) {
            Date midnight24 = null;
            Date midnight00 = null;
            try {
                midnight24 = timeFormat.parse("24:00");
                midnight00 = timeFormat.parse("00:00");
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
            timeDifference = (midnight24.getTime() - startTime.getTime())
                    + (endTime.getTime() - midnight00.getTime());
        }
        // The millisecond difference is split into days, hours and minutes. Days are dropped from
        // the text, which shows hours:minutes followed by the minutes label.
        int days = (int) (timeDifference / 86400000);
        long remainingTime = timeDifference - days * 86400000;
        int hours = (int) (remainingTime / 3600000);
        remainingTime -= hours * 3600000;
        int minutes = (int) (remainingTime / 60000);
        durationText = hours + ":" + padTwoDigits(minutes) + " " + getString(R.string.dk);
        manualInput.setText(durationText);
        totalSeconds = (int) (timeDifference / 1000);
    }

    private void toggleTimer(View view) {
        if (timerRunning) {
            // Example: base 1,000,000 ms and pause at 1,600,000 give an offset of -600,000.
            // Restarting at 2,000,000 sets the base to 1,400,000, so the display resumes at 10:00.
            elapsedOffset = chronometer.getBase() - SystemClock.elapsedRealtime();
            chronometer.stop();
            timerRunning = false;
            progressBar.setSubTitle(getString(R.string.surdur));
            prefsEditor.putBoolean("krono", false);
            // Clearing "krono" means the next onCreate does not restore the timer.
            manualInput.setText(durationText + " " + getString(R.string.dk));
            prefsEditor.commit();
            cancelSleepNotification();
        } else {
            startElapsed = SystemClock.elapsedRealtime() + elapsedOffset;
            chronometer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
            chronometer.start();
            timerRunning = true;
            progressBar.setSubTitle(getString(R.string.pause));
            // The wall-clock start is saved next to the base so that setDateTime can restore the
            // start time on the next opening.
            calendar = Calendar.getInstance();
            long clockTime = calendar.getTimeInMillis();
            prefsEditor.putBoolean("krono", true);
            // This is the chronometer's base as an elapsedRealtime value, so restoring it in
            // onCreate keeps the time counted before a pause. It is only meaningful until the
            // device reboots.
            prefsEditor.putLong("baslama", startElapsed);
            prefsEditor.putLong("baslamasaati", clockTime);
            prefsEditor.commit();
            showSleepNotification();
        }
    }

    public void showSleepNotification() {
        // timeString is the current time after a fresh start, or the restored start time after
        // onCreate.
        String notificationText = timeString + " " + getString(R.string.uyubasla);
        // No notification is posted below API 24.
        if (Build.VERSION.SDK_INT >= 24) {
            notifier.createNotify(getString(R.string.uyku), notificationText, getApplicationContext(), this);
        }
    }

    public void cancelSleepNotification() {
        notifier.cancelNotification(getApplicationContext());
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The message was chosen in initViews according to breastfeeding. The field that was left
     * empty gets its own error mark separately.
     */
    public void showErrorDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.hata));
        alertBuilder.setMessage(errorMessage);
        alertBuilder.setPositiveButton("OK", (dialog, which) -> dismissDialog(dialog, which));
        alertBuilder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume resumeState is 0, so the condition only sets it to 1. On later
        // resumes the reward check runs again unless "alim" is set and the stored reward day
        // equals both recordDate and "1".
        if (((adPurchased && rewardDay.equals(recordDate) && rewardDay.equals("1")) || resumeState != 1)) {
            resumeState = 1;
        } else {
            checkRewardedAd();
            Log.d("reklam", "The rewarded resume");
        }
    }
}
