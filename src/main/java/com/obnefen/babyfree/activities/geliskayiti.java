/*
 * Records one growth entry for the current baby (length, weight, head size and age in months) into
 * the babydata table as a row with tip 6. It either inserts a new row or updates the row whose ID
 * arrives in the launching intent. onCreate reads the baby id and saved units from the ayarimXML
 * preferences, fills the form from the extras when editing, and wires the month, length-unit and
 * weight-unit spinners, whose listeners set the conversion factors cmcevir and kgcevir. The save
 * button runs kaydet, which checks the raw input, converts it with those factors to centimetres
 * and grams, writes the row and closes the screen. odul runs once in onCreate and again from
 * onResume on later resumes.
 */
package com.obnefen.babyfree.activities;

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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;

import java.util.Calendar;
import java.util.Objects;

public class geliskayiti extends Activity {

    /**
     * Edit mode is the default. Only an add extra of true switches kaydet to insert, and edit mode
     * reads the ay, boy, kilo, bas, ID and tarihi extras.
     */
    boolean isNew = false;
    boolean alim = false;
    public Button kayit;
    Spinner spins, spinkg, spincm, spincmc;
    private EditText manuel,kilo,bas;
    Button tarihi;
    Calendar takvim;
    int bebeid=2;
    /**
     * Age in months, set from the ay extra or from the month spinner, and stored in both saatay
     * and topsure.
     */
    int aysay = 0;
    private DbHelpers dbHelpers;
    private SQLiteDatabase db;
    String tablename,ayadi,tarihb;
    SharedPreferences ayarim;
    boolean satinal;
    SharedPreferences.Editor ayar;
    Tarihne bugun;
    int secilenGun;
    int kgdurum=0,cmdurum=0;
    /**
     * The factors are applied to the typed values at save time. cm, kg and basolcu hold the values
     * being saved and start at 1.
     */
    double cmcevir=1,kgcevir=1,cm=1,kg=1,basolcu=1;
    int secilenYil,secilenAy;
    String odul="";
    int kaydid;


    /**
     * Pads to two digits, and values above 60 are first reduced mod 60: ikiBasamak(5) gives "05",
     * ikiBasamak(65) gives "05", ikiBasamak(75) gives "15", while 60 itself stays "60".
     */
    private String ikiBasamak(int no) {
        if (no < 10) {
            return "0" + Integer.toString(no);
        } else if (no > 60) {
            no %=60;
            if (no < 10) {
                return "0" + Integer.toString(no);
            }
            return Integer.toString(no);
        }

        return Integer.toString(no);
    }



