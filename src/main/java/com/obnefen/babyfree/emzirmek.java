package com.obnefen.babyfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdRequest;

import app.resources.DatabaseHelper;

import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Calendar;

/**
 * Breastfeeding timer screen. There are two chronometers: kronom with cprog is the left side and
 * kronom2 with cprog2 is the right side. A session is saved either from the elapsed chronometer
 * time or from minutes typed by hand. col_a marks the side (1 = right, 2 = left). It stays 0 until
 * a side is chosen, and save_s then files it as left.
 */
public class emzirmek extends Activity{
    RelativeLayout layout;
    Calendar takvim;
    private AdView mAdView;


    public Button saat, dat, manuels, yontex, buton;

    String tablom, tablom2, tablom3, tablom4, tablom5, tablom6, sut;

    private DatabaseHelper helper;
    private SQLiteDatabase liste;
    Chronometer kronom, kronom2;
    private CircularProgressBar cprog,cprog2;
    boolean buy;
    private EditText manuel;
    public String notlar = "";
    public String str, metind, msl;
    String metins = "", metinh = "";
    public String mde, mdat, mman;
    int col_a;
    int sw, sh;
    int sen2, sen;
    boolean reklam, destek, manuelmod;
    boolean melisx,krono,krono2,melis2;
    long baslamas2 = 0, baslamas = 0;
    long pause2 = 0, pause1 = 0;
    public String metim;
    int hour, minute, year, month, day;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private void sag(View v) {
        yontex.setText(getString(R.string.sag));
        col_a = 1;
    }

    private void sol(View v) {
        yontex.setText(getString(R.string.sol));
        col_a = 2;
    }

