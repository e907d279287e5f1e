/*
 * Shows a form for one row with tip 7 in the table picked by the kardesim preference, in a mode
 * read from the intent's "update" extra. onCreate links the views, picks the table, reads the ID,
 * ftarih and fsure extras, and in modes 1 and 2 loads the stored sure text through getBody.
 * selectDate and onDateSet fill the date field from a picker. onClick reads the trimmed fields
 * into body, title and date, and saveToDatabase writes them as an update in mode 1 or an insert
 * otherwise. deleteEntry removes the row whose id came in as ID.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Objects;

import app.resources.DatabaseHelper;

public class gunkayit extends Activity implements  View.OnClickListener {
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private EditText titleEdit;
    String tableName;
    String tableName2;
    LinearLayout bottomLayout;
    private EditText dateEdit;
    private EditText bodyEdit;
    private Button saveButton;
    private Button dateTimeButton;
    private Button deleteButton;
    private String title;
    private String date;
    private String body;
    private String selectedDate;
    private String enteredDate;
    private String dateString;
    int year;
    Calendar calendar;
    int mode;
    private String idString;
    int saat, dakika;
    int month;
    int gun;
    int shortYear;
    boolean kardesim = false;

    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12".
     */
    private String twoDigits(int value) { return (value < 10) ? ("0" + Integer.toString(value)) : Integer.toString(value); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")){ setTheme(android.R.style.Theme_Holo_Light_NoActionBar); }
        setContentView(R.layout.gunekle);
        deleteButton = findViewById(R.id.delete);
        saveButton = findViewById(R.id.save);
        dateTimeButton =findViewById(R.id.dat);
        dateEdit = findViewById(R.id.saat);
        titleEdit = findViewById(R.id.bas);
        bodyEdit = findViewById(R.id.txtsure);
        bottomLayout = findViewById(R.id.alt);
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // If reading the preference throws, kardesim stays false, so the userm6 and userm7 pair is
        // chosen below.
        try { SharedPreferences sharedPreferences = getSharedPreferences("ayarXML", MODE_PRIVATE); kardesim = sharedPreferences.getBoolean("kardesim", kardesim); }  catch (Exception e) { kardesim = false; }
        if (kardesim) { tableName = "userm66"; tableName2 = "userm77"; } else { tableName = "userm6"; tableName2 = "userm7"; } Bundle extras = getIntent().getExtras();

        // A null bundle throws here and the empty catch swallows it, so mode stays 0 and the form
        // opens as a new entry. A missing "update" extra also gives 0.
        try { Objects.requireNonNull(extras); idString = extras.getString("ID"); date = getIntent().getExtras().getString("ftarih"); title = getIntent().getExtras().getString("fsure"); mode = getIntent().getExtras().getInt("update");
            dateEdit.setText(date); titleEdit.setText(title); } catch (Exception e) { }

        calendar = Calendar.getInstance(); saat = calendar.get(Calendar.HOUR_OF_DAY); dakika = calendar.get(Calendar.MINUTE); year = calendar.get(Calendar.YEAR); month = calendar.get(Calendar.MONTH); gun = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds today's date as dd/MM/yyyy, adding 1 because Calendar months start at 0: day 5
        // with Calendar month 2 gives "05/03/" followed by the four-digit year. This replaces the
        // ftarih value read above, but dateEdit still shows that value, and onClick prefers the
        // field's text when it is not empty.
        dateString = twoDigits(gun) + "/" + twoDigits(month+1) + "/" + year;   date = dateString;

        // mode 1: edit an entry, mode 2: view it read-only, otherwise: new entry
        if (mode == 1) {
            // In edit mode the picker is hidden, so the date can only be changed by typing in
            // dateEdit.
            dateTimeButton.setVisibility(View.GONE);
            bodyEdit.setText(getBody());
        } else if (mode == 2) {
            dateTimeButton.setVisibility(View.GONE);
            bodyEdit.setText(getBody());
            bodyEdit.setFocusable(false);
            titleEdit.setFocusable(false);
            dateEdit.setFocusable(false);
            deleteButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            // For a new entry the date field is hidden. onDateSet still writes the picked date
            // into it, and if nothing is picked, today's default is used.
            dateEdit.setVisibility(View.GONE);
            dateTimeButton.setText(getString(R.string.tari));
            deleteButton.setVisibility(View.GONE);
        }
        saveButton.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(view -> deleteEntry(view));
        dateTimeButton.setOnClickListener(view -> selectDate(view));
    }
    /**
     * Returns sure from the last matching row. If no row matches, it returns whatever body
     * already held, which is null the first time.
     */
    private String getBody() {
        // Needs tableName and idString, so onCreate calls it only after both are set.
        database = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE tip = 7 AND id=" + idString; Cursor cursor = database.rawQuery(selectQuery, null); if (cursor.moveToFirst()) { do { body = cursor.getString(cursor.getColumnIndex("sure")); } while (cursor.moveToNext()); } cursor.close(); return body;
    }
    private static void iptal(DialogInterface dialog, int which) {
        dialog.cancel();
    }
    /**
     * Deletes by id alone, with no tip condition, then closes the form.
     */
    private void deleteEntry(View view) { database.delete(tableName, "id=" + idString, null);
        finish();
    }

    private void selectDate(View v) {
        // The picker opens on the date captured in onCreate.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, pickedYear, monthOfYear, dayOfMonth) -> {    onDateSet(view, pickedYear, monthOfYear, dayOfMonth);   },year, month, gun);
        // The maximum is the moment onCreate ran, so future days cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }
    private void onDateSet(DatePicker datePicker, int pickedYear, int monthOfYear, int dayOfMonth) {
        // Subtracting 2000 keeps two digits for years 2010 to 2099, so a picked date is stored as
        // dd/MM/yy, unlike the four-digit default from onCreate.
        shortYear = pickedYear - 2000;
        selectedDate = twoDigits(dayOfMonth) + "/" + twoDigits(monthOfYear+1) + "/" + shortYear;
        dateTimeButton.setText(selectedDate);
        // Also fills the hidden dateEdit, because onClick reads the date from that field.
        dateEdit.setText(selectedDate);
    }
    private void saveToDatabase() {
        ContentValues values = new ContentValues();
        values.put("yon", title);
        values.put("sure", body);
        values.put("tarih", date);
        values.put("tip", 7);
        // Mode 1 overwrites the row with id idString. Any other mode inserts a new row, with the
        // id chosen by the table.
        if (mode == 1) { database.update(tableName, values, "id=" + idString, null); } else { database.insert(tableName, null, values); }
        // The connection is closed here, and finish then ends the screen.
        database.close();
        finish();
    }
    @Override
    public void onBackPressed() { super.onBackPressed(); finish(); }

    @Override
    public void onClick(View view) {
        // Fills the same fields that saveToDatabase reads, so it must run first.
        body = bodyEdit.getText().toString().trim();
        title = titleEdit.getText().toString().trim();
        enteredDate = dateEdit.getText().toString().trim();
        // If the date field is empty, date keeps the default set in onCreate.
        if (!enteredDate.isEmpty()){ date = enteredDate; }
        // The entry is rejected only when both body and title are empty. Either one alone is
        // enough to save.
        if (body.isEmpty() && title.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.hata));
            builder.setMessage(getString(R.string.eksiklik));
            builder.setPositiveButton("OK", (dialog, id) -> iptal(dialog, id));
            AlertDialog dialog = builder.create(); dialog.show();
        } else { saveToDatabase(); finish(); }
    }
}
