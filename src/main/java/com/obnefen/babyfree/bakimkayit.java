/*
 * Records one entry per visit into SQLite tables picked by the "kardesim" preference, with a form
 * shaped by the int extra "yonu" (kind). onCreate adapts the layout to kind and wires the date and
 * time pickers, three preset buttons, a spinner and a chronometer whose running state lives in the
 * "ayarXML" preferences. onSaveClicked checks the two text fields and writes through saveEntry or
 * saveSecondEntry. If onAlarm's dialog has set alarmEnabled, it instead loops through advanceTime,
 * scheduleAlarm and saveScheduledEntry. The shared calendar field carries the picked date and time
 * into the labels, the stored rows and the alarm trigger.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;

import app.resources.DatabaseHelper;

public class bakimkayit  extends Activity {

    private CircularProgressBar progressBar;
    private EditText manualInput;
    private EditText temperatureInput;

    /**
     * Texts read from the time and date buttons at save time; saveEntry and saveSecondEntry store
     * them in the "saat" and "tarih" columns.
     */
    private String dateStamp;
    private String timeStamp;

    /**
     * "HH:mm" and "dd/MM" views of calendar, refreshed only by advanceTime; saveScheduledEntry
     * stores these instead of the button texts, so each repeated row gets its own shifted time.
     */
    private String timeLabel;
    private String dateLabel;

    /**
     * durationValue goes to column "sure" and side to "yon"; side starts as the "yon" extra, and
     * onSaveClicked rewrites both from the input fields.
     */
    private String durationValue;
    private String side;

    /**
     * Texts the three floating buttons copy into temperatureInput; they are filled only for kinds
     * 0 and 1, the only kinds where those buttons stay visible.
     */
    private String presetFirst = "";
    private String presetSecond = "";
    private String presetThird = "";

    /**
     * Names chosen in onCreate from the "kardesim" preference; of these, this class writes to
     * tableFifth and tableSecond and reads from tableSecond.
     */
    String tableMain;
    String tableSecond;
    String tableThird;
    String tableFourth;
    String tableFifth;
    String tableSixth;
    String tableSeventh;
    boolean isSibling;

    PendingIntent alarmIntent;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public Button alarmButton;
    public Button saveButton;
    public Button timeButton;
    public Button dateButton;

    /**
     * Calendar shared by the pickers, advanceTime and scheduleAlarm; the int fields below are
     * snapshots taken by advanceTime and used as picker defaults.
     */
    Calendar calendar;
    int hour;
    int minute;
    int year;
    int month;
    int dayOfMonth;
    /**
     * Whole seconds shown by the chronometer, updated on each tick and stored in column "topsure";
     * it stays 0 if the chronometer never ticks.
     */
    int totalSeconds;


    /**
     * kind drives layout and save path; repeatCount and doseStep, set by saveAlarmSettings, decide
     * how many scheduled rows and alarms one save creates and how many hours apart they are.
     */
    int kind = 0;
    int repeatCount = 0;
    int intervalHours = 0;
    int doseStep = 0;
    ArrayAdapter adapter;
    Spinner spinner;
    int code = 0;
    long resumeTime;
    /**
     * While running this holds the absolute base read from preferences; after a pause it holds
     * base minus now, a negative offset that the resume branch adds back.
     */
    long pausedElapsed = 0;
    Chronometer chronometer;
    LinearLayout spinnerLayout;
    boolean purchased = false;
    /**
     * Set only when saveAlarmSettings accepts the dialog; it switches onSaveClicked from one row
     * to the scheduled loop.
     */
    boolean alarmEnabled = false;
    boolean chronoRunning = false;
    String medicineLabel = "";
    /**
     * Progress bar title: the "basla" string until the first tick, then mm:ss.
     */
    String elapsedText;

    /**
     * Inserts one row into tableFifth, then closes the database and ends the activity, so it must
     * be the last database use.
     */
    private void saveEntry() {
        ContentValues cv = new ContentValues();
        cv.put("tarih", dateStamp);
        cv.put("saat", timeStamp);
        cv.put("sure", durationValue);
        cv.put("topsure", totalSeconds);
        cv.put("notlar", kind);
        cv.put("yon", side);
        database.insert(tableFifth, null, cv);
        database.close();
        finish();
    }

    /**
     * Same row layout as saveEntry but into tableSecond; used for kinds above 4 when no alarm was
     * set.
     */
    private void saveSecondEntry() {
        ContentValues cv = new ContentValues();
        cv.put("tarih", dateStamp);
        cv.put("saat", timeStamp);
        cv.put("sure", durationValue);
        cv.put("topsure", totalSeconds);
        cv.put("notlar", kind);
        cv.put("yon", side);
        database.insert(tableSecond, null, cv);
        database.close();
        finish();
    }

    /**
     * Inserts one alarm-backed row into tableSecond using the advanceTime labels and
     * medicineLabel. The database stays open because onSaveClicked calls this once per loop pass,
     * right after scheduleAlarm queries the same table.
     */
    private void saveScheduledEntry() {
        ContentValues cv = new ContentValues();
        cv.put("tarih", dateLabel);
        cv.put("saat", timeLabel);
        cv.put("sure", medicineLabel);
        cv.put("topsure", totalSeconds);
        cv.put("notlar", kind);
        // For kind 7 durationValue was emptied, so this value ends in a space.
        cv.put("yon", side + " " + durationValue);
        database.insert(tableSecond, null, cv);
        finish();
    }

    /**
     * Returns the id of the row in tableSecond whose id is the largest among rows with notlar
     * above 5, or 0 when there is none. Each loop pass in onSaveClicked inserts a row with notlar
     * equal to kind, so for kinds above 5 the next call also considers the row just added.
     */
    private int getLastEntryId() {
        int selectedId = 0;
        String rawQuery = "SELECT * FROM " + tableSecond + " WHERE id = (SELECT MAX(id) FROM " + tableSecond + " WHERE notlar>5 ) ";
        Cursor cursor = database.rawQuery(rawQuery, null);
        if (cursor.moveToFirst()) {
            do {
                selectedId = cursor.getInt(cursor.getColumnIndex("id"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return selectedId;
    }

    /**
     * Zero-pads values below 10 for the labels, e.g. 7 gives "07" and 12 gives "12".
     */
    private String twoDigits(int n) {
        return (n < 10) ? ("0" + Integer.toString(n)) : Integer.toString(n);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is switched before setContentView so the inflated layout uses it; isSamsung
        // decides from the device manufacturer string.
        if(isSamsung()) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        setContentView(R.layout.bakimkayt);

        prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        chronoRunning = prefs.getBoolean("krono",false);
        // "yon" and "yonu" are read from these extras, so the starting intent must carry extras;
        // getExtras returns null otherwise.
        final Bundle extras = getIntent().getExtras();

        dbHelper = new DatabaseHelper(bakimkayit.this);
        elapsedText = getString(R.string.basla);
        database = dbHelper.getWritableDatabase();
        code = prefs.getInt("codem", 0);

        // When preference "buy" is true, the buy activity is opened on top with extra "destek"
        // false, while this one keeps loading underneath.
        purchased = prefs.getBoolean("buy", false);
        if (purchased) {
            Intent myIntent = new Intent(bakimkayit.this, buy.class);
            myIntent.putExtra("destek", false);
            startActivity(myIntent);
        }

        calendar = Calendar.getInstance();
        // Adding zero hours fills the date and time fields and both labels from the current time
        // before the buttons show them.
        advanceTime(0);
        // getBoolean throws ClassCastException if "kardesim" holds another type; that case falls
        // back to the plain table names.
        try{
            isSibling = prefs.getBoolean("kardesim", isSibling);
        }catch (Exception e) {
            isSibling = false;
        }

        if(isSibling) {
            tableMain = "userm11";
            tableSecond = "userm22";
            tableThird = "userm33";
            tableFourth = "userm44";
            tableFifth = "userm55";
            tableSixth = "userm66";
            tableSeventh = "userm77";
        }
        else {

            tableMain = "userm";
            tableSecond = "userm2";
            tableThird = "userm3";
            tableFourth = "userm4";
            tableFifth = "userm5";
            tableSixth = "userm6";
            tableSeventh = "userm7";
        }

        side = extras.getString("yon");
        kind = extras.getInt("yonu");
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

        final FloatingActionButton bokButton = (FloatingActionButton) findViewById(R.id.bok);
        final FloatingActionButton ortaButton = (FloatingActionButton) findViewById(R.id.orta);
        final FloatingActionButton cisiButton = (FloatingActionButton) findViewById(R.id.cisi);

        spinnerLayout = (LinearLayout) findViewById(R.id.spinlay);
        manualInput = (EditText) findViewById(R.id.manuel);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        progressBar = (CircularProgressBar) findViewById(R.id.circularprogressbarm);
        saveButton = (Button) findViewById(R.id.save_btn);
        temperatureInput = (EditText) findViewById(R.id.derece);

        temperatureInput.requestFocus();
        timeButton = (Button) findViewById(R.id.tim);
        dateButton = (Button) findViewById(R.id.dat);
        alarmButton = (Button) findViewById(R.id.alarma);
        manualInput.setAnimation(myAnim);
        temperatureInput.setAnimation(myAnim);

        // Kinds 0 and 1 show the three preset buttons, each kind with its own strings and icons,
        // and hide the progress bar. Kinds 3 and 4 hide the presets but keep the progress bar and
        // chronometer. Any other kind, 2 included, hides both, and kind 6 also shows the spinner.
        switch (kind) {
            case 0:
                presetFirst = getString(R.string.kuru);
                presetSecond = getString(R.string.cis);
                presetThird = getString(R.string.kaka);
                cisiButton.setAnimation(myAnim);
                bokButton.setAnimation(myAnim);
                ortaButton.setAnimation(myAnim);
                progressBar.setVisibility(View.INVISIBLE);
                manualInput.setText(side);
                break;

            case 1:
                cisiButton.setAnimation(myAnim);
                bokButton.setAnimation(myAnim);
                ortaButton.setAnimation(myAnim);
                presetFirst = getString(R.string.tirnak);
                presetSecond = getString(R.string.dus);
                presetThird = getString(R.string.banyo);
                bokButton.setImageDrawable(ContextCompat.getDrawable(bakimkayit.this,R.drawable.banyo));
                cisiButton.setImageDrawable(ContextCompat.getDrawable(bakimkayit.this,R.drawable.dus));
                ortaButton.setImageDrawable(ContextCompat.getDrawable(bakimkayit.this,R.drawable.tirnak));
                progressBar.setVisibility(View.INVISIBLE);
                manualInput.setText(side);
                break;

            case 3:
            case 4:
                cisiButton.setVisibility(View.GONE);
                bokButton.setVisibility(View.GONE);
                ortaButton.setVisibility(View.GONE);
                manualInput.setText(side);
                break;

            default:
                cisiButton.setVisibility(View.GONE);
                bokButton.setVisibility(View.GONE);
                ortaButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                manualInput.setText(side);
                if (kind == 6) {
                    spinnerLayout.setVisibility(View.VISIBLE);
                }

        }

        // A running chronometer is restored from the base saved in "baslama", so the elapsed time
        // keeps counting across restarts of the activity.
        if (chronoRunning) {
            pausedElapsed = prefs.getLong("baslama", 0);
            chronometer.setBase(pausedElapsed);
            chronometer.start();
        }
        // Kinds above 6 show the alarm button; the scheduled save path also needs
        // saveAlarmSettings to accept onAlarm's dialog.
        if (kind > 6) {
            alarmButton.setVisibility(View.VISIBLE);
        }
        timeButton.setText(timeLabel);
        timeButton.setOnClickListener(this::showTimePicker);

        progressBar.setTitle(elapsedText);
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chronoRunning) {
                    // pause and save chronometer status
                    pausedElapsed = chronometer.getBase() - SystemClock.elapsedRealtime();
                    chronometer.stop();
                    chronoRunning = false;
                    progressBar.setSubTitle(getString(R.string.surdur));
                    // On pause only the flag is saved, not the offset, so reopening the activity
                    // leaves pausedElapsed at 0 and a later start counts from zero.
                    prefsEditor.putBoolean("krono", chronoRunning);
                    // The paused time, followed by the "sn" string, is written into the main text
                    // field so it can be saved.
                    temperatureInput.setText(elapsedText + " " + getString(R.string.sn));

                }

                else {
                    // Adding the negative offset pushes the base into the past: with now 200,000
                    // and offset -60,000 the base is 140,000 and the display resumes at 01:00. On
                    // a first start the offset is 0.
                    resumeTime = SystemClock.elapsedRealtime() + pausedElapsed;
                    chronometer.setBase(resumeTime);
                    chronometer.start();
                    chronoRunning = true;
                    progressBar.setSubTitle(getString(R.string.pause));
                    prefsEditor.putBoolean("krono", chronoRunning);
                    prefsEditor.putLong("baslama", resumeTime);
                }
                // commit writes synchronously, so the state is on disk before a restart reads it.
                prefsEditor.commit();
            }
        });
        chronometer.setOnChronometerTickListener(this::onChronoTick);

        dateButton.setText(dateLabel);
        dateButton.setOnClickListener(this::showDatePicker);
        saveButton.setOnClickListener(this::onSaveClicked);
        ortaButton.setOnClickListener(this::applyPresetOne);
        cisiButton.setOnClickListener(this::applyPresetTwo);
        bokButton.setOnClickListener(this::applyPresetThree);

        // setup spinner
        spinner = (Spinner)findViewById(R.id.spins);
        adapter = ArrayAdapter.createFromResource(this, R.array.hasta, android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selState = spinner.getItemAtPosition(position).toString();
                // Position 0 leaves the field untouched; any later entry replaces its text.
                if(position > 0)
                    temperatureInput.setText(selState);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Arms one exact RTC wake-up alarm that broadcasts to MyBroadcastReceiver at calendar's time.
     * The request code keys the PendingIntent: a code already used with this intent returns the
     * same PendingIntent, and the new time replaces that alarm.
     */
    public void scheduleAlarm() {

        // id of the latest health entry, one below the id of the row saved next, used as request code
        int requestCode=getLastEntryId();

        Intent intentAlarm = new Intent(this, MyBroadcastReceiver.class);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);


        // set the alarm for particular time
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, intentAlarm, PendingIntent.FLAG_IMMUTABLE);

        // kind 7 fires one hour before the chosen time
        if(Build.VERSION.SDK_INT <24) {
            // Example: a chosen 15:00 triggers 3,600,000 ms earlier, at 14:00.
            if(kind == 7)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()-3600000, alarmIntent);
            else
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
        else{
            // From API 24 the idle-allowing variant is used so the alarm can still fire while the
            // device is in idle mode.
            if(kind == 7)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()-3600000, alarmIntent);
            else
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }
    /**
     * Moves calendar by the given hours and refreshes the snapshot fields and both labels. add
     * rolls over days and months, e.g. 31/12 23:30 plus 2 gives "01:30" and "01/01". MONTH is
     * zero-based, hence the +1.
     */
    public void advanceTime(int hours){
        calendar.add(Calendar.HOUR, hours);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        timeLabel = twoDigits(hour) + ":" + twoDigits(minute);
        dateLabel = twoDigits(dayOfMonth) + "/" + twoDigits(month + 1);

    }
    /**
     * Builds a dialog with two numeric fields of at most two digits: dozn for the repeat count and
     * time for the hour interval. For kind 7 both fields become non-editable hints showing
     * calendar's current date and time, so the dialog only confirms a single alarm.
     */
    public void onAlarm(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.ilac));
        final EditText dozn = new EditText(this);
        dozn.setHint(getString(R.string.doz));
        dozn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        final EditText time = new EditText(this);
        time.setHint(getString(R.string.aralik));
        time.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        final EditText aralik = new EditText(this);
        dozn.setInputType(InputType.TYPE_CLASS_NUMBER);
        time.setInputType(InputType.TYPE_CLASS_NUMBER);
        aralik.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);


        if (kind == 7) {
            builder.setTitle(getString(R.string.muayne));
            advanceTime(0);
            dozn.setHint(" " + dateLabel);
            time.setHint(" " + timeLabel);
            dozn.setFocusable(false);
            time.setFocusable(false);
        }
        lay.addView(dozn);
        lay.addView(time);
        builder.setView(lay);
        // time is passed as the interval field and dozn as the dose field.
        builder.setPositiveButton(getString(R.string.kaydet), (dialog, which) -> saveAlarmSettings(time, dozn, dialog, which));
        builder.setNegativeButton(getString(R.string.vazgec), (dialog, which) -> cancelDialog(dialog, which));
        builder.show();
    }

    private static boolean isSamsung() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }
    private static void cancelDialog(DialogInterface dialog ,int which) {
        dialog.cancel();
    }
    /**
     * Stores the alarm plan. For kind 8 an empty interval shows an error dialog and leaves
     * alarmEnabled unchanged. Other non-7 kinds take the count from doseInput and the step from
     * intervalInput, e.g. 3 and 8 give rows at +8, +16 and +24 hours. Any parse failure, such as
     * an empty field, falls back to one row one hour ahead.
     */
    private void saveAlarmSettings(EditText intervalInput, EditText doseInput,DialogInterface dialog, int which) {
        if (intervalInput.getText().toString().isEmpty() && kind == 8) {
            new AlertDialog.Builder(bakimkayit.this)
                    .setTitle(getString(R.string.hata))
                    .setMessage(getString(R.string.eksiklik))
                    .setPositiveButton("OK", null)
                    .show();
        }

        else {

            if (kind == 7) {
                medicineLabel = "";
                // Preference "alarmtip" gets 7 for kind 7 and 8 for every other kind; it is
                // committed below.
                prefsEditor.putInt("alarmtip", 7);
                repeatCount = 1;
                doseStep = 0;
            } else {
                prefsEditor.putInt("alarmtip", 8);
                medicineLabel = getString(R.string.icmedi);
                try {
                    repeatCount = Integer.parseInt(doseInput.getText().toString());
                    intervalHours = Integer.parseInt(intervalInput.getText().toString());
                    doseStep = intervalHours;
                } catch (Exception e) {
                    intervalHours = 1;
                    repeatCount = 1;
                    doseStep = intervalHours;
                }

            }
            prefsEditor.commit();
            alarmEnabled = true;
        }
    }
    /**
     * Changes only the button text and calendar; hour and minute keep their old values until
     * advanceTime runs, so the picker reopens at those.
     */
    private void applyTime(TimePicker picker, int selectedHour, int selectedMinute) {
        timeButton.setText(twoDigits(selectedHour) + ":" + twoDigits(selectedMinute));
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
    }
    private void showTimePicker(View view) {
        TimePickerDialog timePicker = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT
                , (picker, selectedHour, selectedMinute) -> applyTime(picker, selectedHour, selectedMinute), hour, minute, true);
        timePicker.setTitle(getString(R.string.zamansec));
        timePicker.show();
    }
    private void onChronoTick(Chronometer tickedChronometer) {
        // The long difference is cast to int before dividing and truncates to whole seconds:
        // 95,400 ms gives 95, shown as 01:35, with progress 95 / 45 = 2. Progress reaches 100 at
        // 4,500 s.
        totalSeconds = (int) (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        elapsedText = twoDigits(minutes) + ":" + twoDigits(seconds);
        progressBar.setProgress(totalSeconds / 45);
        progressBar.setTitle(elapsedText);
    }
    /**
     * The picked year is ignored: calendar keeps its year and the label shows only day and month.
     */
    private void applyDate(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
        dateButton.setText(twoDigits(selectedDay) + "/" + twoDigits(selectedMonth + 1));
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        calendar.set(Calendar.MONTH, selectedMonth);
    }
    private void showDatePicker(View view) {
        new DatePickerDialog(this, (picker, selectedYear, selectedMonth, selectedDay) -> applyDate(picker, selectedYear, selectedMonth, selectedDay), year, month, dayOfMonth).show();
    }
    /**
     * Kinds above 4 require both fields and write to tableSecond, either once or through the alarm
     * loop; lower kinds write to tableFifth. Missing input puts an error on a field and saves
     * nothing.
     */
    private void onSaveClicked(View view) {
        timeStamp = timeButton.getText().toString();
        dateStamp = dateButton.getText().toString();
        if (kind > 4) {
            durationValue = temperatureInput.getText().toString();
            side = manualInput.getText().toString();
            if (manualInput.getText().toString().isEmpty() || durationValue.isEmpty()) {
                temperatureInput.setError(getString(R.string.eksiklik));
            }
            else {
                if (alarmEnabled) {
                    // For kind 7 the typed text becomes medicineLabel, stored in column "sure",
                    // and durationValue is cleared.
                    if (kind == 7) {
                        medicineLabel = durationValue;
                        durationValue = "";
                    }
                    // Each pass shifts calendar by doseStep before arming and storing, so the
                    // first alarm already lies one step after the picked time; with doseStep 0 the
                    // picked time itself is used.
                    for (int i = 0; i < repeatCount; ++i) {
                        advanceTime(doseStep);
                        scheduleAlarm();
                        saveScheduledEntry();
                    }

                } else {
                    saveSecondEntry();
                }
            }
        }
        else {
            // For kinds up to 4, an empty main field makes the manual field supply durationValue
            // while side keeps the extra's value; otherwise side comes from the manual field.
            if (temperatureInput.getText().toString().equals(""))
                durationValue = manualInput.getText().toString();
            else {
                side = manualInput.getText().toString();
                durationValue = temperatureInput.getText().toString();
            }
            if (manualInput.getText().toString().isEmpty() || durationValue.isEmpty()) {
                manualInput.setError(getString(R.string.eksiklik));
            }
            else {
                saveEntry();
            }
        }
    }
    /**
     * Each preset button copies its string into temperatureInput, replacing what was typed.
     */
    private void applyPresetOne(View view) {
        temperatureInput.setText(presetFirst);
    }
    private void applyPresetTwo(View view) {
        temperatureInput.setText(presetSecond);
    }
    private void applyPresetThree(View view) {
        temperatureInput.setText(presetThird);
    }
}
