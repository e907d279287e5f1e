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
 * Edits or deletes the "babydata" row whose id arrives in the "ID" extra. The "dbn" extra chooses
 * which fields are shown and how an edited duration is turned into text and "topsure".
 */
public class EditDelete extends Activity implements View.OnClickListener {
    private Button fab;
    private String datedb,saatdb , durationdb , yon;
    private Button gunBtn;
    private EditText antET,saatET,durET,yonET;
    private DbHelpers helpers ;
    private SQLiteDatabase database ;
    private String dbname,id,phdir,bbadi,tarih;
    /**
     * bask ends up in "topsure". mm is 1 when the stored duration contains "ml.". editflag becomes
     * 1 only when the duration field is touched, and only then is "topsure" recomputed.
     */
    int dbn ,bask=1  ,sitop=1 ,mm=0 , editflag =0;
    Calendar c ;
    int year  , month ,day;
    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addeletr);
        final Animation myAnim = AnimationUtils.loadAnimation(this,R.anim.anime);
        fab =  findViewById(R.id.save_btn);
        gunBtn = findViewById(R.id.dat);
        antET =  findViewById(R.id.frst_editTxt);
        saatET =  findViewById(R.id.saat);
        durET= findViewById(R.id.txtsure) ;
        yonET= findViewById(R.id.yon) ;
        helpers = new DbHelpers(EditDelete.this);
        database = helpers.getWritableDatabase();
        SharedPreferences prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        dbname = "babydata";
        bbadi = prefs.getString("adi", "Baby");
        phdir = "/"+bbadi+".png";
        // requireNonNull throws if the activity is started without extras. "ID" must parse as an
        // integer, or parseInt throws.
        id = Objects.requireNonNull(getIntent().getExtras()).getString("ID");
        dbn=getIntent().getExtras().getInt("dbn");
        loadData(Integer.parseInt(id));

        // "Now" is the picker's latest selectable date, so future dates cannot be chosen.
        c =Calendar.getInstance();
        Tarihne sec =new Tarihne();
        sec.tarih();
        // The stored date, loaded into antET above, stays unless a date is picked.
        tarih = antET.getText().toString();
        year=sec.year;
        month=sec.month;
        day=sec.day;
        gunBtn.setVisibility(View.GONE);
        if(dbn==7){
            gunBtn.setVisibility(View.VISIBLE);
            gunBtn.setText(getString(R.string.tarih));
            gunBtn.setAnimation(myAnim);
            antET.setVisibility(View.GONE);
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

                    // For 5, 8 and 11, touching the duration clears it and switches to numeric
                    // input. Returning false lets the touch still focus the field.
                    if (dbn == 5||dbn == 11||dbn == 8) {
                        if(dbn !=11)   yonET.setVisibility(View.GONE);

                        if (durationdb .contains("ml.")) mm=1;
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
        fab.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(view -> {
            // This deletes on tap with no confirmation, then closes.
            database.delete(dbname, "id" + "=" + id, null);
            finish();
        });
        gunBtn.setOnClickListener(v -> {
            DatePickerDialog dtp =new DatePickerDialog(EditDelete.this,
                    (dview, year, monthOfYear, dayOfMonth) -> {
                        tarih = sec.aykont(dayOfMonth)+"/"+sec.aykont(monthOfYear+1)+"/"+(year-2000);
                        durET.setText(getString(R.string.asiok));
                        gunBtn.setText(tarih);
                    }, year,month , day);
            dtp.getDatePicker().setMaxDate(c.getTimeInMillis());
            dtp.show();


        });

    }
    /**
     * Every matching row is read, so if several matched, the last row's values remain.
     */
    void loadData(int did) {
        Cursor cursor = database.rawQuery("SELECT * FROM "+ dbname +" WHERE id =  " + did + "    ", null);
        if (cursor .moveToFirst()) {
            do {
                yonET.setText(cursor.getString(cursor.getColumnIndex("yon")));
                antET.setText(cursor.getString(cursor.getColumnIndex("tarih")));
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
        datedb = antET.getText().toString().trim();
        saatdb = saatET.getText().toString().trim();
        durationdb = durET.getText().toString().trim();
        yon = yonET.getText().toString().trim();
        // A save needs either the date or the duration to be non-empty. Otherwise an error dialog
        // is shown.
        if (!datedb.isEmpty() || !durationdb.isEmpty() ) {
            saverec();
            finish();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditDelete.this);
            alertDialog.setTitle(getString(R.string.hata));
            alertDialog.setMessage(getString(R.string.eksik));
            alertDialog.setPositiveButton("OK", EditDelete::cancelDialog);

            AlertDialog dialog = alertDialog.create();
            dialog.show();

        }

    }
    private static void cancelDialog(DialogInterface dialog, int which){
        dialog.cancel();
    }


    /**
     * A non-numeric duration, such as one cleared and left empty, lands in the catch and gives
     * topsure 1, while durationdb keeps the typed text.
     */
    private void saverec(){
        ContentValues cv = new ContentValues();
        if(editflag==1){
            try{
                sitop=Integer.parseInt(durET.getText().toString());
                bask=sitop;
                if(dbn == 5){
                    // For example, 15 gives "15:00 " plus the minute label, or "15 ml. " when mm
                    // is 1, and topsure is 15*60 = 900.
                    durationdb = bask +":00 "+getString(R.string.dk);
                    if(mm==1)  durationdb =bask + " ml. " ;
                    bask *=60;
                }else{
                    if(dbn == 8 ){
                        // The input is in minutes, so 135 gives st 2 and dk 15, "2:15" plus the
                        // label, and topsure 8100. Minutes are not zero-padded, so 65 gives "1:5".
                        int dk = sitop%60;
                        int st = sitop/60;
                        durationdb =st +":"+dk+ getString(R.string.dk);
                        bask *=60;
                    }else{
                        if(dbn == 11 ){
                            durationdb =bask +" "+getString(R.string.gr);
                            if(mm==1)  durationdb =bask + " ml. " ;
                            bask *=60;
                        }
                    }
                }
            }catch(Exception r){
                bask =1;
            }
            // Without an edit, "topsure" is not put, so the column keeps its old value.
            cv.put("topsure", bask);
        }

        cv.put("tarih", datedb);
        if(dbn==9){
            cv.put("yon", yon);
            }else{

            // put() replaces the earlier "tarih" value, so for dbn 7 the picker date, or the
            // stored date from onCreate if no date was picked, wins over antET.
            if(dbn==7) cv.put("tarih", tarih);
        }
        cv.put("sure", durationdb);
        cv.put("saatay", saatdb);
        cv.put("yon", yon);

        database.update(dbname,cv,"id=" + id,null);
        finish();
    }
}
