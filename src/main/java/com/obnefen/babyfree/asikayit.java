/*
 * Adds one record to the database from a form: the caller's yonu extra picks the spinner list, the
 * hint and the views shown, and it also picks the table and columns that saveRecord writes.
 * onCreate reads the extras and the ayarXML preferences, chooses the table-name set from the
 * kardesim flag, and wires up the spinner, the date button and the save button. A spinner choice
 * copies its text into manuel, and the date picker rewrites the text of dateButton. onSaveClick
 * reads both of these and the note back from the views, then saveRecord inserts a row and closes
 * the activity. The table names must be set in onCreate before any save can run.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Calendar;

import app.resources.DatabaseHelper;

public class asikayit extends Activity {

    public Button saveButton, dateButton;
    ArrayAdapter adapter;
    Spinner spinner;
    ImageView imageView;
    private DatabaseHelper myDb;
    private EditText ednote, manuel;
    boolean breastfeeding = false;
    /**
     * Names of the tables in use. Only table4 and table6 are written here, and the kardesim
     * preference picks between the two name sets in onCreate.
     */
    String mainTable, table2, table3, table4, table5, table6, table7;
    /**
     * yon holds the yonu extra, and 5, 7 and 9 are the values that get their own layout and
     * insert. year, month and day hold the date read in onCreate, with month zero-based as
     * Calendar gives it.
     */
    int hour, minute, year, shortYear, month, day, yon = 0;
    LinearLayout layout;
    private String value = "", not = "";
    private String tarih;
    SharedPreferences ayar;
    SharedPreferences.Editor editor;
    Calendar calendar;
    boolean buy = false;
    boolean kardesim = false;


    /**
     * @return 10'dan küçük sayıların başına 0 eklenmiş hali
     */
    private String sagaTamamla(int unit) {
        // For 7 this gives "07", and for 12 it gives "12".
        return unit < 10 ? "0" + Integer.toString(unit) : Integer.toString(unit);
    }

    private static boolean isSamsung() {
        // The comparison ignores case, so any casing of the manufacturer name matches.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    private void onDateSet(DatePicker view, int year, int month, int day) {
        // Only the two-digit year is kept. The year, month and day fields stay at the values from
        // onCreate, so the picker reopens on that day rather than on the last one chosen. month
        // comes zero-based from the picker, hence the +1.
        shortYear = year - 2000;
        dateButton.setText(sagaTamamla(day) + "/" + sagaTamamla(month + 1) + "/" + shortYear);
    }

    private void showDatePicker(View v) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, day) -> onDateSet(view, year, month, day), this.year, this.month, this.day);

        // The upper limit is the moment onCreate read the calendar, so later days can't be chosen.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        datePickerDialog.show();
    }

    private void onSaveClick(View v) {
        // The three inputs are read back from the views at click time, so saveRecord sees what was
        // last left on screen, including a date set through the picker.
        value = manuel.getText().toString();
        tarih = dateButton.getText().toString();
        not = ednote.getText().toString();

        // Eğer value boş değilse kaydet; boşsa edittexte ERROR
        if (!value.isEmpty()) {
            saveRecord();
        } else {
            manuel.setError(getString(R.string.hata));
        }
    }

    private void saveRecord() {
        value = manuel.getText().toString();
        SQLiteDatabase db = myDb.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("yon", value);

        String table;
        // Each recognised yon puts different data into tarih and sure. For 5 the date goes into
        // sure and tarih is empty. For 9 the date is tarih and the note is sure. For 7 the ednote
        // text becomes sure in table4, while yon keeps the manuel text. Any other yon inserts
        // nothing.
        if (yon == 5) {
            values.put("tip", 5);
            values.put("tarih", "");
            values.put("sure", tarih);
            table = table6;
            db.insert(table, null, values);
        } else if (yon == 9) {
            values.put("tip", 9);
            values.put("tarih", tarih);
            values.put("sure", not);
            table = table6;
            db.insert(table, null, values);
        } else if (yon == 7) {
            value = ednote.getText().toString();
            values.put("tip", 7);
            values.put("tarih", tarih);
            values.put("sure", value);
            table = table4;
            db.insert(table, null, values);
        }
        // finish runs for every yon, so the screen closes even when no row was inserted.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isSamsung()) {
            // setTheme comes before setContentView so that the theme applies to the inflated
            // layout.
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }

        setContentView(R.layout.ekleme);

        ayar = getSharedPreferences("ayarXML", MODE_PRIVATE);
        editor = ayar.edit();

        // Callers are expected to send emzir, tip and yonu. A missing boolean or int reads as
        // false or 0.
        Bundle extras = getIntent().getExtras();
        breastfeeding = extras.getBoolean("emzir");
        String tip = extras.getString("tip");
        yon = extras.getInt("yonu");

        layout = findViewById(R.id.silo);

        buy = ayar.getBoolean("buy", false);
        // When the buy preference is true, another activity is started on top with its own buy
        // extra set to false, and this form still finishes setting up underneath.
        if (buy) {
            Intent intent = new Intent(this, buy.class);
            intent.putExtra("buy", false);
            startActivity(intent);
        }


        try {
            // Any exception while reading the preference falls back to the plain table names.
            kardesim = ayar.getBoolean("kardesim", kardesim);
        } catch (Exception e) {
            kardesim = false;
        }

        if (kardesim) {
            mainTable = "userm11";
            table2 = "userm22";
            table3 = "userm33";
            table4 = "userm44";
            table5 = "userm55";
            table6 = "userm66";
            table7 = "userm77";
        } else {
            mainTable = "userm";
            table2 = "userm2";
            table3 = "userm3";
            table4 = "userm4";
            table5 = "userm5";
            table6 = "userm6";
            table7 = "userm7";
        }

        manuel = findViewById(R.id.manuel);
        imageView = findViewById(R.id.imd);
        saveButton = findViewById(R.id.save_btn);
        ednote = findViewById(R.id.ednote);
        dateButton = findViewById(R.id.dat);
        spinner = findViewById(R.id.spins);

        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        // This gives the two-digit year for the dd/MM/yy text. It is not padded, so a year whose
        // last two digits are below 10 shows a single digit.
        shortYear = year - 2000;
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // For day 5 and month index 2 this gives "05/03/" followed by the short year.
        String dayTxt = sagaTamamla(day) + "/" + sagaTamamla(month + 1) + "/" + shortYear;

        myDb = new DatabaseHelper(this);

        int spinnerArray;
        // yon 9 and the default branch hide the image, while yon 5 hides the silo layout instead.
        // The hint and the spinner array are chosen to match each case.
        if (yon == 9) {
            imageView.setVisibility(View.GONE);
            manuel.setHint(getString(R.string.ilk));
            spinnerArray = R.array.listilk;
        } else if (yon == 5) {
            manuel.setHint(tip);
            layout.setVisibility(View.GONE);
            spinnerArray = R.array.disi;
        } else {
            imageView.setVisibility(View.GONE);
            manuel.setHint(tip);
            spinnerArray = R.array.asilar;
        }

        adapter = ArrayAdapter.createFromResource(this, spinnerArray, android.R.layout.simple_spinner_item);
        ednote.setText("");
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                String selected = spinner.getItemAtPosition(position).toString();
                // Position 0 is skipped, so picking the first entry never overwrites manuel. Only
                // for yon 7 does a pick also fill the note with the asiok text.
                if (position > 0) {
                    manuel.setText(selected);
                    if (yon == 7) {
                        ednote.setText(getString(R.string.asiok));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });


        dateButton.setText(dayTxt);

        dateButton.setOnClickListener(v -> showDatePicker(v));

        saveButton.setOnClickListener(v -> onSaveClick(v));
    }
}
