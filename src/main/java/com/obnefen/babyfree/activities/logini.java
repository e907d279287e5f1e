/*
 * Sets up the first-run screen where a baby's name, birth date, birth time and gender are entered,
 * stored, and handed on to MActiviti. On create it reads two preference files and opens the
 * database through DbHelpers. If a path is stored under "yol", it copies that file over the app
 * database, reloads the baby row and offers a dialog to continue with it. The start button
 * computes hours since birth, writes the baby rows and links their id. For a Turkish locale it
 * then adds vaccine rows or alarms by stepping the shared calendar forward month by month, while
 * the language spinner stores a choice and restarts the activity.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.AlarmReceivers;
import com.obnefen.babyfree.clases.DbHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class logini extends Activity {
    public Button startButton, timeButton, dateButton;
    RadioButton boyButton;
    Date birthDate;
    /**
     * nowMillis and birthMillis are epoch milliseconds; alarmTime is the moment captured in
     * onCreate and is the floor below which scheduleAlarm sets no alarm.
     */
    long nowMillis, alarmTime, elapsedHoursLong, birthMillis;
    /**
     * genderFlag is read back from a restored row, where 1 means boy; alarmRequestCode is
     * incremented before every alarm so each PendingIntent gets a distinct request code;
     * genderCode is 1 for boy and 4 for girl.
     */
    int backupMode, genderFlag = 1, alarmRequestCode = 1, elapsedHours, elapsedDays, genderCode = 4;
    Cursor queryCursor;
    /**
     * dateSelected blocks the start button until a birth date is picked or restored.
     */
    boolean dateSelected = false, purchased;
    File backupFile;
    private EditText nameInput;
    private DbHelpers dbHelper;
    private SQLiteDatabase database;
    /**
     * storedName and storedDate hold what loadBabyData read from a restored database; storedName
     * stays empty when nothing was restored, and then restoreBackup shows no dialog.
     */
    private String backupPath, babyName, vaccineName, storedDate = "", vaccineDate, birthDateText, storedName = "";
    String dbPath;
    /**
     * hour to day cache the calendar's value from the last addMonths call, while the birth fields
     * come from the pickers or a restored row.
     */
    int hour, minute, year, shortYear, month, day, babyId = 1, birthHour, birthMinute, birthYear, birthMonth, birthDay;
    /**
     * The calendar is shared: addMonths moves it, loadBabyData and gir overwrite it, and
     * scheduleAlarm reads it, so the order of these calls decides every computed time.
     */
    Calendar calendar;
    ArrayAdapter languageAdapter;
    SharedPreferences prefs, settingsPrefs;
    SharedPreferences.Editor editor, settingsEditor;
    Spinner languageSpinner;
    Intent activityChangeIntent;

    PendingIntent alarmPendingIntent;

    Locale locale;

    /**
     * restored is set once a backup was copied, and gir then schedules alarms instead of inserting
     * vaccine rows.
     */
    boolean isBoy = false, hasBackupPath = false, restored = false;

    private static boolean isSamsung() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSamsung())
            setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
        setContentView(R.layout.login);
        // "ayarimXML" holds the purchase flag, backup path, language and baby values read by this
        // screen, while "ayarXML" only receives copies of the name and registration flags.
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        settingsPrefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();
        editor = prefs.edit();
        startButton = findViewById(R.id.giris);
        dateButton = findViewById(R.id.doggun);
        timeButton = findViewById(R.id.dogsaat);
        boyButton = findViewById(R.id.re);
        nameInput = findViewById(R.id.adi);
        purchased = prefs.getBoolean("alim", false);
        backupPath = prefs.getString("yol", "");
        Log.w("yollogini", backupPath);
        String localelang = getResources().getConfiguration().locale.getLanguage();
        // The device language is only staged here and is written when a later commit on the same
        // editor runs.
        editor.putString("dil", localelang);
        // A non-empty stored path turns on the restore, but the Downloads folder fallback is never
        // restored from because hasBackupPath stays false.
        if (!backupPath.isEmpty()) {
            backupMode = 1;
            hasBackupPath = true;
        } else {
            backupPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            Log.w("yolhata", backupPath);
        }
        backupFile = new File(backupPath);
        dbHelper = new DbHelpers(this);
        database = dbHelper.getWritableDatabase();
        // With write-ahead logging off on API 28 and above, committed data lives in the main
        // database file rather than in a separate log file.
        if (Build.VERSION.SDK_INT >= 28) {
            dbHelper.onOpen(database);
            database.disableWriteAheadLogging();
        }
        calendar = Calendar.getInstance();
        // A shift of zero months leaves the calendar at the current moment and only fills the
        // cached hour, minute, year, month and day.
        addMonths(0);
        alarmTime = calendar.getTimeInMillis();
        if (hasBackupPath) {
            // Any exception from the restore is only logged, so the screen still opens without the
            // restored data.
            try {
                if (backupFile.exists()) restoreBackup();
                else Log.w("yolyokfile", String.valueOf(backupFile));
            } catch (Exception e) {
                Log.w("yolhata", String.valueOf(backupFile));
            }
        }
        dateButton.setOnClickListener(view -> showDatePicker(view));
        timeButton.setOnClickListener(view -> showTimePicker(view));
        RadioGroup radioGroup = findViewById(R.id.rdg);
        radioGroup.setOnCheckedChangeListener((group, selectedId) -> onGenderChanged(group, selectedId));
        languageSpinner = findViewById(R.id.spins);
        languageAdapter = ArrayAdapter.createFromResource(this, R.array.diller, R.layout.spino);
        languageAdapter.setDropDownViewResource(R.layout.spino);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets nothing, so the selection the spinner reports when first shown
                // does not call setLanguage, which would restart the activity; positions 1 to 14
                // each map to one language code.
                if (position == 1) setLanguage("en");
                else if (position == 2) setLanguage("tr");
                else if (position == 3) setLanguage("es");
                else if (position == 4) setLanguage("fr");
                else if (position == 5) setLanguage("de");
                else if (position == 6) setLanguage("pt");
                else if (position == 7) setLanguage("ru");
                else if (position == 8) setLanguage("az");
                else if (position == 9) setLanguage("zh");
                else if (position == 10) setLanguage("ja");
                else if (position == 11) setLanguage("fa");
                else if (position == 12) setLanguage("ar");
                else if (position == 13) setLanguage("vi");
                else if (position == 14) setLanguage("in");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the current device language is stored and committed.
                String localelang = getResources().getConfiguration().locale.getLanguage();
                editor.putString("dil", localelang);
                editor.commit();
            }
        });
        startButton.setOnClickListener(view -> gir(view));
    }

    /**
     * Left-pads to two digits: 7 gives "07", while 12 stays "12".
     */
    private String pad(int value) {
        return value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);
    }

    /**
     * Reads the row with id 2, which holds the name, the birth date as dd/MM/yyyy in tarih and the
     * gender flag in topsure. It fills the form, derives hours and days since birth and commits
     * them with the name and gender to the preferences.
     */
    private void loadBabyData() {
        String babyQuery = "SELECT * FROM babydata WHERE id =" + 2;
        Cursor cursor = database.rawQuery(babyQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    storedName = cursor.getString(cursor.getColumnIndex("ad"));
                    storedDate = cursor.getString(cursor.getColumnIndex("tarih"));
                    genderFlag = cursor.getInt(cursor.getColumnIndex("topsure"));
                } while (cursor.moveToNext());
            }
            nameInput.setText(storedName);
            // nowMillis is taken while the calendar still holds the current moment, before it is
            // reset to the birth date below.
            nowMillis = calendar.getTimeInMillis();
            birthDate = new SimpleDateFormat("dd/MM/yyyy").parse(storedDate);
        } catch (Exception e) {
            Log.w("ad", babyQuery + e + "hatavar");
        }
        // From here on the calendar holds the birth date at midnight instead of the current
        // moment.
        calendar.setTime(birthDate);
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH) + 1;
        birthDay = calendar.get(Calendar.DATE);
        dateSelected = true;
        startButton.setText(getString(R.string.basla));
        // Milliseconds are divided down to whole hours: a birth 3 days and 5 hours back gives 77
        // hours, and the division by 24 gives 3 days.
        elapsedHours = (int) ((nowMillis - calendar.getTimeInMillis()) / 60 / 1000 / 60);
        elapsedDays = elapsedHours / 24;
        birthDateText = pad(birthDay) + "/" + pad(birthMonth) + "/" + birthYear;
        dateButton.setText(birthDateText);
        // Only a flag of 1 checks the boy button and sets isBoy; any other value leaves the
        // defaults.
        if (genderFlag == 1) {
            isBoy = true;
            boyButton.toggle();
        }
        editor.putInt("gecengun", elapsedDays);
        editor.putInt("suresi", elapsedHours);
        editor.putString("adi", storedName);
        editor.putBoolean("erkek", isBoy);
        editor.commit();

    }

    // Moves the calendar forward by the given number of months and caches its date parts.
    public void addMonths(int months) {
        calendar.add(Calendar.MONTH, months);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Subtracting 2000 gives a two-digit year, and the zero-based month gets 1 added, so
        // vaccineDate reads as dd/MM/yy.
        shortYear = year - 2000;
        vaccineDate = pad(day) + "/" + pad(month + 1) + "/" + shortYear;
    }

    /**
     * Copies the file at backupPath over the app's database file and reopens it. It then refreshes
     * purchase state and baby data, records the restore in the preferences and, when a name was
     * read back, shows a dialog: its delete button only closes the dialog and its start button
     * continues into MActiviti.
     */
    private void restoreBackup() {
        try {
            File dataDir = Environment.getDataDirectory();
            dbPath = "/data/com.obnefen.babyfree/databases/" + DbHelpers.DATABASE_NAME;
            File input = new File(backupPath);
            if (input.isFile()) {
                Log.w("db", "varmıs" + backupPath);
                File output = getDatabasePath(DbHelpers.DATABASE_NAME);
                FileChannel src = new FileInputStream(input).getChannel();
                // The open handle is closed before its file is replaced and opened again on the copy.
                database.close();
                FileChannel dst = new FileOutputStream(output).getChannel();
                // transferFrom copies src.size() bytes starting at position 0 of the destination,
                // which replaces the database file's content.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                database = dbHelper.getWritableDatabase();
                Toast.makeText(this, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                // Both reads run on the reopened handle, so they see the copied database rather
                // than the one closed above.
                checkPurchase();
                loadBabyData();
                restored = true;
                editor.putBoolean("yedekvar", true);
                editor.commit();
            } else {
                Log.w("db", "yok" + backupPath + "yok" + input);
            }
            // The dialog depends on loadBabyData having read a non-empty name, so a skipped or
            // failed copy shows nothing.
            if (!Objects.equals(storedName, "")) {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialoglayout);
                dialog.setTitle("");
                TextView text = dialog.findViewById(R.id.text);
                text.setText(storedName + " - " + getString(R.string.basla));
                Button delb = dialog.findViewById(R.id.delb);
                delb.setText(R.string.sil);
                delb.setOnClickListener(view -> dismissDialog(dialog, view));
                Button cancelb = dialog.findViewById(R.id.cancelb);
                cancelb.setText(R.string.basla);
                cancelb.setOnClickListener(view -> duzenle(dialog, view));
                Button editb = dialog.findViewById(R.id.editb);
                // Hiding the edit button leaves only the delete and start choices.
                editb.setVisibility(View.INVISIBLE);
                dialog.show();
            }
        } catch (Exception e) {
            Log.w("hata", "yok" + e);
        }
    }

    /**
     * Turns the package's first-install time from epoch milliseconds into whole days since the
     * epoch: 172,800,000 ms gives 2. Returns 0 if the package info is not found.
     */
    public int getInstallDay() {
        PackageManager packageManager = getPackageManager();
        int days = 0;
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            days = (int) (info.firstInstallTime / 24 / 60 / 60 / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return days;
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Marks registration in both preference files under the restored name, then replaces this
     * screen with MActiviti; the dialog is cancelled whether or not this succeeds.
     */
    private void duzenle(Dialog dialog, View v) {
        try {
            settingsEditor.putString("adi", storedName);
            settingsEditor.putBoolean("kayit", true);
            settingsEditor.putBoolean("yeni", true);
            settingsEditor.commit();
            editor.putString("adi", storedName);
            editor.putBoolean("kayit", true);
            editor.putBoolean("yeni", true);
            editor.commit();

            activityChangeIntent = new Intent(getApplicationContext(), MActiviti.class);
            startActivity(activityChangeIntent);
            finish();
        } catch (Exception e) {
            Log.w("hata", "yok" + e);
        }
        dialog.cancel();
    }

    private void showDatePicker(View view) {
        // The picker opens on the cached year, month and day.
        DatePickerDialog dateDialog = new DatePickerDialog(this, (datePicker, pickedYear, pickedMonth, pickedDay) -> onDateSet(datePicker, pickedYear, pickedMonth, pickedDay), year, month, day);
        // The latest selectable date is whatever moment the calendar holds when the picker opens.
        dateDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dateDialog.show();
    }

    private void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, so 1 is added; the dd/MM/yyyy text matches the pattern
        // loadBabyData parses.
        birthDateText = pad(day) + "/" + pad(month + 1) + "/" + year;
        birthYear = year;
        birthMonth = month + 1;
        birthDay = day;
        dateSelected = true;
        dateButton.setText(birthDateText);
    }

    private void showTimePicker(View view) {
        // The 24-hour picker starts at the cached hour and minute.
        TimePickerDialog timeDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, (timePicker, pickedHour, pickedMinute) -> onTimeSet(timePicker, pickedHour, pickedMinute), hour, minute, true);
        timeDialog.setTitle(getString(R.string.dsaat));
        timeDialog.show();
    }

    private void onTimeSet(TimePicker view, int hour, int minute) {
        timeButton.setText(pad(hour) + ":" + pad(minute));
        // If this is never called, birthHour and birthMinute stay 0 and the birth time is
        // midnight.
        birthHour = hour;
        birthMinute = minute;
    }

    private void onGenderChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave genderCode and isBoy unchanged.
        switch (checkedId) {
            case R.id.re:
                genderCode = 1;
                isBoy = true;
                break;
            case R.id.rk:
                genderCode = 4;
                isBoy = false;
                break;
        }
    }

    private void gir(View view) {
        // The name must have at least two characters: "Al" passes, "A" shows an error on the
        // field.
        if (nameInput.getText().toString().length() > 1) {
            babyName = nameInput.getText().toString();
            if (dateSelected) {
                // The calendar is first put back to the cached opening time, then reused for the
                // birth time, so the two readings can be subtracted.
                calendar.set(year, month, day, hour, minute);
                long openedMillis = calendar.getTimeInMillis();
                calendar.set(birthYear, birthMonth - 1, birthDay, birthHour, birthMinute);
                birthMillis = calendar.getTimeInMillis();
                // Example: opened 49 hours and 30 minutes after birth gives 49 hours, and 49 / 24
                // gives 2 days.
                elapsedHoursLong = ((openedMillis - birthMillis) / 60 / 1000 / 60);
                elapsedHours = (int) (elapsedHoursLong);
                elapsedDays = elapsedHours / 24;
                Toast.makeText(getApplicationContext(), babyName + "  " + getString(R.string.kaydedildi), Toast.LENGTH_LONG).show();
                // saveBaby has to run first, because linkBabyId looks up the tip 1 row by the name
                // that saveBaby inserts.
                saveBaby();
                linkBabyId();
                String localelang = getResources().getConfiguration().locale.getLanguage();
                // Only a Turkish locale gets a vaccine schedule: a fresh setup inserts rows and
                // alarms, a restored one only sets alarms; the calendar starts from the birth
                // moment set above.
                if (localelang.equals("tr") && !restored) {
                    addVaccineRecords();
                } else if (localelang.equals("tr")) scheduleVaccineAlarms();

                activityChangeIntent = new Intent(getApplicationContext(), MActiviti.class);
                startActivity(activityChangeIntent);
                finish();
            } else dateButton.setError(getString(R.string.hata));
        } else nameInput.setError(getString(R.string.hata));
    }

    /**
     * Offsets add up from the birth moment left in the calendar: after two calls of addMonths(1)
     * the calendar is two months past birth, and each scheduleAlarm uses whatever value the
     * calendar holds at that point.
     */
    private void scheduleVaccineAlarms() {
        vaccineName = "HEP-B";
        addMonths(1);
        scheduleAlarm();
        vaccineName = "BCG";
        addMonths(1);
        scheduleAlarm();
        vaccineName = "DABPT \nIPA-HIB";
        addMonths(2);
        vaccineName = "KPA";
        addMonths(2);
        scheduleAlarm();
        vaccineName = "OPA";
        addMonths(6);
        vaccineName = "DABPT \nIPA-HIB";
        insertVaccine();
        vaccineName = "KPA";
        addMonths(6);
        scheduleAlarm();
        vaccineName = "OPA";
        addMonths(6);
        scheduleAlarm();
        vaccineName = "HEP-A";
        addMonths(6);
        scheduleAlarm();
    }

    /**
     * Each insertVaccine takes vaccineDate from the latest addMonths, so names inserted between
     * two shifts share a date; the shifts sum to 1, 2, 4, 6, 12, 18, 24 and 30 months after birth.
     */
    private void addVaccineRecords() {
        vaccineName = "HEP-B";
        addMonths(1);
        scheduleAlarm();
        insertVaccine();
        vaccineName = "BCG";
        addMonths(1);
        scheduleAlarm();
        insertVaccine();
        vaccineName = "DABPT -IPA- HIB";
        insertVaccine();
        vaccineName = "KPA";
        insertVaccine();
        vaccineName = "DABPT -IPA- HIB";
        addMonths(2);
        insertVaccine();
        vaccineName = "KPA";
        addMonths(2);
        scheduleAlarm();
        insertVaccine();
        vaccineName = "OPA";
        addMonths(6);
        insertVaccine();
        vaccineName = "DABPT -IPA- HIB";
        insertVaccine();
        vaccineName = "KPA";
        insertVaccine();
        vaccineName = "HEP-B";
        insertVaccine();
        vaccineName = "KPA";
        addMonths(6);
        scheduleAlarm();
        insertVaccine();
        vaccineName = "KKK";
        insertVaccine();
        vaccineName = "SU \u00c7\u0130\u00c7EG\u0130";
        insertVaccine();
        vaccineName = "OPA";
        addMonths(6);
        scheduleAlarm();
        insertVaccine();
        vaccineName = "HEP-A";
        insertVaccine();
        vaccineName = "DABPT -IPA- HIB";
        insertVaccine();
        vaccineName = "HEP-A";
        addMonths(6);
        scheduleAlarm();
        insertVaccine();
    }

    /**
     * Writes the name and registration flags to both preference files, then inserts a tip 0 row
     * carrying the install day in tarih and a tip 1 row with the baby's name, birth date text,
     * gender and date parts.
     */
    private void saveBaby() {
        editor.putString("adi", babyName);
        editor.putBoolean("kayit", true);
        editor.putBoolean("yeni", true);
        editor.commit();
        settingsEditor.putString("adi", babyName);
        settingsEditor.putBoolean("kayit", true);
        settingsEditor.putBoolean("yeni", true);
        settingsEditor.commit();
        ContentValues cv3 = new ContentValues();
        cv3.put("tarih", getInstallDay());
        cv3.put("sure", birthMillis);
        cv3.put("tip", 0);
        cv3.put("sure", 0);
        database.insert("babydata", null, cv3);
        ContentValues cv = new ContentValues();
        cv.put("tarih", birthDateText);
        cv.put("ad", babyName);
        cv.put("sure", birthMillis);
        // The boolean goes into topsure, and loadBabyData later reads this column as an int where
        // 1 means boy.
        cv.put("topsure", isBoy);
        cv.put("notlar", birthDay);
        cv.put("yon", birthYear);
        cv.put("saatay", birthMonth);
        cv.put("tip", 1);
        database.insert("babydata", null, cv);

    }

    /**
     * Inserts a tip 7 row with the current vaccineDate, the vaccine name in yon, the baby's name,
     * a localized string in sure and babyId in bebe, so linkBabyId must have run first.
     */
    private void insertVaccine() {
        ContentValues vaccineValues = new ContentValues();
        vaccineValues.put("tarih", vaccineDate);
        vaccineValues.put("yon", vaccineName);
        vaccineValues.put("ad", babyName);
        vaccineValues.put("sure", getString(R.string.yapma));
        vaccineValues.put("tip", 7);
        vaccineValues.put("bebe", babyId);
        database.insert("babydata", null, vaccineValues);
        finish();
    }

    public void scheduleAlarm() {
        // Only times at or after the moment captured in onCreate get an alarm, so offsets that
        // still fall in the past are skipped.
        if (calendar.getTimeInMillis() >= alarmTime) {
            // Request codes start at 2 because the counter begins at 1 and is incremented first.
            alarmRequestCode++;
            Intent alarmIntent = new Intent(this, AlarmReceivers.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            int PendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_IMMUTABLE;
            alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), alarmRequestCode, alarmIntent, PendingIntentFlags);
            // Below API 23 a plain exact alarm is set; from API 23 on the alarm may also fire
            // while the device idles.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
            else
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
        }
    }

    /**
     * Reads sure from the row with id 1; a positive value sets "alim" to true and "buy" to false,
     * while a missing row or a failed query leaves both flags as they were.
     */
    public void checkPurchase() {
        int sonra = 0;
        try {
            String query = "SELECT  sure FROM babydata WHERE id=1 ";
            queryCursor = database.rawQuery(query, null);
            if (queryCursor.moveToFirst()) {
                sonra = queryCursor.getInt(0);
            }
        } catch (Exception ex) {
            Log.v("uye", " uyelik  " + ex);
        }
        if (sonra > 0) {
            editor.putBoolean("buy", false);
            editor.putBoolean("alim", true);
            editor.commit();
        }
    }

    /**
     * Finds the id of the tip 1 row with this baby's name, taking the first if several match and
     * keeping babyId at 1 if none does. It then writes that id into bebe on the matching rows and
     * into "babyid".
     */
    void linkBabyId() {
        String query = "SELECT id FROM babydata WHERE tip=1 and ad = ?";
        queryCursor = database.rawQuery(query, new String[]{babyName});
        if (queryCursor.moveToFirst()) babyId = queryCursor.getInt(queryCursor.getColumnIndex("id"));
        ContentValues cv = new ContentValues();
        cv.put("bebe", babyId);
        database.update("babydata", cv, " tip=1 and ad = ?", new String[]{babyName});
        editor.putInt("babyid", babyId);
        editor.commit();
    }

    /**
     * Stores the code under "dil", makes it the default locale and updates the base resources'
     * configuration; on API 24 and above it also sets a locale list, and the activity then
     * restarts with its own intent.
     */
    public void setLanguage(String language) {
        locale = new Locale(language);
        editor.putString("dil", language);
        editor.commit();
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getApplicationContext().createConfigurationContext(config);
        }
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        finish();
        Intent intent = getIntent();
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
