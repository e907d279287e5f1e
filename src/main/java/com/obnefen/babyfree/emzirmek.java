/*
 * Times breastfeeding sessions for each breast side and writes each finished session as a row in a
 * SQLite table, then opens the Displayemzirme screen. onCreate reads settings from the "ayarXML"
 * preferences, picks table names by sibling mode, restores a side that was still running, and
 * wires every listener. Tapping a progress circle starts or pauses that side's chronometer,
 * pausing the other side when it is running, and the tick listeners turn elapsed time into
 * seconds, an "mm:ss" label and a progress value. The save button, and Back under stricter limits,
 * may write rows through saveSession, and both end in openact, which pauses both sides, cancels
 * the notification and finishes. updateDateTime has to run before the time and date buttons get
 * their labels.
 */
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
 * Breastfeeding timer screen. There are two chronometers: leftChronometer with leftProgress is the
 * left side and rightChronometer with rightProgress is the right side. A session is saved either
 * from the elapsed chronometer time or from minutes typed by hand. activeSide marks the side
 * (1 = right, 2 = left). It stays 0 until a side is chosen, and saveSession then files it as left.
 */
public class emzirmek extends Activity{
    /**
     * Made visible by yonacma when yontex is tapped; no code in this class hides it again.
     */
    RelativeLayout sideLayout;
    Calendar takvim;
    private AdView mAdView;


    public Button saat, dat, manuels, yontex, buton;

    /**
     * Table names chosen from siblingMode in onCreate; saveSession inserts only into tablom.
     */
    String tablom, tablom2, tablom3, tablom4, tablom5, tablom6, sut;

    private DatabaseHelper helper;
    private SQLiteDatabase database;
    Chronometer leftChronometer, rightChronometer;
    private CircularProgressBar leftProgress,rightProgress;
    boolean buy;
    private EditText manuel;
    public String notlar = "";
    public String manualValue, dateText, durationError;
    String leftElapsedText = "", rightElapsedText = "";
    public String timeValue, dateValue, manualLabel;
    int activeSide;
    int screenWidth, screenHeight;
    /**
     * Whole seconds per side, refreshed by the tick listeners or set from typed minutes; the save
     * paths compare them with 1 (button) or 2 (Back).
     */
    int rightSeconds, leftSeconds;
    /**
     * manuelmod turns true once the manual field is opened, and the save button rejects typed
     * minutes while it is false.
     */
    boolean reklam, siblingMode, manuelmod;
    /**
     * leftRunning and rightRunning mirror the "kronom" and "kronom2" preference flags, which every
     * start and pause writes.
     */
    boolean leftRunning,krono,krono2,rightRunning;
    /**
     * Chronometer bases written to "baslamam" and "baslamam2" when a side starts, so a later
     * onCreate can continue from them.
     */
    long rightStartMillis = 0, leftStartMillis = 0;
    /**
     * Zero before the first start, then base minus the current time at each pause; after a restore
     * they hold the stored base until the next pause recomputes them.
     */
    long rightOffsetMillis = 0, leftOffsetMillis = 0;
    public String startTime;
    int hour, minute, year, month, day;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private void sag(View v) {
        yontex.setText(getString(R.string.sag));
        activeSide = 1;
    }

    private void sol(View v) {
        yontex.setText(getString(R.string.sol));
        activeSide = 2;
    }

    private void yonacma(View v) {
        sideLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to come before setContentView to affect the inflated views, which is why
        // this check sits here.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung"))
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);

        setContentView(R.layout.emzirmek);

