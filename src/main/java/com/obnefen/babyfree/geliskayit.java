/*
 * Form for adding or editing one growth row: a height, a weight, an age from 0 to 24 chosen in a
 * spinner, and a dd/MM/yy date. The add extra chooses between insert and update; in edit mode the
 * other extras from gelisim prefill the fields. The unit spinners set a conversion factor and save
 * their choice in preferences. Saving checks the raw numbers, stores both raw and converted values
 * in the table chosen by the kardesim preference, then closes the screen.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Spinner;

import java.util.Calendar;
import java.util.Objects;

import app.resources.DatabaseHelper;

public class geliskayit extends Activity {
    private EditText weightEdit;
    private EditText heightEdit;
    public Button saveButton;
    int heightValue;
    int weightValue;
    /**
     * Multipliers into centimetres and grams: 1 for cm and gr, 2.54 for inch and 28.35 for oz, as
     * the unit spinners set them.
     */
    double heightFactor = 1;
    double weightFactor = 1;
    Spinner monthSpinner;
    String selectedMonth;
    boolean isSibling;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String tableName;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    Spinner heightUnitSpinner;
    Spinner weightUnitSpinner;
    /**
     * Spinner positions restored from the cm and kg preferences: 0 means cm or gr, 1 means inch or
     * oz.
     */
    int heightUnit = 0;
    int weightUnit = 0;
    boolean isBuyer;
    /**
     * Value written to the ad column; it comes from the ay extra when editing and from the month
     * spinner on each selection.
     */
    int ageMonths;

    /**
     * Row id used in the update's WHERE clause; it is set only in edit mode.
     */
    int entryId;

    // Two-digit form; values above 60 are wrapped modulo 60 first
    private String padTwoDigits(int value) {
        // For example, 7 gives "07", 25 stays "25", 65 wraps to 5 and gives "05", and 60 itself is
        // returned as "60".
        if (value < 10) {
            return 0 + Integer.toString(value);
        } else if (value > 60) {
            value = value % 60;
            if (value < 10) {
                return 0 + Integer.toString(value);
            } else {
                return Integer.toString(value);
            }
        } else {
            return Integer.toString(value);
        }
    }

    /**
     * Formats the date as dd/MM/yy with the year minus 2000, so 3 March 2024 (month index 2) gives
     * "03/03/24". The picked day and month are also written into calendar, which showDatePicker
     * uses as the maximum date.
     */
    private void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        dateText = new StringBuilder().append(padTwoDigits(selectedDay)).append("/")
                .append(padTwoDigits(selectedMonth + 1)).append("/").append(selectedYear - 2000).toString();
        dateButton.setText(dateText);
        calendar.set(Calendar.DATE, selectedDay);
        calendar.set(Calendar.MONTH, selectedMonth);
    }

    /**
     * The picker always opens on the date captured in onCreate, because selectedYear,
     * selectedMonthIndex and selectedDay are never reassigned afterwards.
     */
    private void showDatePicker(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, (v, year, month, day) -> onDateSet(v, year, month, day), selectedYear, selectedMonthIndex, selectedDay);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Raw numbers as typed, before unit conversion; they go to the dogum and yas columns and are
     * prefilled from boy and kilo when editing.
     */
    int inputHeight = 60;
    int inputWeight = 4000;

    private void onSaveClick(View view) {
        // An empty field gets an error message and nothing is saved.
        if (heightEdit.getText().toString().isEmpty()) {
            heightEdit.setError(getString(R.string.hatalisayi));
        } else if (weightEdit.getText().toString().isEmpty()) {
            weightEdit.setError(getString(R.string.hatalisayi));
        } else {
            inputHeight = Integer.parseInt(heightEdit.getText().toString());
            inputWeight = Integer.parseInt(weightEdit.getText().toString());
            // The ranges apply to the raw numbers before conversion: height must be above 5 and
            // below 150, weight above 50 and below 30000; anything else shows an alert and saves
            // nothing.
            if ((inputHeight > 5 && inputHeight < 150) && (inputWeight > 50 && inputWeight < 30000)) {
                // Multiplies the factor in place and truncates the product to an int: 20 inch
                // gives 20 × 2.54 = 50.8, stored as 50, and 160 oz gives 4536 grams.
                heightFactor *= inputHeight;
                weightFactor *= inputWeight;
                heightValue = (int) heightFactor;
                weightValue = (int) weightFactor;
                saveToDatabase();
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(getString(R.string.hata));
                alertBuilder.setMessage(getString(R.string.eksiklik));
                alertBuilder.setPositiveButton("OK", (dialog, which) -> cancelDialog(dialog, which));
                AlertDialog alert = alertBuilder.create();
                alert.show();
            }
        }
    }

    /**
     * Stores the raw input in dogum and yas and the converted values in tip and yon; isNewEntry
     * decides between insert and an update by entryId. Closing and finishing returns to gelisim,
     * whose onResume reloads the list.
     */
    private void saveToDatabase() {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dogum", inputHeight);
        values.put("yas", inputWeight);
        values.put("ad", ageMonths);
        values.put("tip", heightValue);
        values.put("yon", weightValue);
        values.put("tarih", dateText);
        if (!isNewEntry) {
            database.update(tableName, values, "id=" + entryId, null);
        } else {
            database.insert(tableName, null, values);
        }
        database.close();
        finish();
    }

    boolean isNewEntry = false;
    Calendar calendar;
    Button dateButton;
    String dateText;
    int selectedYear, selectedMonthIndex, selectedDay;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView for it to take effect.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        }
        setContentView(R.layout.gelisim);
        prefs = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        try {
            isSibling = prefs.getBoolean("kardesim", isSibling);
        } catch (Exception e) {
            isSibling = false;
        }
        tableName = isSibling ? "userm33" : "userm3";

        weightUnitSpinner = (Spinner) findViewById(R.id.spinkg);
        monthSpinner = (Spinner) findViewById(R.id.spins);
        heightUnitSpinner = (Spinner) findViewById(R.id.spincm);
        heightEdit = (EditText) findViewById(R.id.manuel);
        dateButton = (Button) findViewById(R.id.tarihi);
        saveButton = (Button) findViewById(R.id.save_btn);
        weightEdit = (EditText) findViewById(R.id.kilo);
        heightUnit = prefs.getInt("cm", 0);
        weightUnit = prefs.getInt("kg", 0);
        isBuyer = prefs.getBoolean("buy", false);

        // When the buy preference is true, the buy screen opens on top with destek=false; this
        // form stays beneath it.
        if (isBuyer) {
            Intent supportIntent = new Intent(this, buy.class);
            supportIntent.putExtra("destek", false);
            startActivity(supportIntent);
        }
        Bundle extras = getIntent().getExtras();
        // gelisim always supplies the add extra; getBoolean returns false when the key is absent,
        // which means edit mode.
        isNewEntry = extras.getBoolean("add");
        if (!isNewEntry) {
            selectedMonth = extras.getString("ay");
            ageMonths = Integer.parseInt(selectedMonth);
            monthSpinner.setSelection(ageMonths);
            inputHeight = extras.getInt("boy");
            inputWeight = extras.getInt("kilo");
            String id = extras.getString("ID");
            // requireNonNull makes a missing ID fail here with a NullPointerException.
            entryId = Integer.parseInt(Objects.requireNonNull(id));
            weightEdit.setText(Integer.toString(inputWeight));
            heightEdit.setText(Integer.toString(inputHeight));
        }
        dbHelper = new DatabaseHelper(this);
        calendar = Calendar.getInstance();
        // Today's date is the picker's start and the default dateText; here it is written without
        // padding, such as 5/3/24, while the picker writes 05/03/24.
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonthIndex = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based
        dateText = selectedDay + "/" + (selectedMonthIndex + 1) + "/" + (selectedYear - 2000);
        // In edit mode the stored date replaces today's, so saving without picking a date keeps
        // it.
        if (!isNewEntry) {
            dateText = extras.getString("tarihi");
        }

        dateButton.setOnClickListener(v -> showDatePicker(v));

        // Each value equals its position, so indexOf(ageMonths) is the spinner position for ages 0
        // to 24.
        Integer[] monthValues = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
        ArrayAdapter<Integer> monthAdapter = new ArrayAdapter<Integer>(
                this, android.R.layout.simple_spinner_item, monthValues);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
        if (!isNewEntry) {
            monthSpinner.setSelection(java.util.Arrays.asList(monthValues).indexOf(ageMonths));
        }
        // Each selection overwrites ageMonths, which saveToDatabase writes to the ad column.
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMonth = monthSpinner.getItemAtPosition(position).toString();
                ageMonths = Integer.parseInt(selectedMonth);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        String[] heightUnits = new String[]{"cm", "inch"};
        ArrayAdapter<String> heightAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, heightUnits);
        heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightUnitSpinner.setAdapter(heightAdapter);
        // Restores the last saved unit; the listener below sets heightFactor whenever the spinner
        // reports a selection.
        heightUnitSpinner.setSelection(heightUnit);
        heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is committed to the cm preference right away, so the next time the
                // form opens it starts with the same unit.
                if (position == 0) {
                    heightFactor = 1;
                    prefsEditor.putInt("cm", 0);
                    prefsEditor.commit();
                } else {
                    heightFactor = 2.54;
                    prefsEditor.putInt("cm", 1);
                    prefsEditor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        String[] weightUnits = new String[]{"gr", "oz"};
        ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, weightUnits);
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightUnitSpinner.setAdapter(weightAdapter);
        weightUnitSpinner.setSelection(weightUnit);
        weightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern for weight: 28.35 converts ounces into grams, and the choice is
                // saved under kg.
                if (position == 0) {
                    weightFactor = 1;
                    prefsEditor.putInt("kg", 0);
                    prefsEditor.commit();
                } else {
                    weightFactor = 28.35;
                    prefsEditor.putInt("kg", 1);
                    prefsEditor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        saveButton.setOnClickListener(v -> onSaveClick(v));
    }

}
