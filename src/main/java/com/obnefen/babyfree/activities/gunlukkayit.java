/*
 * Adds, edits, shows or deletes one diary entry for the current baby, stored in the babydata table
 * as a row with tip 27: the title goes in yon, the text in sure and the date in tarih. The integer
 * update extra selects the mode: 1 edits the row named by the ID extra, 2 shows it read-only, and
 * any other value creates a new entry. onCreate opens a writable database that kaydet and del use
 * and that kaydet closes. loadRecord fills the form from the row, and onClick checks the input and
 * saves. odul runs from onCreate and again on later resumes.
 */
package com.obnefen.babyfree.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;

import java.util.Calendar;
import java.util.Objects;

public class gunlukkayit extends Activity implements View.OnClickListener {

    private Button sil,tarihi,kayit;
    private EditText sure,baslik,saat;
    private SQLiteDatabase db;
    /**
     * surem is the entry text, bas the title and tarih the date that kaydet writes.
     */
    private String icerik,surem,bas,tarih;
    LinearLayout alt;
    private DbHelpers dbHelpers;
    Tarihne bugun;
    Calendar takvim;
    SharedPreferences ayarim;
    boolean alim,satinal;
    int currentYear,currentMonth,currentDay;
    SharedPreferences.Editor ayar;
    int bebeid=2;
    int resumi=0;
    /**
     * ayadi holds bugun.gun, the day value that odul and onResume compare with the odulgunu
     * preference.
     */
    private String tarihb,ayadi,girilenTarih;
    private String tablename;
    private String odul="";

    // to check current action update or insert
    int modify = 0;
    private String id;

    /**
     * Pads to two digits, so 7 gives "07" and 12 gives "12".
     */
    private String twoDigits(int no) {
        if (no < 10) return "0" + Integer.toString(no);
        return Integer.toString(no);
    }

