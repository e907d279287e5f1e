/*
 * Collects a sibling's name, sex and birth date and time, stores them in shared preferences and a
 * SQLite database, then opens MActivity. onCreate loads the current moment into the pick fields
 * through shiftBirthDate(0), and the date and time dialogs write the chosen values into the birth
 * fields. saveRecord validates the input, works out hours and days since birth and writes the
 * preference keys and rows. When the configured language is "tr", it then walks the one shared
 * Calendar forward from the birth moment, inserting schedule rows and setting alarms. The language
 * spinner saves a choice and relaunches the activity to apply it.
 */
package com.obnefen.babyfree;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Locale;

import app.resources.DatabaseHelper;

public class logintwn extends Activity {
    public Button loginButton;
    public Button dateButton;
    public Button timeButton;
    private EditText nameField;


    /**
     * Filled by shiftBirthDate from calendar. After onCreate they hold the opening moment, which
     * seeds the pickers and serves saveRecord as the "now" end of the elapsed time; later shifts
     * overwrite them.
     */
    int pickDay;
    int pickHour;
    int pickMinute;
    int pickYear;
    int pickMonth;
    /**
     * Year minus 2000 gives the two-digit year in scheduleDate; years 2000 to 2099 give 0 to 99,
     * and formatTwoDigits pads single digits.
     */
    int shortYear;

    long elapsedHours;
    int totalHours;
    int birthDay;
    int birthMonth;
    int birthYear;
    /**
     * These stay 0 until a time is picked, so a birth with no chosen time counts from midnight.
     */
    int birthHour;
    int birthMinute;
    boolean dateChosen = false;
    /**
     * Request code for alarm PendingIntents. scheduleAlarm increments it before use, so the first
     * alarm gets 2 and no two alarms in one run share a code.
     */
    int alarmCounter = 1;

    private String scheduleName;
    private String siblingName;
    private String scheduleDate;
    private String birthDate;
    Calendar calendar;
    boolean backupExists;
    boolean fromRecord;
    boolean fullSchedule;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Follows isMale: 1 when the male button is checked, 4 otherwise. The defaults match the state
     * where male is not checked.
     */
    int typeCode = 4;
    boolean isMale = false;
    Spinner languageSpinner;
    ArrayAdapter languageAdapter;
    Locale selectedLocale;
    int totalDays;
    PendingIntent alarmIntent;
    /**
     * The moment the activity opened; scheduleAlarm skips any point dated before it.
     */
    long startMillis;
    long birthMillis;
    public final int permissionRequestCode = 123;