        pref = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        editor = pref.edit();
        // When "alim" is true, ad setup is skipped entirely and mAdView stays null.
        reklam = pref.getBoolean("alim", false);
        if (reklam == false) {
            MobileAds.initialize(this, status -> onAdsInitialized(status));
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        try {
            // getBoolean throws ClassCastException when the key holds another type, so the catch
            // falls back to false.
            siblingMode = pref.getBoolean("kardesim", siblingMode);
        } catch (Exception e) {
            siblingMode = false;
        }
        if (siblingMode == true) {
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

        rightElapsedText = getString(R.string.basla);
        leftElapsedText = getString(R.string.basla);
        // These flags record whether a side was still running when the activity last went away.
        krono = pref.getBoolean("krono", false);
        leftRunning = pref.getBoolean("kronom", false);
        krono2 = pref.getBoolean("krono2", false);
        rightRunning = pref.getBoolean("kronom2", false);

        sideLayout = findViewById(R.id.yonler);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);

        FloatingActionButton rightFab = findViewById(R.id.sagbt);
        FloatingActionButton leftFab = findViewById(R.id.solbt);

        // This must run before saat and dat get their text, because it fills startTime and dateText
        // with the current time and date.
        updateDateTime();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // When the stored "buy" flag is true, the buy screen is started on top with "destek"
        // false.
        buy = pref.getBoolean("buy", false);
        if (buy == true) {
            Intent buy = new Intent(this, com.obnefen.babyfree.buy.class);
            buy.putExtra("destek", false);
            startActivity(buy);
        }
        rightProgress = findViewById(R.id.circularprogressbar2);

        leftChronometer =  findViewById(R.id.chronometer);
        rightChronometer = findViewById(R.id.chronometer2);

        leftProgress = findViewById(R.id.circularprogressbarm);

        buton =  findViewById(R.id.save_btn);
        manuel =  findViewById(R.id.manuel);
        manuels =  findViewById(R.id.manuels);
        saat = (Button)findViewById(R.id.tim);
        dat = (Button)findViewById(R.id.dat);

        yontex =  findViewById(R.id.yontex);

        manuels.setAnimation(animation);
        yontex.setAnimation(animation);

        durationError = getString(R.string.sureeksik);
        helper = new DatabaseHelper(this);
        //boyutlandırma
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // Circle size passed to setboy: a screen narrower than 500 px gets 35, any other 50; for
        // example, 480 px wide gives 35.
        final int smallSize = 35;
        final int largeSize = 50;
        if (screenWidth < 500) {
            leftProgress.setboy(smallSize);
            rightProgress.setboy(smallSize);
        } else {
            leftProgress.setboy(largeSize);
            rightProgress.setboy(largeSize);
        }
    //saat
        saat.setText(startTime);

        saat.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens at the hour and minute captured by updateDateTime, in 24-hour
                // mode (the final true).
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

        if(leftRunning==true){
            leftOffsetMillis = pref.getLong("baslamam", 0);
            leftChronometer.setBase(leftOffsetMillis);
            yontex.setText(getString(R.string.sol));
            activeSide=2;
            leftChronometer.start();
        }else if(rightRunning==true){
            rightOffsetMillis = pref.getLong("baslamam2", 0);
            rightChronometer.setBase(rightOffsetMillis);
            yontex.setText(getString(R.string.sag));
            activeSide=1;
            rightChronometer.start();
        }

        leftProgress.setTitle(leftElapsedText);
        leftProgress.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the left circle first pauses the right side while it runs, once it has
                // counted more than 1 second.
                if (rightSeconds>1 && rightRunning) {
                    sagDurdur();
                    notificationiptal();
                    Toast.makeText(getApplicationContext(), getString(R.string.pause), Toast.LENGTH_SHORT).show();
                }
                if (leftRunning == true) {
                    solDurdur();
                    notificationiptal();
                } else {
                    leftStartMillis = SystemClock.elapsedRealtime() + leftOffsetMillis;
                    // leftOffsetMillis is 0 on a first start and minus the elapsed milliseconds after
                    // a pause. Example: paused at 90 s gives leftOffsetMillis = -90000, so the base
                    // moves 90 s into the past and the display resumes at 01:30.
                    leftChronometer.setBase(SystemClock.elapsedRealtime() + leftOffsetMillis);
                    leftChronometer.start();
                    yontex.setText(getString(R.string.sol));
                    activeSide = 2;
                    leftRunning = true;
                    leftProgress.setSubTitle(getString(R.string.pause));
                    // This flag and the chronometer's base let onCreate resume the timer after the
                    // activity is recreated.
                    editor.putBoolean("kronom", true);
                    editor.putLong("baslamam", leftStartMillis);
                    editor.commit();
                    showNotification();

                }
            }
        });

        rightProgress.setTitle(rightElapsedText);
        rightProgress.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the left circle: it pauses the left side first while it runs, once it
                // has counted more than 1 second.
                if (leftSeconds>1 && leftRunning) {
                    solDurdur();
                    notificationiptal();
                    Toast.makeText(getApplicationContext(), getString(R.string.pause), Toast.LENGTH_SHORT).show();
                }
                if (rightRunning == true) {
                    sagDurdur();
                    notificationiptal();
                } else {
                    // Uses the same offset arithmetic as the left side: a pause at 45 s leaves
                    // rightOffsetMillis at -45000, and the display resumes at 00:45.
                    rightStartMillis = SystemClock.elapsedRealtime() + rightOffsetMillis;
                    rightChronometer.setBase(SystemClock.elapsedRealtime() + rightOffsetMillis);
                    rightChronometer.start();
                    yontex.setText(getString(R.string.sag));
                    activeSide = 1;
                    rightRunning = true;
                    rightProgress.setSubTitle(getString(R.string.pause));
                    editor.putBoolean("kronom2", true);
                    editor.putLong("baslamam2", rightStartMillis);
                    editor.commit();
                    showNotification();
                }
            }
        });
        rightChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer chronometer) {
                long minutes;
                long seconds;
                // Elapsed time is recomputed from the base on every tick instead of being counted
                // up, so a restored base shows the full time on the first tick.
                long elapsedMillis = SystemClock.elapsedRealtime() - rightChronometer.getBase();

                // The cast applies before the division. Example: 90500 ms gives 90 s, which splits
                // into 1 min and 30 s and gives the label "01:30".
                rightSeconds = (int) elapsedMillis / 1000;

                minutes = rightSeconds / 60;
                seconds = rightSeconds % 60;
                rightElapsedText = twoDigits((int)minutes) + ":"
                        + twoDigits((int)seconds);
                if (rightSeconds > 0) {
                    // Progress is the seconds divided by 12 and truncated: 90 s gives 7 and 600 s
                    // gives 50. At 0 s neither the progress nor the start label is touched.
                    int oran = rightSeconds / 12;
                    rightProgress.setProgress(oran);
                    rightProgress.setTitle(rightElapsedText);
                }
            }
        });
        leftChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer chronometer) {
                long minutes;
                long seconds;
                long elapsedMillis = SystemClock.elapsedRealtime() - leftChronometer.getBase();
                // Same arithmetic as the right side, kept in leftSeconds and leftElapsedText.
                leftSeconds = (int) elapsedMillis / 1000;
                minutes = leftSeconds / 60;
                seconds = leftSeconds % 60;
                leftElapsedText = twoDigits((int)minutes) + ":"
                        + twoDigits((int)seconds);
                if (leftSeconds > 0) {
                    int oran = leftSeconds / 12;
                    leftProgress.setProgress(oran);
                    leftProgress.setTitle(leftElapsedText);
                }
            }
        });

        dat.setText(dateText);
        dat.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at the captured date. The choice only rewrites dat as "dd/MM",
                // with monthOfYear+1 because picker months are zero-based, and the chosen year is
                // not kept.
                DatePickerDialog dialog = new DatePickerDialog(emzirmek.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Do something with the date chosen by the user

                                dat.setText(twoDigits(dayOfMonth) + "/" + twoDigits(monthOfYear+1));

                            }
                        }, year, month, day);
                // takvim holds the moment captured in updateDateTime, so no date after it can be
                // picked.
                dialog.getDatePicker().setMaxDate(takvim.getTimeInMillis());
                dialog.show();
            }
        });

        manuels.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the manuels button for the minutes field and marks manual mode, which the
                // save button checks.
                manuels.setVisibility(View.GONE);
                manuel.setVisibility(View.VISIBLE);
                manuel.requestFocus();
                manuelmod = true;
            }
        });

        // The side buttons only set the label and activeSide; they do not start a chronometer.
        rightFab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sag(view);
            }
        });

        leftFab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sol(view);
            }
        });

        // Tapping the side label shows the side chooser layout.
        yontex.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yonacma(view);
            }
        });

        buton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four inputs are read fresh on each tap, so picker changes and typed minutes
                // are picked up.
                timeValue = saat.getText().toString();
                manualLabel = manuels.getText().toString();
                dateValue = dat.getText().toString();
                manualValue = manuel.getText().toString();

                // This is the timed path: a side has passed 1 s, manuels holds text (each pause
                // copies the elapsed label there), and no minutes were typed. Each side above 1 s
                // gets its own row, left under side 2 first and then right under side 1, so a feed
                // on both sides saves two rows.
                if ((leftSeconds> 1 || rightSeconds >1) && !manualLabel.isEmpty() && manualValue.isEmpty()) {
                    if(leftSeconds>1) {
                        saveSession(2);
                    }
                    if(rightSeconds>1){
                        saveSession(1);
                    }
                    openact();
                }
                else if (manualValue.isEmpty() || manuelmod == false) {
                    manuels.setError(getString(R.string.eksiklik));
                    showDialog();
                } else {
                    // Integer.parseInt throws on text that is not a whole number. Example: "15"
                    // gives 900 s for both sides and the label "15:00". The row is saved under
                    // activeSide.
                    leftSeconds = Integer.parseInt(manualValue) * 60;
                    rightSeconds = Integer.parseInt(manualValue) * 60;
                    leftElapsedText = manualValue + ":00";
                    rightElapsedText = manualValue + ":00";
                    saveSession(activeSide);
                    openact();

                }
            }
        });

    }
    /**
     * Used by the OK button of showDialog; it only dismisses the dialog.
     */
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }
    /**
     * Receives the MobileAds initialization result and does nothing with it.
     */
    private static void onAdsInitialized(InitializationStatus status) {

    }

    /**
     * Pads single digits: 7 gives "07" and 12 gives "12". The same helper formats hours, minutes,
     * days, months and elapsed times.
     */
    private String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }


    /**
     * Only the button text changes. The hour and minute fields keep their captured values, so
     * reopening the picker starts again from the time the screen opened.
     */
    private void onTimeSet(TimePicker view,
                           int hourOfDay, int minut) {
        saat.setText(twoDigits(hourOfDay) + ":" + twoDigits(minut));


    }

    /**
     * Posts notification id 0, which is the same id notificationiptal cancels. Tapping it reopens
     * this screen. The text uses startTime, the time captured when the screen opened.
     */
    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi;

        // Both branches target this class with request code 0 and FLAG_IMMUTABLE. From M on,
        // FLAG_UPDATE_CURRENT also refreshes an existing matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent resultIntent = new Intent(this, emzirmek.class);
            pi = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            Intent resultIntent = new Intent(this, emzirmek.class);
            pi = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        Resources r = this.getResources();
        NotificationCompat.Builder mBuilder;
        // Channels exist from Android O: the channel is registered as "chanel1", and the builder
        // must use that same id. Below O the builder is made without a channel.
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
                    .setContentText(startTime + " " + r.getString(R.string.embasla))
                    .setContentIntent(pi)
                    .setAutoCancel(true);
            // Posting again under id 0 replaces the earlier notification rather than adding a
            // second one.
            notificationManager.notify(0, mBuilder.build());
        } else {
            mBuilder = new NotificationCompat.Builder(this)
                    .setTicker(r.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.sag)
                    .setContentTitle(r.getString(R.string.app_name))
                    .setContentText(startTime + " " + r.getString(R.string.embasla))
                    .setContentIntent(pi)
                    .setAutoCancel(true);
            notificationManager.notify(0, mBuilder.build());
        }
    }

    /**
     * Captures the current moment once. Example: 3 May at 9:05 gives startTime "09:05" and
     * dateText "03/05". Calendar.MONTH is zero-based, hence month+1.
     */
    public void updateDateTime() {
        takvim= Calendar.getInstance();
        // hour and minute seed the time picker, while year, month and day seed the date picker.
        hour = takvim.get(Calendar.HOUR_OF_DAY);
        minute = takvim.get(Calendar.MINUTE);
        year = takvim.get(Calendar.YEAR);
        month = takvim.get(Calendar.MONTH);
        day = takvim.get(Calendar.DAY_OF_MONTH);

        startTime=twoDigits(hour) + ":" + twoDigits(minute);
        dateText=twoDigits(day) + "/" + twoDigits(month+1);
    }

    public void notificationiptal() {
        // Cancelling id 0 when nothing is posted has no effect, so callers can call this after
        // every pause.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    /**
     * Shows durationError, which onCreate loads from R.string.sureeksik, so this must run after
     * onCreate.
     */
    public void showDialog() { //yazı uyarısı
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.hata));
        alertDialogBuilder.setMessage(durationError);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog(dialog, which);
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
        if (leftRunning) solDurdur();
        if (rightRunning) sagDurdur();
        notificationiptal();
        Intent intent = new Intent(getApplicationContext(), com.obnefen.babyfree.Displayemzirme.class);
        startActivity(intent);
        finish();

    }

    // pauses the right-side chronometer and keeps its offset
    public void sagDurdur() {
        // Base minus the current time is the negative elapsed time, and the start branch adds it
        // to a fresh base to continue.
        rightOffsetMillis = rightChronometer.getBase() - SystemClock.elapsedRealtime();
        rightChronometer.stop();
        rightRunning = false;
        rightProgress.setSubTitle(getString(R.string.surdur));
        // Only the running flag is cleared. "baslamam2" keeps the old base but is read only when
        // the flag is true.
        editor.putBoolean("kronom2", false);
        // Copying the elapsed label into manuels is what later lets the save button and Back take
        // the timed path.
        manuels.setText(rightElapsedText);
        editor.commit();
    }

    // pauses the left-side chronometer and keeps its offset
    public void solDurdur() {
        // Same pause steps as sagDurdur, applied to the left chronometer and its preference flag.
        leftOffsetMillis = leftChronometer.getBase() - SystemClock.elapsedRealtime();
        leftChronometer.stop();
        leftRunning = false;
        leftProgress.setSubTitle(getString(R.string.surdur));
        editor.putBoolean("kronom", false);
        manuels.setText(leftElapsedText);
        editor.commit();
    }

    // side: 1 sağ, diğer değerler sol
    private void saveSession(int side) {
        // Re-read here so rows saved from Back also carry the time and date picked in the dialogs.
        timeValue = saat.getText().toString();
        dateValue = dat.getText().toString();
        // A writable handle is opened and closed on every row. The "ad" column repeats the side
        // code and "tip" is always 1.
        database = helper.getWritableDatabase();
        ContentValues degerler = new ContentValues();
        degerler.put("tarih", dateValue);
        degerler.put("saat", timeValue);
        // Side 1 takes the right values and any other code takes the left ones. topsure stores
        // whole seconds and sure the label plus R.string.dk, for example 90 and "01:30".
        if (side == 1) {
            degerler.put("topsure", rightSeconds); //sag
            degerler.put("yon",getString(R.string.sag));
            degerler.put("sure",rightElapsedText+" "+getString(R.string.dk));
        }
        else { //sol
            degerler.put("topsure", leftSeconds);
            degerler.put("yon", getString(R.string.sol));
            degerler.put("sure", leftElapsedText + " " + getString(R.string.dk));
        }

        degerler.put("notlar", notlar);
        degerler.put("tip", 1);
        degerler.put("ad", side);
        // tablom is "userm" or "userm11", depending on siblingMode.
        database.insert(tablom, null, degerler);
        database.close();

    }

    @Override
    public void onBackPressed() {
        // The default onBackPressed finishes the activity, so the save and openact below run while
        // it is already finishing.
        super.onBackPressed();
        timeValue = saat.getText().toString();
        manualLabel = manuels.getText().toString();
        dateValue = dat.getText().toString();
        manualValue = manuel.getText().toString();
        // Back saves only when a side has passed 2 s, while the button needs only 1 s. For
        // example, left at 2 s and right at 0 s saves nothing here. The empty branches skip saving
        // when manuels is blank or minutes were typed.
        if (leftSeconds > 2 || rightSeconds > 2) {
            if (manualLabel.isEmpty()) {
            }
            else if(!manualValue.isEmpty()){
            }
            else {
                if(leftSeconds>1){
                    saveSession(2);
                }
                if(rightSeconds>1){
                    saveSession(1);
                }
            }
        }
        openact();
    }
}
