/*
 * Records one care entry for a baby into the "babydata" table opened through DbHelpers, with the
 * kind of entry taken from the "yonu" int extra and starting text from the "yon" extra. onCreate
 * reads SharedPreferences "ayarimXML", the intent and the current time from the Tarihne helper,
 * then initViews shows or hides controls by type. Pickers, three fab buttons, a spinner and a
 * chronometer fill the fields, and onSaveClick checks them. It then writes one row through
 * saveRecord or, for types above 16 once the onAlarm dialog is confirmed, writes repeatCount rows
 * through insertRepeatRecord and opens the calendar insert screen. The chronometer state lives in
 * preferences so a running timer is restored in onCreate.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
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
import android.provider.CalendarContract;
import android.text.InputFilter;
import android.text.InputType;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.obnefen.babyfree.CircularProgressBar;
import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;

/**
 * onCreate reads the extras without a null check, so this activity must be started with an Intent
 * that carries both "yon" and "yonu".
 */
public class bakimkayiti extends Activity {

    public Button saveButton;
    public Button timeButton;
    public Button dateButton;
    public Button alarmButton;
    Chronometer chronometer;
    Spinner spinner;
    private SQLiteDatabase database;
    private DbHelpers dbHelper;
    String medicineName = "";
    String timerText;
    String shortTimerText;
    private String dateText;
    private String timeString;
    private String dayText;
    private String durationText;
    private String timeText;
    private String direction;
    private String rewardState = "";
    ArrayAdapter adapter;
    /**
     * Set to true only by saveAlarmSettings. For types above 16 it chooses between the repeated
     * insert with a calendar event and a plain saveRecord.
     */
    boolean dialogConfirmed = false;
    private CircularProgressBar progressBar;
    Calendar calendar;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Tarihne dateHelper;
    private EditText manualInput;
    private EditText temperatureInput;

    private String nailText = "";
    private String bathText = "";
    private String showerText = "";
    FloatingActionButton nailFab;
    FloatingActionButton bathFab;
    FloatingActionButton showerFab;
    String tableName;
    /**
     * Stored as "topsure". It is overwritten every chronometer tick with elapsed seconds, so a fab
     * press while the timer runs lasts only until the next tick.
     */
    int totalDuration = 1;
    /**
     * The "yonu" extra. It selects the layout branch in initViews, the save path in onSaveClick
     * and the calendar event form.
     */
    int type = 0;
    /**
     * repeatCount, doseOffset and doseStep are set in saveAlarmSettings and consumed by the loop
     * in onSaveClick. doseStep also scales the calendar event times.
     */
    int repeatCount = 0;
    int resumed = 0;
    int doseOffset = 0;
    int doseStep = 0;
    int codeValue = 0;
    int pickerYear;
    int pickerMonth;
    int pickerDay;
    int pickerHour;
    boolean adAcquired;
    long chronoStartTime;
    /**
     * Holds base minus now after a pause, a negative count of elapsed milliseconds, and is added
     * to the current time on resume. After a restore it holds the stored base instead.
     */
    long elapsedOffset = 0;
    boolean purchased = false;
    boolean chronoRunning = false;
    int noteType = 0;
    /**
     * Default used when preferences have no "babyid". It is written as "bebe" in every row.
     */
    int babyId = 2;

    int pickerMinute;
    LinearLayout spinnerLayout;