    private void yonacma(View v) {
        layout.setVisibility(RelativeLayout.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, or the inflated views will not use it.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung"))
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);

        setContentView(R.layout.emzirmek);

        pref = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        editor = pref.edit();
        reklam = pref.getBoolean("alim", false);
        // Ads load only while the "alim" preference is false.
        if (reklam == false) {
            MobileAds.initialize(this, status -> onAdsInitialized(status));
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // getBoolean throws if "kardesim" holds a non-boolean value, so any failure falls back to
        // false.
        try {
            destek = pref.getBoolean("kardesim", destek);
        } catch (Exception e) {
            destek = false;
        }
        // "kardesim" switches every table name to a separate set. Only tablom is written in this
        // class.
        if (destek == true) {
            tablom = "userm11";
            tablom2 = "userm22";
            tablom3 = "userm33";
            tablom4 = "userm44";
            tablom5 = "userm55";
            tablom6 = "userm66";
            sut = "userm77";
        } else {
            tablom = "userm";
            tablom2 = "userm2";
            tablom3 = "userm3";
            tablom4 = "userm4";
            tablom5 = "userm5";
            tablom6 = "userm6";
            sut = "userm7";
        }

        metinh = getString(R.string.basla);
        metins = getString(R.string.basla);
        krono = pref.getBoolean("krono", false);
        melisx = pref.getBoolean("kronom", false);
        krono2 = pref.getBoolean("krono2", false);
        melis2 = pref.getBoolean("kronom2", false);

        layout = findViewById(R.id.yonler);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);

        FloatingActionButton actionButton = findViewById(R.id.sagbt);
        FloatingActionButton actionButtons = findViewById(R.id.solbt);

        // This must run before saat and dat get their text, because it fills metim and metind with
        // the current time and date.
        gecerlila();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        buy = pref.getBoolean("buy", false);
        if (buy == true) {
            Intent buy = new Intent(this, com.obnefen.babyfree.buy.class);
            buy.putExtra("destek", false);
            startActivity(buy);
        }
        cprog2 = findViewById(R.id.circularprogressbar2);

        kronom =  findViewById(R.id.chronometer);
        kronom2 = findViewById(R.id.chronometer2);

        cprog = findViewById(R.id.circularprogressbarm);

        buton =  findViewById(R.id.save_btn);
        manuel =  findViewById(R.id.manuel);
        manuels =  findViewById(R.id.manuels);
        saat = findViewById(R.id.tim);
        dat = findViewById(R.id.dat);

        yontex =  findViewById(R.id.yontex);

        manuels.setAnimation(animation);
        yontex.setAnimation(animation);

        msl = getString(R.string.sureeksik);
        helper = new DatabaseHelper(this);
        //boyutlandırma
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sh = metrics.heightPixels;
        sw = metrics.widthPixels;

        final int boy = 35;
        final int boy2 = 50;
        // Displays narrower than 500 px get the smaller size (35 instead of 50).
        if (sw < 500) {
            cprog.setboy(boy);
            cprog2.setboy(boy);
        } else {
            cprog.setboy(boy2);
            cprog2.setboy(boy2);
        }
    //saat
        saat.setText(metim);

        saat.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int style = TimePickerDialog.THEME_HOLO_LIGHT;
                TimePickerDialog timePickerDialog = new TimePickerDialog(emzirmek.this, style,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minut) {
                                emzirmek.this.onTimeSet(view, hourOfDay, minut);
                            }
                        }, hour, minute, true);
                timePickerDialog.setTitle(getString(R.string.zamansec));
                timePickerDialog.show();
            }
        });

    // resume a chronometer that was running

        if(melisx==true){
            pause1 = pref.getLong("baslamam", 0);
            kronom.setBase(pause1);
            yontex.setText(getString(R.string.sol));
            col_a=2;
            kronom.start();
        }else if(melis2==true){
            pause2 = pref.getLong("baslamam2", 0);
            kronom2.setBase(pause2);
            yontex.setText(getString(R.string.sag));
            col_a=1;
            kronom2.start();
        }

        cprog.setTitle(metins);
        cprog.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the left circle first pauses the right side while it runs, once it has
                // counted more than 1 second.
                if (sen2>1 && melis2) {
                    sagDurdur();
                    notificationiptal();
                    Toast.makeText(getApplicationContext(), getString(R.string.pause), Toast.LENGTH_SHORT).show();
                }
                if (melisx == true) {
                    solDurdur();
                    notificationiptal();
                } else {
                    baslamas = SystemClock.elapsedRealtime() + pause1;
                    // pause1 is 0 on a first start and minus the elapsed milliseconds after a
                    // pause. Example: paused at 90 s gives pause1 = -90000, so the base moves 90 s
                    // into the past and the display resumes at 01:30.
                    kronom.setBase(SystemClock.elapsedRealtime() + pause1);
                    kronom.start();
                    yontex.setText(getString(R.string.sol));
                    col_a = 2;
                    melisx = true;
                    cprog.setSubTitle(getString(R.string.pause));
                    // This flag and the chronometer's base let onCreate resume the timer after the
                    // activity is recreated.
                    editor.putBoolean("kronom", true);
                    editor.putLong("baslamam", baslamas);
                    editor.commit();
                    showNotification();

                }
            }
        });

        cprog2.setTitle(metinh);
        cprog2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the left circle: it pauses the left side first while it runs, once it
                // has counted more than 1 second.
                if (sen>1 && melisx) {
                    solDurdur();
                    notificationiptal();
                    Toast.makeText(getApplicationContext(), getString(R.string.pause), Toast.LENGTH_SHORT).show();
                }
                if (melis2 == true) {
                    sagDurdur();
                    notificationiptal();
                } else {
                    baslamas2 = SystemClock.elapsedRealtime() + pause2;
                    kronom2.setBase(SystemClock.elapsedRealtime() + pause2);
                    kronom2.start();
                    yontex.setText(getString(R.string.sag));
                    col_a = 1;
                    melis2 = true;
                    cprog2.setSubTitle(getString(R.string.pause));
                    editor.putBoolean("kronom2", true);
                    editor.putLong("baslamam2", baslamas2);
                    editor.commit();
                    showNotification();
                }
            }
        });
        kronom2.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer arg0) {
                long minuteX;
                long secondX;
                long kaydet2 = SystemClock.elapsedRealtime() - kronom2.getBase();

                // The count is whole seconds since the base. The cast applies to the milliseconds
                // before the division.
                sen2 = (int) kaydet2 / 1000;

                minuteX = sen2 / 60;
                secondX = sen2 % 60;
                metinh = twoDigits((int)minuteX) + ":"
                        + twoDigits((int)secondX);
                if (sen2 > 0) {
                    // Progress advances one unit per 12 seconds. Example: 10 min = 600 s gives 50.
                    int oran = sen2 / 12;
                    cprog2.setProgress(oran);
                    cprog2.setTitle(metinh);
                }
            }
        });
        kronom.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer arg0) {
                long minuteY;
                long secondY;
                long kaydet = SystemClock.elapsedRealtime() - kronom.getBase();
                sen = (int) kaydet / 1000;
                minuteY = sen / 60;
                secondY = sen % 60;
                metins = twoDigits((int)minuteY) + ":"
                        + twoDigits((int)secondY);
                if (sen > 0) {
                    int oran = sen / 12;
                    cprog.setProgress(oran);
                    cprog.setTitle(metins);
                }
            }
        });

        dat.setText(metind);
        dat.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog dialog = new DatePickerDialog(emzirmek.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Do something with the date chosen by the user

                                dat.setText(twoDigits(dayOfMonth) + "/" + twoDigits(monthOfYear+1));

                            }
                        }, year, month, day);
                // takvim holds the moment captured in gecerlila, so no date after it can be
                // picked.
                dialog.getDatePicker().setMaxDate(takvim.getTimeInMillis());
                dialog.show();
            }
        });

        manuels.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manuels.setVisibility(View.GONE);
                manuel.setVisibility(View.VISIBLE);
                manuel.requestFocus();
                manuelmod = true;
            }
        });

        actionButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sag(view);
            }
        });

        actionButtons.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sol(view);
            }
        });

        yontex.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yonacma(view);
            }
        });

        buton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mde = saat.getText().toString();
                mman = manuels.getText().toString();
                mdat = dat.getText().toString();
                str = manuel.getText().toString();

                // This is the timer path. A side must have counted more than 1 s, manuels must
                // hold text (each pause writes the elapsed time there), and the manual field must
                // be empty. Each side that ran gets its own row.
                if ((sen> 1 || sen2 >1) && !mman.isEmpty() && str.isEmpty()) {
                    if(sen>1) {
                        save_s(2);
                    }
                    if(sen2>1){
                        save_s(1);
                    }
                    openact();
                }
                else if (str.isEmpty() || manuelmod == false) {
                    manuels.setError(getString(R.string.eksiklik));
                    showDialog();
                } else {
                    // Integer.parseInt throws on text that is not a whole number. Example: "15"
                    // gives 900 s for both sides and the label "15:00". The row is saved under
                    // col_a.
                    sen = Integer.parseInt(str) * 60;
                    sen2 = Integer.parseInt(str) * 60;
                    metins = str + ":00";
                    metinh = str + ":00";
                    save_s(col_a);
                    openact();

                }
            }
        });

    }
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }
    private static void onAdsInitialized(InitializationStatus status) {

    }

    /**
     * Pads 0 to 9 to two digits. Example: 7 becomes "07" and 12 stays "12".
     */
    private String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }


    private void onTimeSet(TimePicker view,
                           int hourOfDay, int minut) {
        saat.setText(twoDigits(hourOfDay) + ":" + twoDigits(minut));


    }

    /**
     * Posts notification id 0, which is the same id notificationiptal cancels. Tapping it reopens
     * this screen. The text uses metim, the time captured when the screen opened.
     */
    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent resultIntent = new Intent(this, emzirmek.class);
            pi = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            Intent resultIntent = new Intent(this, emzirmek.class);
            pi = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        Resources r = this.getResources();
        NotificationCompat.Builder mBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("chanel1"," 2131886224", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.setDescription(" 2131886224");
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(this, "chanel1")
                    .setTicker(r.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.sag)
                    .setContentTitle(r.getString(R.string.app_name))
                    .setContentText(metim + " " + r.getString(R.string.embasla))
                    .setContentIntent(pi)
                    .setAutoCancel(true);
            notificationManager.notify(0, mBuilder.build());
        } else {
            mBuilder = new NotificationCompat.Builder(this)
                    .setTicker(r.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.sag)
                    .setContentTitle(r.getString(R.string.app_name))
                    .setContentText(metim + " " + r.getString(R.string.embasla))
                    .setContentIntent(pi)
                    .setAutoCancel(true);
            notificationManager.notify(0, mBuilder.build());
        }
    }

    /**
     * Captures the current moment once. Example: 3 May at 9:05 gives metim "09:05" and metind
     * "03/05". Calendar.MONTH is zero-based, hence month+1.
     */
    public void gecerlila() {
        takvim= Calendar.getInstance();
        hour = takvim.get(Calendar.HOUR_OF_DAY);
        minute = takvim.get(Calendar.MINUTE);
        year = takvim.get(Calendar.YEAR);
        month = takvim.get(Calendar.MONTH);
        day = takvim.get(Calendar.DAY_OF_MONTH);

        metim=twoDigits(hour) + ":" + twoDigits(minute);
        metind=twoDigits(day) + "/" + twoDigits(month+1);
    }

    public void notificationiptal() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    public void showDialog() { //yazı uyarısı
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.hata));
        alertDialogBuilder.setMessage(msl);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        cancelDialog(arg0, arg1);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * finish() keeps Back on the list screen from returning here. A side still running is paused
     * first, so the next opening does not resume it.
     */
    public void openact() {
        if (melisx) solDurdur();
        if (melis2) sagDurdur();
        notificationiptal();
        Intent inte = new Intent(getApplicationContext(), com.obnefen.babyfree.Displayemzirme.class);
        startActivity(inte);
        finish();

    }

    // pauses the right-side chronometer and keeps its offset
    public void sagDurdur() {
        // The stored offset is negative (base minus now), so adding it to a new base later
        // continues the count.
        pause2 = kronom2.getBase() - SystemClock.elapsedRealtime();
        kronom2.stop();
        melis2 = false;
        cprog2.setSubTitle(getString(R.string.surdur));
        editor.putBoolean("kronom2", false);
        // Writing the elapsed time into manuels is what lets the save button take the timer path.
        manuels.setText(metinh);
        editor.commit();
    }

    // pauses the left-side chronometer and keeps its offset
    public void solDurdur() {
        pause1 = kronom.getBase() - SystemClock.elapsedRealtime();
        kronom.stop();
        melisx = false;
        cprog.setSubTitle(getString(R.string.surdur));
        editor.putBoolean("kronom", false);
        manuels.setText(metins);
        editor.commit();
    }

    // dd: 1 sağ, diğer değerler sol
    private void save_s(int dd) {
        // Time and date are read again from the buttons, so values picked in the dialogs are used.
        mde = saat.getText().toString();
        mdat = dat.getText().toString();
        // A writable handle is opened and closed on every row. The "ad" column repeats the side
        // code dd and "tip" is always 1.
        liste = helper.getWritableDatabase();
        ContentValues degerler = new ContentValues();
        degerler.put("tarih", mdat);
        degerler.put("saat", mde);
        if (dd == 1) {
            degerler.put("topsure", sen2); //sag
            degerler.put("yon",getString(R.string.sag));
            degerler.put("sure",metinh+" "+getString(R.string.dk));
        }
        else { //sol
            degerler.put("topsure", sen);
            degerler.put("yon", getString(R.string.sol));
            degerler.put("sure", metins + " " + getString(R.string.dk));
        }

        degerler.put("notlar", notlar);
        degerler.put("tip", 1);
        degerler.put("ad", dd);
        liste.insert(tablom, null, degerler);
        liste.close();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mde = saat.getText().toString();
        mman = manuels.getText().toString();
        mdat = dat.getText().toString();
        str = manuel.getText().toString();
        // On back, timers are saved only if one ran more than 2 s, manuels holds text and the
        // manual field is empty. Each side is then saved if it exceeds 1 s. The list screen opens
        // in every case.
        if (sen > 2 || sen2 > 2) {
            if (mman.isEmpty()) {
            }
            else if(!str.isEmpty()){
            }
            else {
                if(sen>1){
                    save_s(2);
                }
                if(sen2>1){
                    save_s(1);
                }
            }
        }
        openact();
    }
}
