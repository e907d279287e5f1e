/*
 * An Android screen that edits or deletes one row of the "babydata" table, chosen by the "ID"
 * extra. The "dbn" extra decides which fields are shown and how the duration text is rebuilt on
 * save. onCreate loads the row into the fields through loadData, hides fields according to dbn,
 * and wires a delete button (delete by id, then finish) and a save button. Saving goes through
 * onClick, which validates the fields, and then saverec, which writes an update. durationdb is
 * filled by loadData and read in onCreate before onClick overwrites it, and editflag is set by a
 * touch listener and read by saverec.
 */
package com.obnefen.babyfree.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;

import java.util.Calendar;
import java.util.Objects;

/**
 * Every listener and saverec read the fields below, so they all share one edit session for the row
 * given by id.
 */
public class EditDelete extends Activity implements View.OnClickListener {
    private Button saveButton;
    /**
     * Filled from the trimmed field texts in onClick and written by saverec. durationdb first
     * holds the stored "sure" value, which the dbn 5/8/11 branch checks for "ml.".
     */
    private String datedb,saatdb , durationdb , yon;
    private Button gunBtn;
    private EditText tarihET,saatET,durET,yonET;
    private DbHelpers helpers ;
    private SQLiteDatabase database ;
    /**
     * id stays a String because it is concatenated into the delete and update where clauses. tarih
     * is the date that saverec writes for dbn 7.
     */
    private String tableName,id,phdir,bbadi,tarih;
    /**
     * topsureValue ends up in "topsure". isMilliliters is 1 when the stored duration contains
     * "ml.". editflag becomes 1 only when the duration field is touched, and only then is
     * "topsure" recomputed.
     */
    int dbn ,topsureValue=1  ,typedValue=1 ,isMilliliters=0 , editflag =0;
    Calendar calendar ;
    /**
     * Initial selection of the date picker, copied from the Tarihne instance after its tarih()
     * call.
     */
    int year  , month ,day;
    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addeletr);
        final Animation myAnim = AnimationUtils.loadAnimation(this,R.anim.anime);
        saveButton =  findViewById(R.id.save_btn);
        gunBtn = findViewById(R.id.dat);
        tarihET =  findViewById(R.id.frst_editTxt);
        saatET =  findViewById(R.id.saat);
        durET= findViewById(R.id.txtsure) ;
        yonET= findViewById(R.id.yon) ;
        helpers = new DbHelpers(EditDelete.this);
        database = helpers.getWritableDatabase();
        SharedPreferences prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        tableName = "babydata";
        bbadi = prefs.getString("adi", "Baby");
        phdir = "/"+bbadi+".png";
        // requireNonNull throws if the activity is started without extras, and parseInt below
        // throws if "ID" is not numeric.
        id = Objects.requireNonNull(getIntent().getExtras()).getString("ID");
        dbn=getIntent().getExtras().getInt("dbn");
        // This must run before the dbn branch, because the dbn 5/8/11 case reads durationdb, which
        // only loadData sets.
        loadData(Integer.parseInt(id));

        calendar =Calendar.getInstance();
        Tarihne tarihne =new Tarihne();
        tarihne.tarih();
        // The stored date, loaded into tarihET above, stays unless a date is picked.
        tarih = tarihET.getText().toString();
        year=tarihne.year;
        month=tarihne.month;
        day=tarihne.day;
        // The picker button is hidden unless dbn is 7. In that case the date and time text fields
        // are hidden, so the date can only change through the picker.
        gunBtn.setVisibility(View.GONE);
        if(dbn==7){
            gunBtn.setVisibility(View.VISIBLE);
            gunBtn.setText(getString(R.string.tarih));
            gunBtn.setAnimation(myAnim);
            tarihET.setVisibility(View.GONE);
            saatET.setVisibility(View.GONE);
        }else{
            if(dbn==6){
                yonET.setVisibility(View.GONE);
                durET.setVisibility(View.GONE);
            }else{
                if(dbn==9){
                    durET.setHint(getString(R.string.not));
                    saatET.setVisibility(View.GONE);
                }else{

                    // For 5, 8 and 11 the duration becomes a numeric entry that saverec reformats.
                    // The yon field stays visible only for 11.
                    if (dbn == 5||dbn == 11||dbn == 8) {
                        if(dbn !=11)   yonET.setVisibility(View.GONE);

                        if (durationdb .contains("ml.")) isMilliliters=1;
                        // Each touch clears the field and switches it to number input. Returning
                        // false lets the normal touch handling, such as focus and cursor
                        // placement, still run.
                        durET.setOnTouchListener((v, event) -> {
                            editflag=1;
                            durET.setText("");
                            durET.setInputType(InputType.TYPE_CLASS_NUMBER);
                            return false;
                        });
                    }
                }
            }
        }
        saveButton.setOnClickListener(this);
        // The row is deleted with no confirmation, and the screen closes at once.
        findViewById(R.id.delete).setOnClickListener(view -> {
            database.delete(tableName, "id" + "=" + id, null);
            finish();
        });
        gunBtn.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog =new DatePickerDialog(EditDelete.this,
                    (datePicker, year, monthOfYear, dayOfMonth) -> {
                        // The picker month is zero-based, hence +1, and the year keeps two digits.
                        // For example, 5 March 2023 becomes aykont(5)/aykont(3)/23.
                        tarih = tarihne.aykont(dayOfMonth)+"/"+tarihne.aykont(monthOfYear+1)+"/"+(year-2000);
                        // Picking a date also puts the asiok string into the duration field. For
                        // dbn 7 editflag stays 0, so saverec stores that text as "sure".
                        durET.setText(getString(R.string.asiok));
                        gunBtn.setText(tarih);
                    }, year,month , day);
            // Capping at the current time keeps future dates out of the picker.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            datePickerDialog.show();


        });

    }
    void loadData(int rowId) {
        // If several rows matched, the loop would leave the fields holding the last row's values.
        Cursor cursor = database.rawQuery("SELECT * FROM "+ tableName +" WHERE id =  " + rowId + "    ", null);
        if (cursor .moveToFirst()) {
            do {
                yonET.setText(cursor.getString(cursor.getColumnIndex("yon")));
                tarihET.setText(cursor.getString(cursor.getColumnIndex("tarih")));
                saatET.setText(cursor.getString(cursor.getColumnIndex("saatay")));
                durationdb =cursor.getString(cursor.getColumnIndex("sure"));
                durET.setText(durationdb);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Saving needs a non-empty date or a non-empty duration. When both are empty, an error
        // dialog appears and nothing is written.
        datedb = tarihET.getText().toString().trim();
        saatdb = saatET.getText().toString().trim();
        durationdb = durET.getText().toString().trim();
        yon = yonET.getText().toString().trim();
        if (!datedb.isEmpty() || !durationdb.isEmpty() ) {
            saverec();
            finish();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditDelete.this);
            alertDialogBuilder.setTitle(getString(R.string.hata));
            alertDialogBuilder.setMessage(getString(R.string.eksik));
            alertDialogBuilder.setPositiveButton("OK", EditDelete::cancelDialog);

            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();

        }

    }
    private static void cancelDialog(DialogInterface dialog, int which){
        dialog.cancel();
    }


    /**
     * Builds ContentValues and updates only the row whose id matches. "topsure" is included only
     * when the duration field was touched.
     */
    private void saverec(){
        ContentValues values = new ContentValues();
        if(editflag==1){
            try{
                // An empty or non-numeric entry lands in the catch, which sets topsure to 1 and
                // leaves durationdb as the trimmed text from onClick.
                typedValue=Integer.parseInt(durET.getText().toString());
                topsureValue=typedValue;
                if(dbn == 5){
                    // For example, 15 gives "15:00 " plus the minute label, or "15 ml. " when
                    // isMilliliters is 1, and topsure is 15*60 = 900.
                    durationdb = topsureValue +":00 "+getString(R.string.dk);
                    if(isMilliliters==1)  durationdb =topsureValue + " ml. " ;
                    topsureValue *=60;
                }else{
                    if(dbn == 8 ){
                        // For example, 135 gives st 2 and dk 15, so "2:15" plus the minute label,
                        // and topsure becomes 135*60 = 8100. Minutes are not zero-padded, so 65
                        // gives "1:5".
                        int dk = typedValue%60;
                        int st = typedValue/60;
                        durationdb =st +":"+dk+ getString(R.string.dk);
                        topsureValue *=60;
                    }else{
                        if(dbn == 11 ){
                            // For example, 200 gives "200 " plus the gr label, or "200 ml. " when
                            // isMilliliters is 1, and topsure becomes 12000.
                            durationdb =topsureValue +" "+getString(R.string.gr);
                            if(isMilliliters==1)  durationdb =topsureValue + " ml. " ;
                            topsureValue *=60;
                        }
                    }
                }
            }catch(Exception e){
                topsureValue =1;
            }
            values.put("topsure", topsureValue);
        }

        // For dbn 7 tarihET is hidden but still holds the loaded date, which the put below
        // replaces.
        values.put("tarih", datedb);
        if(dbn==9){
            values.put("yon", yon);
            }else{

            // put() replaces the earlier "tarih" value, so for dbn 7 the picker date, or the
            // stored date from onCreate if no date was picked, wins over tarihET.
            if(dbn==7) values.put("tarih", tarih);
        }
        values.put("sure", durationdb);
        values.put("saatay", saatdb);
        values.put("yon", yon);

        // Only the row matching id changes, and columns left out of values keep their stored
        // contents.
        database.update(tableName,values,"id=" + id,null);
        finish();
    }
}
