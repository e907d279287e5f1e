/*
 * An Android screen that fills in one record, inserts it as a row into SQLite and then opens the
 * next screen, chosen by the integer mode passed in the launching intent. onCreate reads the
 * extras and SharedPreferences, shapes the form for the mode and wires the listeners. The pickers,
 * side buttons, amount dial and spinner fill text fields; onSaveClicked checks those fields, and
 * saveRecord writes them and finishes. In mode 8 a Chronometer can outlive the activity:
 * toggleTimer stores its base and wall-clock start in preferences, and onCreate reads them back to
 * resume it and repost a notification. The callbacks share state only through fields, so a picker
 * callback only changes what a later save or duration update reads.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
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
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.core.app.NotificationCompat;

import com.obnefen.babyfree.clases.HoloCircleSeekBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.resources.DatabaseHelper;

/**
 * Mode 3 shows the two side buttons, mode 4 the spinner row, and mode 8 the timer with separate
 * start and end time buttons; other modes show a plain form.
 */
public class emzirme extends Activity {

    /**
     * Day and month as "dd/MM", shown on dateButton at start. The saved date is read back from
     * that button, so it never holds the year.
     */
    public String dateString;
    public Button saveButton;
    public Button dateButton;
    /**
     * End time as "HH:mm". updateDuration reads it as the end, and the notification text shows it.
     */
    public String timeString;
    public Button editButton;
    public Button timeButton;
    public String quantityText;
    public String startTime;
    String dateText;
    public String recordDate;
    public String sideText;
    /**
     * Set in onCreate from breastMode, and shown by showErrorDialog whenever a required field is
     * empty.
     */
    public String errorMessage;
    Spinner spinner;
    ArrayAdapter adapter;
    LinearLayout spinnerLayout;

    HoloCircleSeekBar amountPicker;

    Chronometer chronometer;

    int hour;
    int minute;
    int year;
    int month;
    int dayOfMonth;

    private EditText manualEdit;
    private EditText sideEdit;

    /**
     * True hides the amount dial and keeps the circular timer; false does the reverse. Defaults to
     * true when the activity starts without extras.
     */
    boolean breastMode = false;
    int lastSide = 0;
    boolean siblingMode;
    /**
     * Table that saveRecord inserts into, picked once in onCreate from the "kardesim" preference.
     */
    String tableName;
    SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;

    /**
     * Duration in seconds, saved as "topsure". Both the chronometer tick and updateDuration write
     * it, so whichever ran last wins.
     */
    int totalSeconds;
    /**
     * Reassigned by initCurrentTime, setDateFromMillis and each timer start. showDatePicker uses
     * its current moment as the latest selectable date.
     */
    Calendar calendar;
    public String notes = "";
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Screen opened after a save or a back press, chosen by mode in onCreate.
     */
    Intent nextIntent;
    private CircularProgressBar progressBar;
    boolean adFree;
    boolean purchased;

    int screenWidth;
    int screenHeight;
    /**
     * Form selector taken from the "yonu" extra; it is 8 when there are no extras.
     */
    int mode = 0;
    /**
     * Negative milliseconds already counted at the last pause, for example -60000 after one
     * minute. When resuming, onCreate reuses it to hold the stored base.
     */
    long pausedOffset = 0;
    /**
     * Start of the interval for updateDuration; only onStartTimeSet changes it from "00:00".
     */
    String startTimeString = "00:00";
    /**
     * Arrow prefix stored ahead of the side text in "yon"; only the side buttons set it, and only
     * in mode 3.
     */
    String sidePrefix = "";
    String durationText ="";
    /**
     * Title of the circular timer, "START" until the first tick.
     */
    String chronoText = "START";
    /**
     * Restored from "krono", so a timer left running when the activity closed is resumed in
     * onCreate.
     */
    boolean running = false;
    boolean chronoSaved = false;
    /**
     * Chronometer base in elapsedRealtime terms, saved as "baslama" so it can be resumed.
     */
    long startElapsed;
    /**
     * Saved as "ad": 3 in mode 3, 4 once the dial moves in mode 4, and otherwise 0.
     */
    int portion;

