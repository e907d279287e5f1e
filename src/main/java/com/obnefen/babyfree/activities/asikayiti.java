/*
 * Adds one record to the "babydata" table. The Intent extra "yonu" sets the mode; it chooses the
 * hint, the spinner list and which widgets are hidden. Choosing a spinner item past the first
 * copies it into the manual text. The date button opens a picker capped at the current time, and
 * DateSetListener writes the picked date back onto the button. Saving needs non-empty manual text.
 * Modes 9, 35 and 7 each insert a row holding yon, bebe, tip, tarih and sure, and the screen then
 * closes. Reward state is read from the "odulgunu" preference on create and on later resumes.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;

import java.util.Calendar;


public class asikayiti extends Activity {
    public Button saveButton;
    private EditText manualEdit;
    private EditText noteEdit;
    private DbHelpers dbHelper;
    private SQLiteDatabase database;
    Calendar calendar;
    /**
     * Public so DateSetListener can write the picked date onto it; its text is the date that gets
     * saved.
     */
    public Button dateButton;
    /**
     * Also used by DateSetListener to format the picked day and month.
     */
    Tarihne dateHelper;
    Spinner spinner;
    LinearLayout container;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String selectedDate;
    ArrayAdapter spinnerAdapter;
    private String timeText;
    int currentYear;
    int currentMonth;
    int currentDay;
    private String noteText = "";
    private String inputText = "";
    /**
     * The picked year minus 2000, set by DateSetListener.
     */
    int yearShort;
    ImageView icon;
    private String dateString;
    String tableName;

    /**
     * Case-insensitive match on Build.MANUFACTURER; onCreate uses it to pick the Holo light theme.
     */
    private static boolean isSamsung() {return Build.MANUFACTURER.equalsIgnoreCase("samsung");}

    boolean breastfeeding = false;
    private String entryType = "lp";
    /**
     * Set from the "yonu" extra; saveEntry inserts rows only for 9, 35 and 7.
     */
    int mode =0;
    /**
     * onCreate overwrites this with the "babyid" preference, which defaults to 2.
     */
    int babyId = 1;
    String dayName;
    String rewardState = "";
    /**
     * 0 until the first onResume sets it to 1.
     */
    int resumeState = 0;
    boolean isBuyer = false;
    boolean hasPurchased = false;


    private void onDateClick(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                 new DateSetListener(this) , currentYear, currentMonth, currentDay);
                // The max date is the moment onCreate ran, so future dates cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.show();
    }
    /**
     * All three fields are read before validation, so saveEntry sees the current date and note.
     * Empty manual text only shows an error, and the screen stays open.
     */
    private void onSaveClick(View view) {
        inputText = manualEdit.getText().toString();
        selectedDate = dateButton.getText().toString();
        noteText = noteEdit.getText().toString();
        if((inputText.length() >0)){
            saveEntry();
        }else{
            manualEdit.setError(getString(R.string.hata));
        }
    }

    /**
     * Every branch stores the manual text as "yon" and the baby id as "bebe", plus the mode as
     * "tip" and the button date as "tarih". Modes 9 and 35 put the note captured on save into
     * "sure". Mode 7 re-reads the note field for it, so mode 35 with note "x" stores tip 35 and
     * sure "x".
     */
    private void saveEntry()   {
        inputText =  manualEdit.getText().toString();
        ContentValues values = null;
        database = dbHelper.getWritableDatabase();
        values = new ContentValues();
        values.put("yon", inputText);
        values.put("bebe", babyId);

        switch (mode) {
            case 9:
                values.put("tip",9);
                values.put("tarih", selectedDate);
                values.put("sure", noteText);
                database.insert(tableName,null,values);
                break ;
            case 35:
                values.put("tip",35);
                values.put("tarih", selectedDate);
                values.put("sure", noteText);
                database.insert(tableName,null,values);
                break ;
            case 7:
                inputText =noteEdit.getText().toString();
                values.put("tip",7);
                values.put("tarih", selectedDate);
                values.put("sure", inputText);
                database.insert(tableName,null,values);
                break ;
        }
        // Runs for every mode, including ones that insert nothing.
        finish();
    }

    /**
     * Reads "odulgunu", which defaults to "-". Its only lasting effect is that a stored "1" is
     * replaced by "0", so that value is consumed by one call. The field still holds "1" until the
     * next call re-reads the preference.
     */
    void checkRewardState(){
        /////////////// reklamlar
        rewardState = prefs.getString("odulgunu","-");
        Log.d("reklam","The rewarded ad or buy" + dayName + "--" +rewardState);
        if (((hasPurchased) || (rewardState.equals(dayName)) || (rewardState.equals("1")))&&(isBuyer)) {

        }else if (!isBuyer) {
            Log.d("reklam", "The rewarded y\u00f6nlendir");
        }
        if (rewardState.equals("1")) {
            prefsEditor.putString("odulgunu","0").commit();
            Log.d("reklam","The rewarded o bas");
        }
        ////////////// reklamlar bitiş
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme must be set before setContentView to take effect.
        if (isSamsung()) {this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);}
        setContentView(R.layout.ekleme);
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        tableName = "babydata";
        dbHelper = new DbHelpers(this);
        Bundle extras = getIntent().getExtras();
        breastfeeding = extras.getBoolean("emzir");
        entryType = extras.getString("tip");
        mode = extras.getInt("yonu");
        container = findViewById(R.id.silo);
        calendar = Calendar.getInstance();
        dateHelper = new Tarihne();
        // Called before its gun, saat, gunyilli, year, month and day fields are read below.
        dateHelper.tarih();
        dayName= dateHelper.gun;
        timeText = dateHelper.saat;
        dateString = dateHelper.gunyilli;
        currentYear=dateHelper.year;
        currentMonth=dateHelper.month;
        currentDay=dateHelper.day;
        babyId = prefs.getInt("babyid",2);
        /////////////// reklamlar
        isBuyer = prefs.getBoolean("buy",false);
        hasPurchased = prefs.getBoolean("alim",false);
        checkRewardState();

        ////////////// reklamlar bitiş
        manualEdit = findViewById(R.id.manuel);
        icon = findViewById(R.id.imd);
        saveButton = findViewById(R.id.save_btn);
        noteEdit = findViewById(R.id.ednote);
        dateButton = findViewById(R.id.dat);
        spinner = findViewById(R.id.spins);
        // Mode 9 hides the icon, hints with "ilk" and lists listilk. Mode 35 hides the container,
        // hints with the "tip" extra and lists disi. Any other mode hides the icon, hints with
        // "tip" and lists asilar.
        int spinnerArray=0;
        if (mode == 9) {
            icon.setVisibility(View.GONE);
            manualEdit.setHint(getString(R.string.ilk));
            spinnerArray = R.array.listilk;
        } else {
            if (mode == 35) {
                manualEdit.setHint(entryType);
                container.setVisibility(View.GONE);
                spinnerArray = R.array.disi;
            } else{
                icon.setVisibility(View.GONE);
                manualEdit.setHint(entryType);
                spinnerArray = R.array.asilar;
            }
        }
        spinnerAdapter = ArrayAdapter.createFromResource(asikayiti.this, spinnerArray,android.R.layout.simple_spinner_item);
        noteEdit.setText("");
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // The initial text is today's date string from Tarihne; onSaveClick later reads it back
        // from the button.
        dateButton.setText(dateString);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = spinner.getItemAtPosition(position).toString();
                // Position 0 is ignored; in mode 7 a real choice also fills the note with the
                // "asiok" text.
                if (position > 0) {
                    manualEdit.setText(selected);
                    if (mode == 7) {
                        noteEdit.setText(getString(R.string.asiok));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        dateButton.setOnClickListener(view -> onDateClick(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
    }

    @Override
    public void onResume() {
        super.onResume();
        /////////////// reklamlar
        if ( (hasPurchased) && (rewardState.equals(dayName)) && (rewardState.equals("1")) || (resumeState!=1)) {
            resumeState = 1;
        } else {
            checkRewardState();
            Log.d("reklam", "The rewarded resume");
        }
    }

}