    /**
     * Build.MANUFACTURER is compared ignoring case, so "Samsung" and "SAMSUNG" both match.
     */
    private static boolean isSamsung() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.equalsIgnoreCase("samsung");
    }

    /**
     * The nail fab sets topsure to 0, while the shower and bath fabs set it to 1. The notlar code
     * becomes 0.
     */
    private void onNailClick(View view) {
        temperatureInput.setText(nailText);
        noteType = 0;
        totalDuration = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Uses dateText and timeText that onSaveClick just read from the buttons, so the row holds the
     * date and time exactly as the buttons show them.
     */
    private void saveRecord() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tarih", dateText);
        contentValues.put("bebe", babyId);
        contentValues.put("saatay", timeText);
        contentValues.put("sure", durationText);
        // Type 13 always stores topsure 1, whatever a fab or the chronometer put into
        // totalDuration.
        if (type == 13) {
            totalDuration = 1;
        }
        contentValues.put("topsure", totalDuration);
        contentValues.put("tip", type);
        contentValues.put("yon", direction);
        contentValues.put("notlar", noteType);
        database.insert(tableName, null, contentValues);
        // The database is closed here and the activity finishes, so saveRecord can run only once
        // per activity.
        if (database.isOpen()) {
            database.close();
        }
        finish();
    }

    private void onBathClick(View view) {
        temperatureInput.setText(bathText);
        totalDuration = 1;
        noteType = 2;
    }

    private static void cancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    /**
     * Opens at the pickerYear, pickerMonth and pickerDay from the last loadTimeFromOffset. Only
     * day and month are copied into calendar, so the year stays the one calendar already held.
     */
    private void showDatePicker(View view) {
        new DatePickerDialog(bakimkayiti.this, (DatePicker picker, int year, int monthOfYear, int dayOfMonth) -> {
            // DatePicker months start at 0, so picking 5 March gives monthOfYear 2 and the button
            // shows aykont(5) + "/" + aykont(3).
            dateButton.setText(dateHelper.aykont(dayOfMonth) + "/" + dateHelper.aykont(monthOfYear + 1));
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.MONTH, monthOfYear);
        }, pickerYear, pickerMonth, pickerDay).show();
    }

    /**
     * Runs from the positive button of the onAlarm dialog, and onSaveClick reads the values it
     * leaves.
     */
    private void saveAlarmSettings(EditText timeField, EditText doseField, DialogInterface dialogInterface, int which) {
        // For type 18 the first field must be filled. Every other type goes ahead even when it is
        // empty.
        if (!timeField.getText().toString().isEmpty() || type != 18) {
            // Type 17 ignores the fields and records a single entry at offset doseOffset, because
            // doseStep is 0 and repeatCount is 1.
            if (type == 17) {
                medicineName = "";
                prefsEditor.putInt("alarmtip", 17);
                doseStep = 0;
                repeatCount = 1;
            } else {
                prefsEditor.putInt("alarmtip", 18);
                medicineName = getString(R.string.icmedi);
                try {
                    // onAlarm passes (timeField, doseField), so repeatCount comes from the dose
                    // field and doseOffset/doseStep from the interval field. If either field fails
                    // to parse, all three fall back to 1.
                    repeatCount = Integer.parseInt(doseField.getText().toString());
                    doseOffset = Integer.parseInt(timeField.getText().toString());
                    doseStep = doseOffset;
                } catch (Exception ignored) {
                    doseStep = 1;
                    doseOffset = 1;
                    repeatCount = 1;
                }
            }
            // commit writes "alarmtip" at once. Setting dialogConfirmed then switches the next
            // save of a type above 16 to the repeated insert.
            prefsEditor.commit();
            dialogConfirmed = true;
        } else {
            // Shown only for type 18 with an empty interval field. dialogConfirmed keeps its old
            // value, so the next save may still take the single-row path.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.hata))
                    .setMessage(getString(R.string.eksiklik))
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Uses the 24-hour Holo picker. The chosen hour and minute go both into the button text, which
     * saveRecord stores, and into calendar, which addCalendarEvent uses.
     */
    private void showTimePicker(View view) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(bakimkayiti.this, TimePickerDialog.THEME_HOLO_LIGHT, (picker, hourOfDay, minute) -> {
            timeButton.setText(dateHelper.aykont(hourOfDay) + ":" + dateHelper.aykont(minute));
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
        }, pickerHour, pickerMinute, true);
        timePickerDialog.setTitle(getString(R.string.zamansec));
        timePickerDialog.show();
    }

    /**
     * Runs on each chronometer tick and is registered in onCreate. The elapsed time comes from the
     * stored base rather than from the tick count, so it stays correct after a pause or a restore.
     */
    private void onChronoTick(Chronometer chronometer) {
        // The millisecond difference is cast to int before the division by 1000, so it holds only
        // up to Integer.MAX_VALUE milliseconds.
        int elapsedSeconds = (int) (SystemClock.elapsedRealtime() - this.chronometer.getBase()) / 1000;
        totalDuration = elapsedSeconds;
        int minutes = elapsedSeconds / 60;
        int hours = minutes / 60;
        timerText = hours + ":" + dateHelper.aykont(minutes) + ":" + dateHelper.aykont(elapsedSeconds);
        shortTimerText = hours + ":" + dateHelper.aykont(minutes);
        // The ring advances one step per ten minutes. For example, 1500 seconds gives 25 minutes
        // and setProgress(2).
        progressBar.setProgress(minutes / 10);
        progressBar.setTitle(this.chronometer.getText().toString());
    }

    /**
     * The circular progress bar acts as the start and pause button. Both branches commit "krono"
     * so onCreate knows whether to restore a running timer.
     */
    private void toggleChronometer(View view) {
        if (chronoRunning) {
            // Example: base 1000 and now 61000 give elapsedOffset -60000. A resume at 100000 then
            // sets base 40000, and the display continues from 60 seconds.
            elapsedOffset = chronometer.getBase() - SystemClock.elapsedRealtime();
            chronometer.stop();
            chronoRunning = false;
            progressBar.setSubTitle(getString(R.string.surdur));
            prefsEditor.putBoolean("krono", false);
            // On pause, the shown time followed by the dk string becomes the field text that
            // onSaveClick saves.
            temperatureInput.setText(progressBar.getTitle() + " " + getString(R.string.dk));
        } else {
            chronoStartTime = SystemClock.elapsedRealtime() + elapsedOffset;
            chronometer.setBase(chronoStartTime);
            chronometer.start();
            chronoRunning = true;
            progressBar.setSubTitle(getString(R.string.pause));
            // Starting replaces calendar with the current time, so a date or time picked earlier
            // no longer reaches addCalendarEvent.
            calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            prefsEditor.putBoolean("krono", true);
            // The running flag, the chronometer base (the elapsedRealtime start less the time
            // counted before a pause) and the wall-clock start are committed together, so
            // onCreate can restore a chronometer that is still running.
            prefsEditor.putLong("baslama", chronoStartTime);
            prefsEditor.putLong("baslamasaati", timeInMillis);
        }
        prefsEditor.commit();
    }

    /**
     * Reads the button texts first, because saveRecord stores them unchanged. When a check fails
     * it falls through to set an error on errorField.
     */
    private void onSaveClick(View view) {
        timeText = timeButton.getText().toString();
        dateText = dateButton.getText().toString();
        EditText errorField;
        // Types above 16 need both fields. The error then goes on temperatureInput.
        if (type > 16) {
            durationText = temperatureInput.getText().toString();
            direction = manualInput.getText().toString();
            if (manualInput.getText().toString().isEmpty() || durationText.isEmpty()) {
                errorField = temperatureInput;
            } else if (dialogConfirmed) {
                // For type 17, the field text is stored as "sure" through medicineName.
                // durationText is emptied, so "yon" becomes the direction followed by a space.
                if (type == 17) {
                    medicineName = durationText;
                    durationText = "";
                }

                // Record i goes in at offset doseOffset + i*doseStep. With interval 8 and 3 doses
                // the offsets are 8, 16 and 24. A repeatCount of 0 inserts nothing but still adds
                // the calendar event.
                for (int i = 0; i < repeatCount; i++) {
                    loadTimeFromOffset(doseOffset);
                    doseOffset += doseStep;

                    Log.w("uuuu", timeString + "ee" + repeatCount + "fe" + doseStep);
                    insertRepeatRecord();
                }

                loadTimeFromOffset(doseStep);

                addCalendarEvent();
                return;
            } else {
                saveRecord();
                return;
            }
        } else {
            // With temperatureInput empty, manualInput becomes "sure" and direction keeps the
            // "yon" extra. For example, an empty field and manual text "5" save "sure"="5" with
            // the original direction.
            if (temperatureInput.getText().toString().equals("")) {
                durationText = manualInput.getText().toString();
            } else {
                direction = manualInput.getText().toString();
                durationText = temperatureInput.getText().toString();
            }
            if (manualInput.getText().toString().isEmpty() || durationText.isEmpty()) {
                errorField = manualInput;
            } else {
                saveRecord();
                return;
            }
        }
        // Reached only when a required field was empty. Nothing is stored and the activity stays
        // open.
        errorField.setError(getString(R.string.eksiklik));
    }

    private void onShowerClick(View view) {
        temperatureInput.setText(showerText);
        noteType = 1;
        totalDuration = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView because the layout takes its style when it is
        // inflated.
        if (isSamsung()) {
            this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }

        setContentView(R.layout.bakimkayt);

        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Read again before the chronometer restore below, which is the read that decides.
        chronoRunning = prefs.getBoolean("krono", false);

        dbHelper = new DbHelpers(this);
        database = dbHelper.getWritableDatabase();
        tableName = "babydata";

        calendar = Calendar.getInstance();
        dateHelper = new Tarihne();
        // Fills the Tarihne fields for offset 0 before they are copied into dayText and the picker
        // fields.
        loadTimeFromOffset(0);

        dayText = dateHelper.gun;
        pickerYear = dateHelper.year;
        pickerMonth = dateHelper.month;
        pickerDay = dateHelper.day;
        pickerHour = dateHelper.hour;
        pickerMinute = dateHelper.minute;

        codeValue = prefs.getInt("codem", 0);
        purchased = prefs.getBoolean("buy", false);
        adAcquired = prefs.getBoolean("alim", false);
        babyId = prefs.getInt("babyid", 2);

        // getExtras returns null when the Intent has no extras, and the next line would then fail.
        final Bundle bundle = getIntent().getExtras();
        direction = bundle.getString("yon");
        type = bundle.getInt("yonu");

        timerText = getString(R.string.basla);

        // Must come after type is read because initViews branches on it, and before any listener
        // is set because it assigns the views.
        initViews();

        // Runs after dayText is set, because the reward check compares the stored day with
        // dayText.
        checkRewardedAd();

        timeButton.setText(timeString);
        timeButton.setOnClickListener(this::showTimePicker);

        chronoRunning = prefs.getBoolean("krono", false);
        // The stored "baslama" is an elapsedRealtime base, so it is used directly as the
        // chronometer base. loadDateFromMillis then replaces timeString and dayText with the
        // wall-clock start.
        if (chronoRunning) {
            elapsedOffset = prefs.getLong("baslama", 0L);
            long startTime = prefs.getLong("baslamasaati", 0L);
            chronometer.setBase(elapsedOffset);
            loadDateFromMillis(startTime);
            chronometer.start();
        }

        progressBar.setTitle(timerText);
        progressBar.setOnClickListener(this::toggleChronometer);
        chronometer.setOnChronometerTickListener(this::onChronoTick);

        // Set after the restore block, so a restored timer shows the start day from
        // loadDateFromMillis while timeButton already shows the current time.
        dateButton.setText(dayText);
        dateButton.setOnClickListener(this::showDatePicker);

        saveButton.setOnClickListener(this::onSaveClick);

        // Each fab puts in temperatureInput the text that initViews prepared for the same view.
        // nailFab gives nailText (notlar 0, topsure 0), showerFab gives showerText (notlar 1), and
        // bathFab gives bathText (notlar 2).
        nailFab.setOnClickListener(this::onNailClick);
        showerFab.setOnClickListener(this::onShowerClick);
        bathFab.setOnClickListener(this::onBathClick);

        spinner = findViewById(R.id.spins);
        adapter = ArrayAdapter.createFromResource(this, R.array.hasta, android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String selected = spinner.getItemAtPosition(position).toString();
                // Position 0 is never copied into the field, so it acts as the no-choice entry.
                // initViews makes spinnerLayout visible only for type 16.
                if (position > 0) {
                    temperatureInput.setText(selected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Takes timeString and dayText from the helper's eski fields for the given wall-clock millis.
     * The picker fields keep their previous values.
     */
    public void loadDateFromMillis(long millis) {
        dateHelper.tariheski(millis);
        timeString = dateHelper.saateski;
        dayText = dateHelper.guneski;
    }

    /**
     * Asks the helper for the time at the given offset and copies its text and numeric fields.
     * insertRepeatRecord stores these, not the button texts.
     */
    public void loadTimeFromOffset(int offset) {
        dateHelper.getzaman(offset);
        timeString = dateHelper.saat;
        dayText = dateHelper.gun;
        pickerYear = dateHelper.year;
        pickerMonth = dateHelper.month;
        pickerDay = dateHelper.day;
        pickerHour = dateHelper.hour;
        pickerMinute = dateHelper.minute;
    }

    /**
     * Hands an ACTION_INSERT event to the calendar app, starting from calendar, which holds the
     * picked date and time or the time set when the chronometer started.
     */
    public void addCalendarEvent() {
        Intent calendarIntent = new Intent(Intent.ACTION_INSERT);
        calendarIntent.setType("vnd.android.cursor.item/event");
        if (type == 18) {
            calendarIntent.putExtra(CalendarContract.Events.TITLE, getString(R.string.ilac) + " " + temperatureInput.getText().toString());
            calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, temperatureInput.getText().toString());
            // The long literals keep the products in long arithmetic. For example, doseStep 8
            // starts the event 464 minutes and ends it 480 minutes after calendar.
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis() + doseStep * 58L * 60 * 1000);
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis() + doseStep * 60L * 60 * 1000);
        } else {
            calendarIntent.putExtra(CalendarContract.Events.TITLE, getString(R.string.muayne));
            calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, temperatureInput.getText().toString());
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis());
            // Other types get a zero-length, all-day event at the calendar time.
            calendarIntent.putExtra(CalendarContract.Events.ALL_DAY, true);
        }
        calendarIntent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
        calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
        startActivity(calendarIntent);
    }

    /**
     * Builds the dose dialog. Its fields go to saveAlarmSettings in the order (timeField,
     * doseField).
     */
    public void onAlarm(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.ilac));
        EditText doseField = new EditText(this);
        doseField.setHint(getString(R.string.doz));
        // Both fields take at most two digits, so parsed values range from 0 to 99.
        doseField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        EditText timeField = new EditText(this);
        timeField.setHint(getString(R.string.aralik));
        timeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        EditText input3 = new EditText(this);
        doseField.setInputType(InputType.TYPE_CLASS_NUMBER);
        timeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        input3.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        // Type 17 shows today's date and time as hints in read-only fields. saveAlarmSettings
        // ignores them for this type.
        if (type == 17) {
            builder.setTitle(getString(R.string.muayne));
            loadTimeFromOffset(0);
            doseField.setHint(" " + dateButton.getText().toString());
            timeField.setHint(" " + timeButton.getText().toString());
            doseField.setFocusable(false);
            timeField.setFocusable(false);
        }
        fields.addView(doseField);
        fields.addView(timeField);
        builder.setView(fields);
        // The dialog closes on this button even when saveAlarmSettings shows its error dialog.
        builder.setPositiveButton(getString(R.string.kaydet), (dialog, which) -> saveAlarmSettings(timeField, doseField, dialog, which));
        builder.setNegativeButton(getString(R.string.vazgec), (dialog, which) -> cancelDialog(dialog, which));
        builder.show();
    }

    /**
     * Reads "odulgunu", which defaults to "-". It acts only when "buy" is true, and sends the user
     * to buys unless "alim" is set or the stored value equals today's dayText or "1".
     */
    void checkRewardedAd() {
        rewardState = prefs.getString("odulgunu", "-");
        Log.d("reklam", "buy" + purchased + "alindi" + adAcquired + "The rewarded  " + dayText + "--" + rewardState);
        if (purchased && (adAcquired || rewardState.equals(dayText) || rewardState.equals("1"))) {
            Log.d("reklam", "The rewarded ad or buy" + dayText + "--" + rewardState);
        } else if (purchased) {
            Intent intent = new Intent(this, buys.class);
            intent.putExtra("destek", false);
            startActivity(intent);
            Log.d("reklam", "The rewarded y\u00f6nlendir");
        }
        // A stored "1" passes once and is then rewritten as "0". The next check then needs "alim"
        // or a value equal to today's day.
        if (rewardState.equals("1")) {
            prefsEditor.putString("odulgunu", "0").commit();
            Log.d("reklam", "The rewarded o bas");
        }
    }

    /**
     * Each call stores one dose row at the helper time last loaded. The database stays open
     * because the loop in onSaveClick inserts several rows.
     */
    private void insertRepeatRecord() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("bebe", babyId);
        contentValues.put("tarih", dayText);
        contentValues.put("saatay", timeString);
        contentValues.put("sure", medicineName);
        contentValues.put("topsure", totalDuration);
        // Both notlar and tip store the type value.
        contentValues.put("notlar", type);
        contentValues.put("tip", type);
        contentValues.put("yon", direction + " " + durationText);
        database.insert(tableName, null, contentValues);
        // finish only marks the activity to close. The loop keeps inserting and addCalendarEvent
        // still runs afterwards.
        finish();
    }

    /**
     * Looks up every view and then sets visibility, icons and fab texts by type. Each branch
     * prefills manualInput with the "yon" extra.
     */
    void initViews() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        bathFab = findViewById(R.id.bok);
        nailFab = findViewById(R.id.orta);
        showerFab = findViewById(R.id.cisi);
        spinnerLayout = findViewById(R.id.spinlay);
        manualInput = findViewById(R.id.manuel);
        chronometer = findViewById(R.id.chronometer);
        progressBar = findViewById(R.id.circularprogressbarm);
        saveButton = findViewById(R.id.save_btn);
        temperatureInput = findViewById(R.id.derece);
        temperatureInput.requestFocus();
        timeButton = findViewById(R.id.tim);
        dateButton = findViewById(R.id.dat);
        alarmButton = findViewById(R.id.alarma);
        manualInput.setAnimation(animation);
        temperatureInput.setAnimation(animation);

        // Type 12 shows the animated fabs with new icons and hides the progress bar.
        if (type == 12) {
            showerFab.setAnimation(animation);
            bathFab.setAnimation(animation);
            nailFab.setAnimation(animation);

            // The words follow the icons set below: showerFab (dus icon) puts showerText and
            // bathFab (banyo icon) puts bathText.
            nailText = getString(R.string.tirnak);
            showerText = getString(R.string.dus);
            bathText = getString(R.string.banyo);

            bathFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.banyo));
            showerFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dus));
            nailFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tirnak));

            progressBar.setVisibility(View.INVISIBLE);
            manualInput.setText(direction);
        } else if (type == 13) {
            nailText = getString(R.string.kuru);
            showerText = getString(R.string.cis);
            bathText = getString(R.string.kaka);
            showerFab.setAnimation(animation);
            bathFab.setAnimation(animation);
            nailFab.setAnimation(animation);
            progressBar.setVisibility(View.INVISIBLE);
            manualInput.setText(direction);
        } else {
            if (type != 17) {
                // Type 14 is the only branch that leaves the progress bar, the chronometer
                // control, as it is, while hiding the fabs.
                if (type == 14) {
                    showerFab.setVisibility(View.GONE);
                    bathFab.setVisibility(View.GONE);
                    nailFab.setVisibility(View.GONE);
                    manualInput.setText(direction);
                } else {
                    showerFab.setVisibility(View.GONE);
                    bathFab.setVisibility(View.GONE);
                    nailFab.setVisibility(View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);

                    // Type 16 reveals the spinner. The other types of this branch relabel the
                    // alarm button with the dose text.
                    if (type == 16) {
                        manualInput.setText(direction);
                        spinnerLayout.setVisibility(View.VISIBLE);
                    } else {
                        manualInput.setText(direction);
                        alarmButton.setText(getString(R.string.doz));
                    }
                }
            } else {
                showerFab.setVisibility(View.GONE);
                bathFab.setVisibility(View.GONE);
                nailFab.setVisibility(View.GONE);
                chronometer.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                manualInput.setText(direction);
            }
        }

        // Only types above 16 show the alarm button that opens onAlarm.
        if (type > 16) {
            alarmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reward check is skipped on the first resume
        if (!adAcquired || !rewardState.equals(dayText) || !rewardState.equals("1")) {
            if (resumed == 1) {
                checkRewardedAd();
                Log.d("reklam", "The rewarded resume");
            } else {
                resumed = 1;
            }
        } else {
            resumed = 1;
        }
    }
}