    private void tarihsecicig(View v) {
        DatePickerDialog.OnDateSetListener dateListener = (tarihsecici, yil, ay, gun) -> {

            // Months are zero-based, so ay + 1 is used, and the year becomes yil - 2000. The text
            // also goes into saat, which onClick reads, so a pick reaches tarih even while saat is
            // hidden in add mode.
            tarihb = twoDigits(gun) + "/" + twoDigits(ay + 1) + "/" + (yil - 2000);
            tarihi.setText(tarihb);
            saat.setText(tarihb);

        };

        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, currentYear, currentMonth, currentDay);
        // takvim holds the current time, so later days cannot be picked, and the dialog always
        // opens on today.
        dialog.getDatePicker().setMaxDate(takvim.getTimeInMillis());
        dialog.show();


    }

        /**
         * Writes the values read by onClick, updating the row with the given id in edit mode and
         * inserting otherwise, then closes the database and finishes.
         */
        private void kaydet() {
            ContentValues degerler = new ContentValues();
            degerler.put("bebe", bebeid);
            degerler.put("yon", bas);
            degerler.put("sure", surem);
            degerler.put("tarih", tarih);
            degerler.put("tip", 27);


            if (modify == 1) db.update(tablename, degerler, "id=?", new String[]{String.valueOf(id)});
            else db.insert(tablename, null, degerler);
            db.close();

            finish();

        }
    /**
     * Opens buys with destek false only when buy is true, alim is false and odulgunu is neither
     * ayadi nor "1". For example, buy true, alim false and "-" opens it. A stored "1" is then
     * reset to "0".
     */
    void odul(){

        odul = ayarim.getString("odulgunu", "-");
        Log.d("reklam", "buy"+satinal+"alindi"+alim + "The rewarded  " + ayadi+"--"+odul);
        if ((!alim && !odul.equals(ayadi)&&!odul.equals("1")) || !satinal) {
            if (satinal) {
                Intent quitScreen = new Intent(gunlukkayit.this, buys.class);
                quitScreen.putExtra("destek", false);
                startActivity(quitScreen);
                Log.d("reklam", "The rewarded yönlendir");
            }
        } else {
            Log.d("reklam", "The rewarded ad or buy" + ayadi+"--"+odul+"--"+alim);
        }
        if (odul.equals("1")) {
            ayar.putString("odulgunu", "0").commit();
            Log.d("reklam", "The rewarded o bas");
        }

    }

    @Override
    public void onClick(View v) {
        surem = sure.getText().toString().trim();
        bas = baslik.getText().toString().trim();
        girilenTarih=saat.getText().toString().trim();
        // tarih is replaced only by non-empty text. Otherwise it keeps today's date or the date of
        // the loaded record.
        if(!girilenTarih.isEmpty())tarih=girilenTarih;
        // Saving needs the text or the title, and either one alone is enough.
        if (surem.isEmpty() && bas.isEmpty()) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.hata));
            alertDialogBuilder.setMessage(getString(R.string.eksiklik));
            alertDialogBuilder.setPositiveButton("OK", (dialog, id) -> iptal(dialog, id));

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }else {
            kaydet();
            finish();
        }
    }

    private static void iptal(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Deletes by the ID extra, using the database opened in onCreate. The button is hidden in add
     * and read-only modes.
     */
    private void del(View v) {
        //Kayıtı Siliyor..!!
        db.delete(tablename, "id=?", new String[]{String.valueOf(id)});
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
        if((Build.MANUFACTURER.equalsIgnoreCase("samsung"))) {
            this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }

        setContentView(R.layout.gunekle);

        // sil is the delete button. It is hidden for new entries and for read-only views.
        sil = findViewById(R.id.delete);
        kayit = findViewById(R.id.save);
        tarihi=findViewById(R.id.dat);
        saat=findViewById(R.id.saat);
        baslik=findViewById(R.id.bas);
        sure=findViewById(R.id.txtsure);
        alt=findViewById(R.id.alt);
        dbHelpers = new DbHelpers(gunlukkayit.this);
        db = dbHelpers.getWritableDatabase();
        tablename = "babydata";
        ayarim = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE);
        ayar = ayarim.edit();
        takvim = Calendar.getInstance();
        bugun = new Tarihne();
        bugun.tarih();

        ayadi=bugun.gun;
        tarih=bugun.gunyilli;
        currentYear = bugun.year;
        currentMonth = bugun.month;
        currentDay = bugun.day;

        bebeid=ayarim.getInt("babyid",bebeid);
        alim=ayarim.getBoolean("alim",false);
        satinal=ayarim.getBoolean("buy",false);
        odul();
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        id = extras.getString("ID");

        // A missing update extra reads as 0, which is add mode.
        modify = getIntent().getExtras().getInt("update");

        // Update Screen
        if (modify == 1) {
            // Edit mode hides the date button, so the date is edited as text in saat, which is
            // filled from the stored row.
            tarihi.setVisibility(View.GONE);

             icerik= loadRecord();
           sure.setText(icerik);

        } else if (modify == 2) {// read-only view
            tarihi.setVisibility(View.GONE);

            icerik= loadRecord();
            sure.setText(icerik);
            // Read-only mode also hides alt and the save and delete buttons, leaving no control
            // that writes.
            sure.setFocusable(false);
            baslik.setFocusable(false);
            saat.setFocusable(false);
            sil.setVisibility(View.GONE);
            alt.setVisibility(View.GONE);
            kayit.setVisibility(View.GONE);
        }  else {
            // Add mode hides saat and shows today on the date button. tarih stays today's date
            // unless a pick fills saat.
            saat.setVisibility(View.GONE);
            tarihi.setText(bugun.gunyilli);
            sil.setVisibility(View.GONE);

        }


        kayit.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this::del);
        tarihi.setOnClickListener(v -> tarihsecicig(v));

    }


    @SuppressLint("Range")
    private String loadRecord() {

        db = dbHelpers.getWritableDatabase();
        // Binds id as a parameter and also requires tip 27, so an id that belongs to another type
        // loads nothing.
        String query = "SELECT * FROM " + tablename + " WHERE  tip = 27 AND id=?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});

        // If more than one row matches, the last row wins. If none match, the fields keep their
        // earlier values, so tarih stays today's date.
        if (cursor.moveToFirst()) {
            do {
                surem = cursor.getString(cursor.getColumnIndex("sure"));
                tarih = cursor.getString(cursor.getColumnIndex("tarih"));
                bas = cursor.getString(cursor.getColumnIndex("yon"));
            } while (cursor.moveToNext());
        }
        Log.d("reklam", bas+"The rewarded ad or buy" + tarih+"--"+surem);
        sure.setText(surem);
        saat.setText(tarih);
        baslik.setText(bas);

        cursor.close();
        // The text is returned as well as shown, and onCreate sets sure with it again.
        return surem;

    }
    @Override
    public void onResume() {
        super.onResume();

        // onCreate has already called odul, so the first resume only sets resumi to 1. Later
        // resumes call odul unless alim is true and odulgunu equals both ayadi and "1".
        if ((alim && odul.equals(ayadi) && odul.equals("1")) || resumi != 1) {
            resumi=1;
        } else {
            odul();
            Log.d("reklam", "The rewarded resume");
        }
    }

}
