/*
 * Edits or deletes one stored record of a log table. The caller passes the row id, its current
 * text fields and a table code "dbn" as extras. onCreate fills the edit fields, hides those the
 * code does not use, and picks the child's table names, or the sibling's ones when the "kardesim"
 * preference is set. The save button goes through onClick, which reads and checks the fields
 * before saveRecord updates the row, and the delete button removes the row by id. Both paths end
 * by finishing the screen.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Objects;

import app.resources.DatabaseHelper;

public class addelete extends Activity implements View.OnClickListener {
    private EditText firstEditText, timeEditText, amountEditText, directionEditText;
    /**
     * Filled from the extras, then replaced in onClick with the trimmed field texts before saving.
     */
    private String dateText, timeText, amountText, noteText, formattedDate, recordId, amountLabel;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Button dateButton;
    Calendar calendar;
    int hour;
    int minute;
    int year;
    int shortYear;
    int month;
    int dayOfMonth;
    boolean datePicked;
    int amountValue;
    /**
     * Set to 1 when the passed amount contains "ml.", so that for code 11 a number typed again is
     * saved in millilitres.
     */
    int isMilliliters = 0;
    /**
     * 0 until the amount field is touched (code 11) or a date is picked, which sets 1. saveRecord
     * may raise it to 2.
     */
    int inputMode = 0;
    /**
     * The "dbn" extra. Codes 1, 2, 9 and 11 use mainTable, and 3, 4, 5 and 6 use table2, table4,
     * table5 and table6.
     */
    int tableIndex;
    String mainTable, table2, table3, table4, table5, table6, table7, fileSuffix;
    boolean siblingMode;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addeletr);
        Button saveButton = findViewById(R.id.save_btn);
        dateButton = findViewById(R.id.dat);
        firstEditText = findViewById(R.id.frst_editTxt);
        timeEditText = findViewById(R.id.saat);
        amountEditText = findViewById(R.id.txtsure);
        directionEditText = findViewById(R.id.yon);
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        try {
            SharedPreferences settings = getSharedPreferences("ayarXML", MODE_PRIVATE);
            siblingMode = settings.getBoolean("kardesim", siblingMode);
        } catch (Exception e) {
            siblingMode = false;
        }
        // Sibling mode swaps every table for its doubled-digit counterpart, for example userm2 for
        // userm22.
        if (siblingMode) {
            fileSuffix = "/babykardes.png";
            mainTable = "userm11";
            table2 = "userm22";
            table3 = "userm33";
            table4 = "userm44";
            table5 = "userm55";
            table6 = "userm66";
            table7 = "userm77";
        } else {
            fileSuffix = "/baby.png";
            mainTable = "userm";
            table2 = "userm2";
            table3 = "userm3";
            table4 = "userm4";
            table5 = "userm5";
            table6 = "userm6";
            table7 = "userm7";
        }
        amountValue = 1;
        recordId = Objects.requireNonNull(getIntent().getExtras()).getString("ID");
        dateText = getIntent().getExtras().getString("ftarih");
        timeText = getIntent().getExtras().getString("fsaat");
        amountText = getIntent().getExtras().getString("fsure");
        noteText = getIntent().getExtras().getString("yon");
        tableIndex = getIntent().getExtras().getInt("dbn");
        // A stored amount such as "120 ml. " marks the record as millilitres.
        if (amountText.contains("ml.")) isMilliliters = 1;
        firstEditText.setText(dateText);
        timeEditText.setText(timeText);
        directionEditText.setText(noteText);
        amountEditText.setText(amountText);
        amountLabel = amountText;
        calendar = Calendar.getInstance();
        Animation dateAnim = AnimationUtils.loadAnimation(this, R.anim.anime);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Day and month only: day 5 of month index 2 gives "05/03". This is the default
        // formattedDate until a date is picked.
        String currentDate = twoDigits(dayOfMonth) + "/" + twoDigits((month + 1));
        dateButton.setVisibility(View.GONE);
        formattedDate = currentDate;
        if (datePicked) {
            dateButton.setVisibility(View.VISIBLE);
            dateButton.setText(getString(R.string.tarih));
        }
        // Layout for each code: 4 edits only a date and a note, 6 hides the note and amount, 9
        // uses the note field as a note and hides the amount, 1 hides the note, and 11 hides the
        // note and turns the amount numeric when touched.
        if (tableIndex == 4) {
            dateButton.setVisibility(View.VISIBLE);
            dateButton.setText(getString(R.string.tarih));
            dateButton.setAnimation(dateAnim);
            directionEditText.setText(noteText);
            firstEditText.setVisibility(View.GONE);
            timeEditText.setVisibility(View.GONE);
        } else if (tableIndex == 6) {
            directionEditText.setVisibility(View.GONE);
            amountEditText.setVisibility(View.GONE);
        } else if (tableIndex == 9) {
            directionEditText.setHint(getString(R.string.not));
            directionEditText.setText(noteText);
            amountEditText.setVisibility(View.GONE);
        } else if (tableIndex == 1) {
            directionEditText.setVisibility(View.GONE);
        } else if (tableIndex == 11) {
            directionEditText.setVisibility(View.GONE);
            amountEditText.setOnTouchListener(
                    (view, motionEvent) -> {
                        onAmountTouch(view, motionEvent);
                        return false;
                    }
            );
        }
        saveButton.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this::deleteRecord);
        dateButton.setOnClickListener(this::showDatePicker);
    }

    /**
     * Pads single digits: 7 gives "07" and 12 gives "12".
     */
    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + Integer.toString(n)) : Integer.toString(n);
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Runs on every touch, so each touch clears what was typed. inputMode 1 makes onClick parse
     * the field as a whole number.
     */
    private boolean onAmountTouch(View view, MotionEvent motionEvent) {
        inputMode = 1;
        amountEditText.setText("");
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        return false;
    }

    private void deleteRecord(View view) {
        // Indices 1, 2, 9 and 11 share the main table, which saveRecord also writes for 9. Any index
        // not listed deletes nothing and only closes the screen.
        if (tableIndex == 2 || tableIndex == 1 || tableIndex == 9 || tableIndex == 11){
            database.delete(mainTable, "id=" + recordId, null);
        } else if (tableIndex == 3) database.delete(table2, "id=" + recordId, null);
        else if (tableIndex == 6) database.delete(table6, "id=" + recordId, null);
        else if (tableIndex == 4) database.delete(table4, "id=" + recordId, null);
        else if (tableIndex == 5) database.delete(table5, "id=" + recordId, null);
        finish();
    }

    private void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        // The month from the picker is zero-based, hence the +1. Day 9 of month index 0 gives
        // "09/01/" followed by the year minus 2000.
        shortYear = selectedYear - 2000;
        formattedDate = twoDigits(selectedDay) + "/" + twoDigits(selectedMonth + 1) + "/" + shortYear;
        // Setting inputMode 1 lets a code 4 save take its own branch with formattedDate.
        amountEditText.setText(getString(R.string.asiok));
        amountLabel = getString(R.string.asiok);
        dateButton.setText(formattedDate);
        inputMode = 1;
    }

    private void showDatePicker(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year, month, dayOfMonth) -> onDateSet(datePicker, year, month, dayOfMonth), year, month, dayOfMonth);
        // The largest date allowed is the moment the screen opened, so future dates cannot be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * The branch depends on the code. Codes 6 and 9 write their own column mapping. Code 4 takes
     * its own branch only after a date was picked, and otherwise falls to the general branch,
     * which writes all four text columns.
     */
    private void saveRecord() {
        ContentValues values = new ContentValues();
        if (tableIndex == 6) {
            values.put("yon", dateText);
            values.put("sure", timeText);
            database.update(table6, values, "id=" + recordId, null);
        } else if (tableIndex == 9) {
            values.put("yon", dateText);
            values.put("tarih", timeText);
            values.put("sure", noteText);
            database.update(mainTable, values, "id=" + recordId, null);
        } else if ((tableIndex == 4) & (inputMode == 1)) {
            values.put("yon", noteText);
            values.put("tarih", formattedDate);
            values.put("sure", amountText);
            database.update(table4, values, "id=" + recordId, null);
        } else {
            // A note containing "=" sets inputMode 2, which forces millilitres for a typed amount.
            if (noteText.contains("=") & (inputMode == 1)) inputMode = 2;
            if ((tableIndex == 11) & (inputMode == 1) & (isMilliliters == 0)) {
                // A typed 15 gives topsure 900 and the text "15:00 " followed by the minutes
                // label.
                values.put("topsure", amountValue * 60);
                amountText = amountValue + ":00 " + getString(R.string.dk);
            } else if (((tableIndex == 11) & ((inputMode == 2) | ((inputMode == 1) & (isMilliliters == 1))))) {
                // e.g. 120 gives "120 ml. ". An amount not typed again keeps its stored text.
                amountText = amountValue + " ml. ";
            }
            values.put("sure", amountText);
            values.put("tarih", dateText);
            values.put("saat", timeText);
            values.put("yon", noteText);

            // Any code other than 3, 4 or 5 that reaches here updates mainTable.
            if (tableIndex == 3) database.update(table2, values, "id=" + recordId, null);
            else if (tableIndex == 4) database.update(table4, values, "id=" + recordId, null);
            else if (tableIndex == 5) database.update(table5, values, "id=" + recordId, null);
            else database.update(mainTable, values, "id=" + recordId, null);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        dateText = firstEditText.getText().toString().trim();
        timeText = timeEditText.getText().toString().trim();
        amountText = amountEditText.getText().toString().trim();
        noteText = directionEditText.getText().toString().trim();
        // A value that is not a number, such as an empty field, throws NumberFormatException.
        // Clearing amountText and dateText then makes the check below show the error dialog
        // instead of saving.
        if ((tableIndex == 11) & (inputMode == 1)) {
            try {
                amountValue = Integer.parseInt(amountEditText.getText().toString());
            } catch (Exception e) {
                amountText = "";
                dateText = "";
                amountValue = 0;
                amountEditText.setError(getString(R.string.eksiklik));
            }
        }
        // Saving goes ahead when either the date or the amount is filled. When both are empty, a
        // dialog appears and the screen stays open.
        if (dateText.isEmpty() && amountText.isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.hata));
            alertDialogBuilder.setMessage(getString(R.string.eksik));
            alertDialogBuilder.setPositiveButton("OK", (dialog, id) -> cancelDialog(dialog, id));
            alertDialogBuilder.create().show();
        } else {
            saveRecord();
            finish();
        }
    }
}