    public static boolean isSamsung(){
        // The manufacturer is compared ignoring case; onCreate uses the result to switch to a Holo
        // light theme.
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.equalsIgnoreCase("samsung");
    }

    private void openStartTimePicker(View v) {
        // Opens at the hour and minute from initCurrentTime or setDateFromMillis. Choosing a time
        // does not update those fields, so a reopened picker starts there again.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, (view, hour, minute) -> onStartTimeSet(view,hour,minute), hour, minute, true);
        timePickerDialog.setTitle(getString(R.string.uyumasi));
        timePickerDialog.show();
    }

    private void toggleTimer(View v) {
        if (running) {
            // Stores how far the display has run as a negative offset: a base of 1000 and a now of
            // 61000 give -60000, which resuming adds to the new now.
            pausedOffset = chronometer.getBase() - SystemClock.elapsedRealtime();
            chronometer.stop();
            running = false;
            progressBar.setSubTitle(getString(R.string.surdur));
            // Writing "krono" as false stops onCreate from resuming the timer, and the duration
            // field shows the minutes counted so far.
            prefEditor.putBoolean("krono",false);
            manualEdit.setText(durationText+" "+getString(R.string.dk));
            prefEditor.commit();
            // The notification posted on start uses id 0, the same id this call cancels.
            cancelNotification();
        } else {
            // The chronometer's real base: now, moved back by the time counted before a pause.
            startElapsed = SystemClock.elapsedRealtime() + pausedOffset;
            chronometer.setBase(SystemClock.elapsedRealtime() + pausedOffset);
            chronometer.start();
            running = true;
            progressBar.setSubTitle(getString(R.string.pause));
            calendar = Calendar.getInstance();
            // The wall-clock start is saved so a later onCreate can restore the shown start time
            // and date.
            long nowMillis = calendar.getTimeInMillis();
            prefEditor.putBoolean("krono",true);
            prefEditor.putLong("baslama",startElapsed);
            prefEditor.putLong("baslamasaati",nowMillis);
            prefEditor.commit();
            showTimerNotification();
        }
    }

    private void updateChronoDisplay(Chronometer chronometer) {
        // Runs on each tick and works from the time elapsed since the base. For example, 3725 s
        // gives m=62 and h=1; padTwo wraps 62 to "02" and 3725 to "05". The title becomes
        // "1:02:05", durationText "1:02", and the progress 6.
        totalSeconds = (int) (SystemClock.elapsedRealtime() - this.chronometer.getBase()) / 1000;
        int m = totalSeconds / 60;
        int h = m / 60;
        chronoText =  h +":"+padTwo(m)+":"+padTwo(totalSeconds);
        durationText =  h +":"+padTwo(m);
        // One progress unit per ten minutes.
        int progress =m/10;
        progressBar.setProgress(progress);
        progressBar.setTitle(chronoText);
    }

    private void onDateChosen(DatePicker view, int year, int month, int day) {
        // Only the button text changes, as "dd/MM" with the zero-based month plus one. The year is
        // dropped, and the date fields keep their first values.
        dateButton.setText(padTwo(day)+"/"+padTwo(month+1));
    }