    private void tarihsecicig(View v) {
        DatePickerDialog.OnDateSetListener dateListener = (tarihsecici, yil, ay, gun) -> {

            // DatePicker months are zero-based, so ay + 1 is used, and the year becomes yil -
            // 2000, which for a year in the 2000s leaves its last two digits.
            tarihb = ikiBasamak(gun) + "/" + ikiBasamak(ay + 1) + "/" + (yil - 2000);
            tarihi.setText(tarihb);
            // Only the day and month of takvim move to the pick, so its year stays the current
            // one. Since takvim is also the picker's upper bound, the next opening cannot go past
            // the last picked day.
            takvim.set(Calendar.DAY_OF_MONTH, gun);
            takvim.set(Calendar.MONTH, ay);


        };

        // The dialog always opens on today's date from Tarihne, not on an earlier pick, and
        // setMaxDate bars later days.
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, secilenYil, secilenAy, secilenGun);
        dialog.getDatePicker().setMaxDate(takvim.getTimeInMillis());
        dialog.show();


    }

    private static void kapat(DialogInterface dialog, int id) {

        dialog.cancel();
    }

    private void kaydet(View v) {

        EditText hataliAlan;
        if (manuel.getText().toString().isEmpty()) {
            hataliAlan = manuel;
        } else if (!kilo.getText().toString().isEmpty()) {
            cm = Double.parseDouble(manuel.getText().toString());
            kg = Double.parseDouble(kilo.getText().toString());
            // An empty head field leaves basolcu at its previous value: 1 by default, or the value
            // passed in when editing.
            if (!bas.getText().toString().isEmpty()) basolcu = Double.parseDouble(bas.getText().toString());
            // Bounds are checked on the typed numbers before unit conversion, so the same limits
            // hold for cm and inch input and for grams and pounds. For example, a typed length of
            // 180 is rejected in either unit.
            if (cm > 7 && cm < 170 && basolcu < 50 && kg > 5 && kg < 30000) {

                // Inches become centimetres by multiplying by 2.54, and pounds become grams by
                // dividing by 0.002204623, so 10 lbs is stored as about 4536. In metric units both
                // factors are 1. The head value uses the length factor.
                cm *= cmcevir;
                kg /= kgcevir;
                basolcu*=cmcevir;
                db = dbHelpers.getWritableDatabase();
                ContentValues degerler = new ContentValues();
                // Columns for type 6 rows: ad holds length, yon weight, notlar head size, and both
                // saatay and topsure the month count.
                degerler.put("bebe", bebeid);

                degerler.put("ad", cm);
                degerler.put("yon", kg);
                degerler.put("saatay", aysay);
                degerler.put("notlar", basolcu);
                degerler.put("topsure", aysay);
                degerler.put("tarih", tarihi.getText().toString());

                degerler.put("tip", 6);
                // Edit mode updates the row with the passed-in id, and add mode inserts a new row.
                if(!isNew) db.update(tablename, degerler, "id=" + kaydid, null);
                else db.insert(tablename, null, degerler);

                db.close();
                finish();
                return;
            }
            // Reached when length and weight are both filled but a value is out of range.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.hata));
            alertDialogBuilder.setMessage(getString(R.string.eksiklik));
            alertDialogBuilder.setPositiveButton("OK", (dialog, id) -> kapat(dialog, id));
            alertDialogBuilder.create().show();
            return;
        } else {
            hataliAlan = kilo;
        }
        // Reached when length or weight is empty. The error goes on the first empty field, length
        // before weight.
        hataliAlan.setError(getString(R.string.hatalisayi));
    }
    /**
     * Opens the buys screen, with destek false, only when buy is true, alim is false and the
     * stored odulgunu value is neither today's bugun.gun nor "1". For example, buy true, alim
     * false and odulgunu "-" opens it. A stored "1" is replaced by "0" after the check. tarihb is
     * also set to bugun.gun, which onResume compares against.
     */
    void odul(){

        bugun.tarih();
        tarihb=bugun.gun;

        odul = ayarim.getString("odulgunu", "-");
        Log.d("reklam", "buy"+satinal+"alindi"+alim + "The rewarded  " + tarihb+"--"+odul);
        if ((!alim && !odul.equals(tarihb)&&!odul.equals("1")) || !satinal) {
            if (satinal) {
                Intent quitScreen = new Intent(geliskayiti.this, buys.class);
                quitScreen.putExtra("destek", false);
                startActivity(quitScreen);
                Log.d("reklam", "The rewarded yönlendir");
            }
        } else {
            Log.d("reklam", "The rewarded ad or buy" + tarihb+"--"+odul);
        }
        if (odul.equals("1")) {
            ayar.putString("odulgunu", "0").commit();
            Log.d("reklam", "The rewarded o bas");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so that the layout is inflated with the dialog theme on
        // Samsung devices.
        if((Build.MANUFACTURER.equalsIgnoreCase("samsung"))) {
            this.setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        }

        setContentView(R.layout.bgelisim);
        ayarim = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE);
        ayar = ayarim.edit();
        bebeid = ayarim.getInt("babyid", 2);
        alim=ayarim.getBoolean("alim",false);
        satinal=ayarim.getBoolean("buy",false);
        spinkg=findViewById(R.id.spinkg);
        spins=findViewById(R.id.spins);
        spincm=findViewById(R.id.spincm);
        spincmc=findViewById(R.id.spincmc);
        manuel=findViewById(R.id.manuel);

        bas=findViewById(R.id.bas);
        tarihi=findViewById(R.id.tarihi);
        kayit=findViewById(R.id.save_btn);
        kilo=findViewById(R.id.kilo);


        // Saved unit choices. Index 0 is cm or gr and 1 is inch or lbs, matching the spinner
        // positions.
        cmdurum = ayarim.getInt("cm", 0);
        kgdurum = ayarim.getInt("kg", 0);

        dbHelpers = new DbHelpers(geliskayiti.this);
        tablename = "babydata";

        takvim = Calendar.getInstance();
        bugun = new Tarihne();
        bugun.tarih();
        secilenYil = bugun.year;
        secilenAy = bugun.month;
        secilenGun = bugun.day;
        tarihb = bugun.gunyilli;
        tarihi.setText(tarihb);
        // After this call, tarihb holds bugun.gun, while tarihi keeps the text set above.
        odul();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            isNew = extra.getBoolean("add");
        }
        if(!isNew) {
            ayadi = extra.getString("ay");

            aysay = Integer.parseInt(ayadi);
            // The spinner has no adapter yet, so the selection is repeated once the adapter is
            // attached below.
            spins.setSelection(aysay);
            cm = extra.getDouble("boy");
            kg = extra.getDouble("kilo");
            basolcu = extra.getDouble("bas");
            String kid = extra.getString("ID");
            Objects.requireNonNull(kid);
            kaydid = Integer.parseInt(kid);
            // Stored values are shown as they were saved, in centimetres and grams.
            kilo.setText(Double.toString(kg));
            manuel.setText(Double.toString(cm));
            bas.setText(Double.toString(basolcu));
            tarihi.setText(extra.getString("tarihi"));}


        tarihi.setOnClickListener(v -> tarihsecicig(v));