    /**
     * Pads to two digits for dates and times, e.g. 7 gives "07" and 12 stays "12".
     */
    private String formatTwoDigits(int value) {
        return value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);
    }

    /**
     * Compares Build.MANUFACTURER to a fixed name, ignoring case; onCreate uses the result to
     * switch to a Holo light theme without an action bar.
     */
    private static boolean isSamsungDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    /**
     * Handler for the yes button of the rationale dialog. The context must be an Activity, and 123
     * matches permissionRequestCode.
     */
    private void requestStoragePermission(Context context, DialogInterface dialog, int which) {
        Activity hostActivity = (Activity) context;
        ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }

    /**
     * DatePicker months start at 0, so the stored birthMonth is one higher: picker month 2 is
     * stored as 3 and shown as "03". saveRecord subtracts 1 again before handing it to Calendar.
     */
    private void onDatePicked(DatePicker picker, int year, int month, int day) {
        String dayText = formatTwoDigits(day);
        int monthNumber = month + 1;
        String dateString = birthDate = dayText + "/" + formatTwoDigits(monthNumber) + "/" + year;
        birthYear = year;
        birthMonth = monthNumber;
        birthDay = day;
        // Set only when a date is picked, so a cancelled dialog still counts as no date.
        dateChosen = true;
        dateButton.setText(dateString);
    }

    private void showDatePicker(View view) {
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                (picker, year, month, day) -> onDatePicked(picker, year, month, day),
                pickYear,
                pickMonth,
                pickDay
        );
        // Here calendar still holds the opening moment, so birth dates after today cannot be
        // picked.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void onTimePicked(TimePicker picker, int hour, int minute) {
        // dateChosen is left alone, so picking only a time does not pass validation.
        timeButton.setText(formatTwoDigits(hour) + ":" + formatTwoDigits(minute));
        birthHour = hour;
        birthMinute = minute;
    }

    private void showTimePicker(View view) {
        // The final true selects a 24-hour clock, matching the HH:mm text set in onTimePicked.
        TimePickerDialog dialog = new TimePickerDialog(
                this,
                TimePickerDialog.THEME_HOLO_LIGHT,
                (picker, hour, minute) -> onTimePicked(picker, hour, minute),
                pickHour,
                pickMinute,
                true
        );
        dialog.setTitle(getString(R.string.dsaat));
        dialog.show();
    }

    private void saveRecord(View view) {
        // These steps run on every press, before the input is checked, so the upgrade call, the
        // "update" flag and the toast happen even when validation then rejects the input.
        dbHelper.onUpgrade(database, 1, 2);
        prefsEditor.putBoolean("update", true);
        prefsEditor.commit();
        Toast.makeText(getApplicationContext(), getString(R.string.basarili), Toast.LENGTH_SHORT).show();
        // The name needs at least two characters; an empty or one-character name sets an error on
        // the field.
        if (nameField.getText().toString().length() > 1) {
            siblingName = nameField.getText().toString();
            if (dateChosen) {
                // The shared calendar is set first to the opening moment and then to the birth
                // moment. It is left at the birth moment, which is where the schedule fill starts
                // counting.
                calendar.set(pickYear, pickMonth, pickDay, pickHour, pickMinute);
                long openedMillis = calendar.getTimeInMillis();
                calendar.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute);
                long birthTimeMillis = calendar.getTimeInMillis();
                birthMillis = birthTimeMillis;
                // Dividing milliseconds by 60, 1000 and 60 gives whole hours, and integer division
                // by 24 turns them into whole days; e.g. 50 hours elapsed gives totalHours 50 and
                // totalDays 2.
                totalDays = (totalHours = (int) (elapsedHours = (openedMillis - birthTimeMillis) / 60L / 1000L / 60L)) / 24;
                Toast.makeText(getApplicationContext(), siblingName + "  " + getString(R.string.kaydedildi), Toast.LENGTH_LONG).show();
                prefsEditor.putString("adikardes", siblingName);
                prefsEditor.putInt("gecengunkardes", totalDays);
                prefsEditor.putBoolean("erkekkardes", isMale);
                prefsEditor.putInt("mavimkardes", typeCode);
                prefsEditor.putInt("suresikardes", totalHours);
                prefsEditor.putInt("oaykardes", birthMonth);
                prefsEditor.putInt("ogunkardes", birthDay);
                prefsEditor.putInt("oyilkardes", birthYear);
                prefsEditor.putBoolean("kayit", true);
                prefsEditor.putBoolean("kardesvar", true);
                prefsEditor.putBoolean("kardesim", true);
                prefsEditor.commit();
                // This call must follow the assignment of birthMillis, because the first row
                // stores it.
                saveFamilyMember();
                // Only a "tr" configuration locale gets schedule rows and alarms; other languages
                // go straight to closing the database.
                String language = getResources().getConfiguration().locale.getLanguage();
                if (language.equals("tr") && !fullSchedule) {
                    fillFullSchedule();
                } else if (language.equals("tr")) {
                    fillShortSchedule();
                }
                // The database is closed only after every insert above, because the helper methods
                // write through this same connection.
                database.close();
                Intent intent = new Intent(getApplicationContext(), MActivity.class);
                intent.putExtra("isim", siblingName);
                startActivity(intent);
                finish();
            } else {
                dateButton.setError(getString(R.string.hata));
            }
        } else {
            nameField.setError(getString(R.string.hata));
        }
    }

    /**
     * Writes two "userm77" rows. The first holds the birth text, the name, the birth moment in
     * milliseconds and the sex flag. The second reuses the same columns for birth day, month and
     * year, tagged tip 25.
     */
    private void saveFamilyMember() {
        ContentValues values = new ContentValues();
        values.put("dogum", birthDate);
        values.put("ad", siblingName);
        values.put("yas", birthMillis);
        values.put("tip", Boolean.valueOf(isMale));
        database.insert("userm77", null, values);
        ContentValues siblingValues = new ContentValues();
        siblingValues.put("ad", birthDay);
        siblingValues.put("dogum", birthMonth);
        siblingValues.put("yas", birthYear);
        siblingValues.put("tip", 25);
        database.insert("userm77", null, siblingValues);
        finish();
    }

    /**
     * Inserts one "userm44" row from the current scheduleDate and scheduleName, so callers must
     * set both first. Calls with no shift between them share a date.
     */
    private void saveScheduleEntry() {
        ContentValues values = new ContentValues();
        values.put("tarih", scheduleDate);
        values.put("yon", scheduleName);
        values.put("sure", getString(R.string.yapma));
        values.put("tip", 7);
        database.insert("userm44", null, values);
        finish();
    }

    /**
     * Shifts add up from the birth moment. Entries land at 1, 2, 2, 2, 4, 6, 12, 12, 12, 12, 18,
     * 18, 18, 24, 24, 24 and 30 months after birth, and alarms are requested at 1, 2, 6, 18, 24
     * and 30 months.
     */
    private void fillFullSchedule() {
        scheduleName = "HEP-B";
        shiftBirthDate(1);
        scheduleAlarm();
        saveScheduleEntry();

        scheduleName = "BCG";
        shiftBirthDate(1);
        scheduleAlarm();
        saveScheduleEntry();

        // No shift comes first, so these two rows carry BCG's date.
        scheduleName = "DABPT -IPA- HIB";
        saveScheduleEntry();
        scheduleName = "KPA";
        saveScheduleEntry();
        scheduleName = "DABPT -IPA- HIB";
        shiftBirthDate(2);
        saveScheduleEntry();
        scheduleName = "KPA";
        shiftBirthDate(2);
        scheduleAlarm();
        saveScheduleEntry();
        scheduleName = "OPA";
        shiftBirthDate(6);
        saveScheduleEntry();
        scheduleName = "DABPT -IPA- HIB";
        saveScheduleEntry();
        scheduleName = "KPA";
        saveScheduleEntry();
        scheduleName = "HEP-B";
        saveScheduleEntry();
        scheduleName = "KPA";
        shiftBirthDate(6);
        scheduleAlarm();
        saveScheduleEntry();
        scheduleName = "KKK";
        saveScheduleEntry();
        scheduleName = "SU ÇİÇEGİ";
        saveScheduleEntry();
        scheduleName = "OPA";
        shiftBirthDate(6);
        scheduleAlarm();
        saveScheduleEntry();
        scheduleName = "HEP-A";
        saveScheduleEntry();
        scheduleName = "DABPT -IPA- HIB";
        saveScheduleEntry();
        scheduleName = "HEP-A";
        shiftBirthDate(6);
        scheduleAlarm();
        saveScheduleEntry();
    }

    /**
     * Follows the same cumulative offsets of 1, 2, 4, 6, 12, 18, 24 and 30 months, requests alarms
     * at 1, 2, 6, 18, 24 and 30 months, and inserts a single row, dated 12 months after birth.
     */
    private void fillShortSchedule() {
        scheduleName = "HEP-B";
        shiftBirthDate(1);
        scheduleAlarm();
        scheduleName = "BCG";
        shiftBirthDate(1);
        scheduleAlarm();
        scheduleName = "DABPT \nIPA-HIB";
        shiftBirthDate(2);
        scheduleName = "KPA";
        shiftBirthDate(2);
        scheduleAlarm();
        scheduleName = "OPA";
        shiftBirthDate(6);
        scheduleName = "DABPT \nIPA-HIB";
        saveScheduleEntry();
        scheduleName = "KPA";
        shiftBirthDate(6);
        scheduleAlarm();
        scheduleName = "OPA";
        shiftBirthDate(6);
        scheduleAlarm();
        scheduleName = "HEP-A";
        shiftBirthDate(6);
        scheduleAlarm();
    }

    /**
     * Below API 23 permissions are granted at install, so nothing is asked. Otherwise, when a
     * rationale is due, a cancelable dialog explains before asking; if not, the request goes out
     * directly.
     */
    public void checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Activity hostActivity = (Activity) context;
            if (ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.izin));
                builder.setPositiveButton(android.R.string.yes, (dialog, which) -> requestStoragePermission(context, dialog, which));
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }

    /**
     * selectedLocale must already be set, which the spinner does before calling. The activity
     * finishes and relaunches with the same intent so its views are inflated again in the new
     * language.
     */
    public void applyLocale() {
        Locale.setDefault(selectedLocale);
        Configuration configuration = new Configuration();
        Locale locale = configuration.locale = selectedLocale;
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(locale);
            LocaleList list = new LocaleList(selectedLocale);
            LocaleList.setDefault(list);
            configuration.setLocales(list);
            getApplicationContext().createConfigurationContext(configuration);
        }
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        finish();
        startActivity(getIntent());
    }

    /**
     * Moves calendar by the given months, copies the result into the pick fields and formats
     * scheduleDate as dd/MM/yy. shiftBirthDate(0) only reads the current value.
     */
    public void shiftBirthDate(int months) {
        // Adding months clamps the day when it does not fit, e.g. 31 January plus 1 month gives
        // the last day of February.
        calendar.add(Calendar.MONTH, months);
        pickHour = calendar.get(Calendar.HOUR_OF_DAY);
        pickMinute = calendar.get(Calendar.MINUTE);
        pickYear = calendar.get(Calendar.YEAR);
        pickMonth = calendar.get(Calendar.MONTH);
        pickDay = calendar.get(Calendar.DAY_OF_MONTH);
        shortYear = pickYear - 2000;
        scheduleDate = formatTwoDigits(pickDay) + "/" + formatTwoDigits(pickMonth + 1) + "/" + shortYear;
    }

    public void scheduleAlarm() {
        // Points dated before the activity opened get no alarm. For a child born 20 months ago,
        // the 1, 2, 6 and 18 month points are skipped, and only 24 and 30 are set.
        if (calendar.getTimeInMillis() >= startMillis) {
            alarmCounter++;
            Intent intent = new Intent(this, AlarmReceiver.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // A distinct request code keeps each PendingIntent apart. With a repeated code and an
            // equal intent, the system returns the existing PendingIntent, and the new alarm
            // replaces the earlier one.
            alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), alarmCounter, intent, PendingIntent.FLAG_IMMUTABLE);
            // set is inexact on newer API levels, so the system may deliver the alarm somewhat
            // after the requested time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MActivity.class);
        // Returns to an existing MActivity rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme has to be set before setContentView to affect the inflated views.
        if (isSamsungDevice()) {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        setContentView(R.layout.login);
        prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        loginButton = (Button) findViewById(R.id.giris);
        dateButton = (Button) findViewById(R.id.doggun);
        timeButton = (Button) findViewById(R.id.dogsaat);
        nameField = (EditText) findViewById(R.id.adi);
        // With no extras, getExtras returns null and getBoolean throws. The empty catch swallows
        // this, leaving fromRecord and backupExists false.
        try {
            checkStoragePermission(this);
            Bundle extras = getIntent().getExtras();
            fromRecord = extras.getBoolean("kayit");
            backupExists = prefs.getBoolean("yedekvar", false);
        } catch (Exception e) {
        }
        calendar = Calendar.getInstance();
        // Loads the current moment into the pick fields and scheduleDate, and startMillis is then
        // read from the same calendar.
        shiftBirthDate(0);
        startMillis = calendar.getTimeInMillis();
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        nameField.setHint("kardes");
        Toast.makeText(getApplicationContext(), "  " + getString(R.string.basarili), Toast.LENGTH_SHORT).show();
        dateButton.setOnClickListener(this::showDatePicker);
        timeButton.setOnClickListener(this::showTimePicker);
        ((RadioGroup) findViewById(R.id.rdg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other checked id leaves the previous values as they were.
                if (checkedId == R.id.re) {
                    logintwn.this.isMale = true;
                    logintwn.this.typeCode = 1;
                } else if (checkedId == R.id.rk) {
                    logintwn.this.isMale = false;
                    logintwn.this.typeCode = 4;
                }
            }
        });
        languageSpinner = (Spinner) findViewById(R.id.spins);
        languageAdapter = ArrayAdapter.createFromResource(this, R.array.diller, R.layout.spino);
        languageAdapter.setDropDownViewResource(R.layout.spino);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String languageName = logintwn.this.languageSpinner.getItemAtPosition(position).toString();
                // Position 0 and any position past 6 return before saving or relaunching, so the
                // default item the spinner reports when first shown does not restart the activity
                // over and over.
                if (position == 1) {
                    logintwn.this.selectedLocale = new Locale("en");
                    logintwn.this.prefsEditor.putString("dil", "en");
                } else if (position == 2) {
                    logintwn.this.selectedLocale = new Locale("tr");
                    logintwn.this.prefsEditor.putString("dil", "tr");
                } else if (position == 3) {
                    logintwn.this.selectedLocale = new Locale("es");
                    logintwn.this.prefsEditor.putString("dil", "es");
                } else if (position == 4) {
                    logintwn.this.selectedLocale = new Locale("fr");
                    logintwn.this.prefsEditor.putString("dil", "fr");
                } else if (position == 5) {
                    logintwn.this.selectedLocale = new Locale("de");
                    logintwn.this.prefsEditor.putString("dil", "de");
                } else if (position != 6) {
                    return;
                } else {
                    logintwn.this.selectedLocale = new Locale("pt");
                    logintwn.this.prefsEditor.putString("dil", "pt");
                }
                // commit writes synchronously, so the choice is stored before applyLocale finishes
                // the activity.
                logintwn.this.prefsEditor.commit();
                Toast.makeText(logintwn.this.getApplicationContext(), languageName, Toast.LENGTH_SHORT).show();
                logintwn.this.applyLocale();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        loginButton.setOnClickListener(this::saveRecord);
    }


}