    private void showDatePicker(View v) {
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> onDateChosen(view, year, month, day), this.year, this.month, this.dayOfMonth);
        // Dates after the calendar's current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void onSaveClicked(View v) {
        // Any early return leaves the screen open, with the error marked on the empty field; only
        // a full pass reaches saveRecord.
        startTime = timeButton.getText().toString();
        recordDate = dateButton.getText().toString();
        // Modes below 8 need both a side and an amount, and the side is checked first. Mode 8
        // takes its start from editButton and needs only the duration.
        if(mode <8) {
            quantityText = manualEdit.getText().toString();
            sideText = sideEdit.getText().toString();
            if (sideText.isEmpty()) {
                showErrorDialog();
                sideEdit.setError(getString(R.string.eksiklik));
                return;
            }
            if (quantityText.isEmpty()) {
                showErrorDialog();
                manualEdit.setError(getString(R.string.eksiklik));
                return;
            }
        }
        else
            {
                startTime =editButton.getText().toString();
                quantityText = manualEdit.getText().toString();
                if(quantityText.isEmpty()){
                    showErrorDialog();
                    manualEdit.setError(getString(R.string.eksiklik));
                    return;
                }
          }
        saveRecord();
    }


    private void saveRecord() {
        // The row is built from the fields filled in onSaveClicked. It is inserted into tableName,
        // the database is closed, and the screen moves on to nextIntent.
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The date comes from the button as "dd/MM", which replaces the "dd/MM/yy" text that
        // initCurrentTime set.
        dateText = dateButton.getText().toString();
        values.put("saat",startTime);
        values.put("sure",quantityText);
        // topsure holds whatever totalSeconds last received, from the tick or from updateDuration.
        values.put("topsure", totalSeconds);
        values.put("notlar",notes);
        // Mode 8 rows get tip 3 and keep the sideText from onCreate, since sideEdit is hidden
        // there and not read on save. Other rows get tip 1 and the portion code.
        if (mode == 8) {
            // A timer still running is paused as its button does, so the next visit does not
            // resume it.
            if (running) toggleTimer(null);
            values.put("tip", 3);
            values.put("yon", sidePrefix + sideText);
            values.put("tarih", dateText);

        } else {
            values.put("tip", 1);
            // recordDate was read from the same button in onSaveClicked, so both branches store
            // the same date text.
            values.put("tarih", recordDate);
            values.put("ad", portion);
            values.put("yon", sidePrefix + sideText);
        }

        database.insert(tableName, null, values);
        database.close();
        // This screen finishes after opening the next one, so back does not return to the saved
        // form.
        startActivity(nextIntent);
        finish();
    }

    // Pads to two digits; values above 60 wrap modulo 60
    private String padTwo(int number) {
        // Examples: 5 gives "05", 45 gives "45", 60 stays "60", 75 gives "15" and 125 gives "05".
        if (number >= 10) {
            if (number <= 60) {
                return Integer.toString(number);
            }
            number %= 60;
            return number >= 10 ? Integer.toString(number) : 0 + Integer.toString(number);
        }
        // Adding 0 to a String concatenates, so 7 becomes "07".
        return 0 + Integer.toString(number);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        // Shared handler for the OK button of the error dialog.
        dialog.cancel();
    }

    private void onEndTimeSet(TimePicker view, int hour, int minute) {
        // Sets the end time. In mode 8 the duration field is then recomputed against the current
        // start.
        timeString = padTwo(hour) + ":" + padTwo(minute);
        timeButton.setText(timeString);
        if (mode == 8) updateDuration();
    }

    private void selectRightSide(View v) {
        // Only mode 3 reacts. The prefix marks the side in the stored "yon" text, and the field
        // shows the side name.
        if (mode == 3) {
            sidePrefix = "P => ";
            sideEdit.setText(getString(R.string.sag));
        }
    }

    private void selectLeftSide(View v) {
        // Mirrors selectRightSide with the opposite arrow and side name.
        if (mode == 3) {
            sidePrefix = "P <= ";
            sideEdit.setText(getString(R.string.sol));
        }
    }

    private void showEndTimePicker(View v) {
        // Like the start picker, it opens at the stored hour and minute, and the result goes to
        // onEndTimeSet.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT,(view,hour,minute) -> onEndTimeSet(view,hour,minute), hour, minute, true);
        timePickerDialog.setTitle(getString(R.string.zamansec));
        timePickerDialog.show();
    }

    private void onStartTimeSet(TimePicker view, int hour, int minute) {
        // Stores the start for updateDuration and shows it on editButton. The duration updates in
        // every mode, not only in mode 8.
        startTimeString = padTwo(hour) + ":" + padTwo(minute);
        editButton.setText(startTimeString);
        updateDuration();
    }

    public void showTimerNotification() {
        PendingIntent pendingIntent;
        // Posts the timer notification with id 0; tapping it opens this activity again.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             // On API 23 and later the pending intent also replaces the extras of a matching one;
             // both branches mark it immutable.
             pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this,emzirme.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
             pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, emzirme.class), PendingIntent.FLAG_IMMUTABLE);
        }

        Resources res = this.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_notification_channel");

        // Channels exist only from API 26, and the builder's channel id matches the one registered
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_notification_channel";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, " 2131886544", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.setDescription(" 2131886544");
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        builder.setContentTitle(res.getString(R.string.app_name))
                .setSmallIcon(R.drawable.uyu)
                .setContentInfo(res.getString(R.string.app_name))
                .setContentText(timeString +" "+ res.getString(R.string.uyubasla))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(0, notification);
    }

    public void initCurrentTime() {
        // Fills the picker fields from now. For 5 March 2024 this gives dateString "05/03" and
        // dateText "05/03/24", with the year minus 2000.
        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        timeString = padTwo(hour) + ":" + padTwo(minute);
        dateString = padTwo(dayOfMonth) + "/" + padTwo(month+1);
        dateText = padTwo(dayOfMonth) +"/"+ padTwo(month+1) +"/"+(year -2000);
    }


    public void setDateFromMillis(long millis){
        // Works like initCurrentTime for a stored wall-clock time and also shows that time on
        // editButton. startTimeString is left unchanged.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        timeString = padTwo(hour) + ":" + padTwo(minute);
        dateString = padTwo(dayOfMonth) + "/" + padTwo(month+1);
        editButton.setText(timeString);
    }

    public void updateDuration() {
        Date startDate = null;
        Date endDate = null;

        // Computes end minus start from two "HH:mm" strings, then writes the result to manualEdit
        // and totalSeconds.
        DateFormat format = new SimpleDateFormat("HH:mm");
        try {
            // startTimeString holds the start chosen with the start-time picker and timeString the
            // end chosen with timeButton, so the difference is end minus start.
            startDate = format.parse(startTimeString);
            endDate = format.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diffMillis = endDate.getTime() - startDate.getTime();
        // An end time before the start time spans midnight
        if (diffMillis < 0) {
            Date dayEnd = null;
            Date dayStart = null;
            try {
                // SimpleDateFormat is lenient by default, so "24:00" parses as the next day's
                // midnight.
                dayEnd = format.parse("24:00");
                dayStart = format.parse("00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: a start of 23:30 and an end of 01:15 give 30 minutes before midnight plus
            // 75 after it, 105 minutes in all.
            diffMillis = (dayEnd.getTime() - startDate.getTime())
                    + (endDate.getTime() - dayStart.getTime());
        }
        // With both times inside one day the span stays under 24 hours, so days is 0. For 105
        // minutes, hours and minutes come out as 1 and 45, the field shows "1:45" plus the unit
        // string, and totalSeconds is 6300.
        int days = (int) ( diffMillis / (1000 * 60 * 60 * 24));
        int hours = (int) (( diffMillis - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60 ));
        int minutes = (int) (( diffMillis - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000*60));
        durationText =  hours +":"+padTwo(minutes)+" "+getString(R.string.dk);
        manualEdit.setText(durationText);
        totalSeconds= (int) (diffMillis/1000);
    }
    public void cancelNotification() {
        NotificationManager nMgr = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification with id 0 that showTimerNotification posted.
        nMgr.cancel(0);
   }
    public void showErrorDialog() {
        AlertDialog.Builder builder;
        // Shows errorMessage with an OK button that only closes the dialog.
        builder = new AlertDialog.Builder(emzirme.this);
        builder.setTitle(getString(R.string.hata));
        builder.setMessage(errorMessage);
        builder.setPositiveButton("OK", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    /**
     * The ads initialization result is not used.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) { }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the next screen is then started so back leads there
        // instead of to the previous screen.
        super.onBackPressed();
        startActivity(nextIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isSamsung()) {
            // setTheme must come before setContentView to affect the inflated views.
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        setContentView(R.layout.emzirme);


        prefs = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
        adFree = prefs.getBoolean("alim", false);
        // Ads load only when "alim" is false.
        if (!adFree) {

            MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        }

        prefEditor= prefs.edit();
        lastSide = prefs.getInt("sagmi",0);
        running =  prefs.getBoolean("krono",false);
        chronoSaved = prefs.getBoolean("kronom",false);

        // tiklamalari algilayip mainden gelen degerleri aliyoruz

        Bundle bundle = getIntent().getExtras();
        // The extras choose the form. Without them the screen opens in mode 8, with breastMode
        // true and side text "Uyku".
        if (bundle != null) {
            breastMode = bundle.getBoolean("emzir");
            sideText = bundle.getString("yon");
            mode = bundle.getInt("yonu");
        } else {
            breastMode = true;
            sideText = "Uyku";
            mode = 8;
        }

        try {
            SharedPreferences mPrefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
            // The field's default of false is the fallback, and any exception also leaves it
            // false.
            siblingMode = mPrefs.getBoolean("kardesim", siblingMode);
        } catch (Exception e) {
            siblingMode = false;
        }

            // Decides which table every save in this activity goes to.
            tableName = siblingMode ? "userm11" : "userm";

        purchased = prefs.getBoolean("buy",false);
        // When "buy" is set, another screen is started on top of this one with "destek" false.
        if(purchased)
        {
            Intent i = new Intent(this, buy.class);
            i.putExtra("destek",false);
            startActivity(i);
        }


        progressBar = findViewById(R.id.circularprogressbarm);

        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        FloatingActionButton sagbt = findViewById(R.id.sagbt);
        FloatingActionButton solbt = findViewById(R.id.solbt);
        initCurrentTime();

        // Modes 0 and 4 lead to Displaykati and the others to Displayemzirme; mode 8 replaces this
        // below. The title size set here is overridden by the width check.
        if (mode == 4 || mode == 0) {
            nextIntent = new Intent(getApplicationContext(), Displaykati.class);
            progressBar.setboy(30);
        } else nextIntent = new Intent(getApplicationContext(), Displayemzirme.class);

        chronometer = findViewById(R.id.chronometer);
        spinnerLayout = findViewById(R.id.spinlay);

        saveButton = findViewById(R.id.save_btn);
        manualEdit =  findViewById(R.id.manuel);
        timeButton = findViewById(R.id.tim);
        editButton = findViewById(R.id.editor);
        dateButton = findViewById(R.id.dat);

        timeButton.setText(timeString);
        dateButton.setText(dateString);

        manualEdit.requestFocus();

        sideEdit =  findViewById(R.id.yontex);
        amountPicker = findViewById(R.id.picker);
        int titleSize;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;


        // A width under 500 px gets title size 40; wider screens get 55.
        if(screenWidth<500){
            titleSize=40;
            progressBar.setboy(titleSize);
        }else {
            titleSize=55;
            progressBar.setboy(titleSize);
        }


        // Mode 3 shows the side buttons with a scale animation and sets portion to 3; every other
        // mode hides them.
        if(mode == 3)
        {
            portion = 3;
            sideEdit.setHint(getString(R.string.yonsec));
            solbt.setAnimation(scaleAnimation);
            sagbt.setAnimation(scaleAnimation);
        }else
            {
                  // Mode 0 prefills the side field from the extra, and the remaining modes other
                  // than 8 show the extra only as a hint.
                  sagbt.setVisibility(View.GONE);
                  solbt.setVisibility(View.GONE);
                  // In mode 8 only the timer or the time pickers fill the duration field, the side
                  // input is hidden, and editButton becomes the visible start-time button.
                  if(mode == 8)
                  {
                      manualEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                      sideEdit.setVisibility(View.GONE);
                      sideEdit.setText("");
                      manualEdit.setFocusable(false);
                      manualEdit.setHint(startTimeString);
                      editButton.setText(timeString);
                      nextIntent= new Intent(getApplicationContext(), displayuyku.class);
                      editButton.setVisibility(View.VISIBLE );
                      timeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uyan,0,0,0);

                  }
                   else if (mode == 0) sideEdit.setText(sideText);
                    else
                         sideEdit.setHint(sideText);
            }

        // Mode 4 shows the spinner row. The adapter created here is replaced by the one set on the
        // spinner further down.
        if(mode == 4)
        {
            spinnerLayout.setVisibility(View.VISIBLE);
            adapter =  ArrayAdapter.createFromResource(this,R.array.dizi,
                android.R.layout.simple_spinner_item);
        }

        // eger emzirmeyse secmene uygun bir container saglamamiz gerekiyor
        if (breastMode) {
            // With breastMode on, the amount dial is hidden and a missing duration is the error;
            // otherwise the timer is hidden and a missing amount is the error.
            amountPicker.setVisibility(View.GONE);
            errorMessage = getString(R.string.sureeksik);
        }
        else {
            errorMessage = getString(R.string.miktareksik);
            progressBar.setVisibility(View.GONE);
        }

        dbHelper = new DatabaseHelper(this);
        spinner = findViewById(R.id.spins);
        timeButton.setOnClickListener(this::showEndTimePicker);
        editButton.setOnClickListener(this::openStartTimePicker);

        if (mode == 8) {
            // When resuming, "baslama" holds a base in elapsedRealtime terms, so the chronometer
            // keeps counting from the first start. "baslamasaati" restores the shown start time
            // and date.
            if ( running)  {
                pausedOffset  = prefs.getLong("baslama",0) ;
                long startMillis = prefs.getLong("baslamasaati",0);
                chronometer.setBase(pausedOffset);
                setDateFromMillis(startMillis);
                chronometer.start();
                showTimerNotification();

                    }

            progressBar.setTitle(chronoText);
            // Tapping the circular timer starts or pauses it, and each tick refreshes its title
            // and progress.
            progressBar.setOnClickListener(this::toggleTimer);
            chronometer.setOnChronometerTickListener(tick -> updateChronoDisplay(tick));
        }
        amountPicker.setOnSeekBarChangeListener( new HoloCircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HoloCircleSeekBar amountPicker, int progress, boolean fromUser) {
                 // Mode 4 shows grams and sets portion to 4; the other modes show millilitres.
                 if(mode ==4)
                 {
                     portion = 4;
                     manualEdit.setText(progress+" "+getString(R.string.gr));
                 }
                 else manualEdit.setText(progress+" ml.");
            }

            @Override
            public void onStartTrackingTouch(HoloCircleSeekBar amountPicker) {

            }

            @Override
            public void onStopTrackingTouch(HoloCircleSeekBar amountPicker) {

            }
        });


            // The spinner uses the yemek array in every mode.
            adapter= ArrayAdapter.createFromResource(this,R.array.yemek,
                    android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
             String selected = spinner.getItemAtPosition(i).toString();
             // Position 0 never changes the side field; the text of any other entry is copied into
             // it.
             if(i >0 ) sideEdit.setText(selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateButton.setOnClickListener(this::showDatePicker);
        saveButton.setOnClickListener(this::onSaveClicked);
        // The side buttons act only in mode 3, and they are hidden in every other mode.
        sagbt.setOnClickListener(this::selectRightSide);
        solbt.setOnClickListener(this::selectLeftSide);

            }

}