//kaç aylıklar
        Integer [] aylar = new Integer[121];
        for (int i=0;i<121;i++){
            aylar[i]=i;
        }
        ArrayAdapter<Integer> ayadp;
        //Ay dizisindeki nesneleri çekmek için ArrayAdapter tanımlaması yapacağız.
        ayadp = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, aylar);
        //Görünüm olarak da androidin kendi simple_spinner_item görünümünü istedik. bunu direkt yazdık.
        ayadp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spins.setAdapter(ayadp);
        if(!isNew) spins.setSelection(aysay);
        spins.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // The item text is parsed back to a number. For these Integer items it equals the
                // position.
                ayadi = spins.getItemAtPosition(position).toString();

                try {
                    aysay = Integer.parseInt(ayadi);
                } catch (NumberFormatException e) {
                    System.out.println("not a number" + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        String [] cmler={"cm", "inch"};
        ArrayAdapter<String> spcm = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cmler);
        spcm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spincm.setAdapter(spcm);
        spincm.setSelection(cmdurum);
        spincmc.setAdapter(spcm);
        spincmc.setSelection(cmdurum);

        // Only spincm sets cmcevir. Choosing cm also resets spincmc to the saved length unit, and
        // each choice is written to the cm preference at once.
        spincm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    cmcevir=1;
                    spincmc.setSelection(cmdurum);
                    ayar.putInt("cm", 0);

                }else {
                    cmcevir=2.54;
                    ayar.putInt("cm", 1);
                }ayar.commit();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String [] kgler={"gr","lbs"};
        ArrayAdapter<String> spkg = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, kgler);
        spkg.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinkg.setAdapter(spkg);
        spinkg.setSelection(kgdurum);
        // Sets kgcevir for the next save and stores the choice under kg.
        spinkg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    kgcevir=1;
                    ayar.putInt("kg", 0);

                }else {
                    kgcevir=0.002204623;
                    ayar.putInt("kg", 1);
                }
                ayar.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        kayit.setOnClickListener(v -> {
            kaydet(v);
        });
    }

    int say=0;

    @Override
    public void onResume() {
        super.onResume();

        // onCreate has already run odul, so the first resume only sets say to 1. Later resumes run
        // odul again unless alim is true and odulgunu equals both tarihb and "1".
        if ((alim && odul.equals(tarihb) && odul.equals("1")) || say != 1) {
            say=1;
        } else {
            odul();
            Log.d("reklam", "The rewarded resume");
        }

    }

    }
