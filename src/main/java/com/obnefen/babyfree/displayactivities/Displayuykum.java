/*
 * Shows a baby's sleep records (babydata rows with tip 8) in pages of 15, today's total sleep on
 * an animated circular bar, and controls for a lullaby service. onCreate reads the baby id, play
 * state and other settings from the ayarimXML preferences, sums today's sleep through
 * sumSleepMinutes, starts the bar animation and wires the song spinner, play button, entry and
 * graph buttons, list taps and paging footer. onResume reloads the current page and saves the
 * newest sleep time to preferences. Each change to playState also writes the play preference, so
 * the two stay equal.
 */
package com.obnefen.babyfree.displayactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obnefen.babyfree.CircularProgressBar;
import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.MActiviti;
import com.obnefen.babyfree.activities.katiuyku;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.SongServices;
import com.obnefen.babyfree.clases.Tarihne;
import com.obnefen.babyfree.graphs.GraphUyku;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.resources.SleepAdapter;

public class Displayuykum extends Activity {
    String tableName,sleepDuration,lastTime,today = "" ;
    TextView statusText;
    /**
     * playState is 0 after the song service is started and 1 after it is stopped; togglePlayback
     * reads it to choose which to do next.
     */
    int playState,                         babyId = 2        ;
    FloatingActionButton playButton          ;
    Spinner songSpinner                      ;
    AudioManager audioManager                ;
    int batteryLevel = 0                     ;
    /**
     * offset and pageEnd bound the shown window of rows; paging shifts both by 15, so each query
     * asks for 15 rows.
     */
    int offset = 0,rowCount=0,pageEnd = 15  ;
    ListView listView                        ;
    Intent editIntent                        ;
    Button moreButton, lessButton            ;
    /**
     * The defaults of 1 hold until onCreate computes today's total; totalSleepText holds that
     * total as hh:mm.
     */
    int progressPercent = 1,totalMinutes = 1 ;
    String totalSleepText ="0 "               ;
    //--list data
    private ArrayList ids;
    private ArrayList times;
    private ArrayList dates;
    private ArrayList durations;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private SQLiteDatabase database;

    private void loadList() {
        // Shows only tip 8 rows, newest id first, the rows from offset up to pageEnd. The id,
        // tarih, saatay and sure columns must exist or getString fails.
        Cursor cursor = database.rawQuery("SELECT * FROM "+
                tableName+" WHERE bebe =  " + babyId   +
                "  and  tip=8 ORDER BY id " +
                "DESC LIMIT " + offset + "," + (pageEnd - offset) + " "
                , null);
        ids.clear();
        times.clear();
        dates .clear();
        durations.clear();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                dates.add(cursor.getString(cursor.getColumnIndex("tarih")));
                times.add(cursor.getString(cursor.getColumnIndex("saatay")));
                durations.add(cursor.getString(cursor.getColumnIndex("sure")));
                rowCount++;
            } while (cursor.moveToNext());
        }
        SleepAdapter sa = new SleepAdapter(Displayuykum.this,
                ids, dates, times, durations);
        listView.setAdapter(sa);
        cursor.close();
            // Only a page that filled all 15 slots shows the paging buttons.
            if (rowCount > 14) {
                lessButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            }
        // Reset so each load counts only its own rows.
        rowCount = 0;
    }

    private void saveLatestToPrefs() {
        // MAX(id) gives at most one row, the newest with tip 8, so the loop runs at most once.
        // With no such row lastTime keeps its earlier value, null on first run, and putString with
        // null removes the key.
        Cursor cursor = database.rawQuery("SELECT * FROM "
                + tableName + " WHERE id = (SELECT MAX(id) FROM "
                + tableName + " WHERE bebe =  " + babyId + "  and  tip=8 ) "
                , null);
        if (cursor.moveToFirst()) {
            do {
                lastTime = cursor.getString(cursor.getColumnIndex("saatay"));
                // The date comes first, then a space, then the time.
                lastTime = cursor.getString(cursor.getColumnIndex("tarih")) + " " + lastTime;
            } while (cursor.moveToNext());
        }
        cursor.close();
        prefsEditor.putString("usure", sleepDuration);
        prefsEditor.putString("uzaman", lastTime);
        prefsEditor.commit();
    }

    /**
     * Deletes the row at position by its id and reloads the current page so the view and the
     * parallel lists stay in step.
     */
    private void deleteEntry(int position,Dialog dialog,View view){
        Toast.makeText(getApplicationContext(), getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id=" + ids.get(position), null);
        loadList();
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog,View view){
        dialog.cancel();
    }

    /**
     * Long press uses the same dialog layout but hides the edit button, leaving delete and cancel;
     * INVISIBLE keeps the button's space in the layout.
     */
    private boolean showDeleteOnlyMenu(AdapterView<?> a, View v, int position, long id) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView text = dialog.findViewById(R.id.text);
        text.setText(getString(R.string.napcan));
        Button dialogButton = dialog.findViewById(R.id.delb);
        dialogButton.setOnClickListener(view -> deleteEntry(position,dialog,view));
        Button cancel = dialog.findViewById(R.id.cancelb);
        cancel.setOnClickListener(view -> dismissDialog(dialog,view));
        Button duzenle = dialog.findViewById(R.id.editb);
        duzenle.setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    private void deleteItem(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id=" + ids.get(position), null);
        loadList();
        dialog.cancel();
    }

    private static void cancelDialog(Dialog dialog,View view) {
        dialog.cancel();
    }

    /**
     * Sends the row id as text and dbn 8 to the edit screen, then closes the dialog; this activity
     * stays open, so onResume reloads the list on return.
     */
    private void openEditor(int position,Dialog dialog,View view){
        editIntent = new Intent(getApplicationContext(), EditDelete.class);
        editIntent.putExtra("ID", (String) ids.get(position));
        editIntent.putExtra("dbn",8);
        startActivity(editIntent);
        dialog.cancel();
    }

    /**
     * A tap offers delete, cancel and edit for the row at position.
     */
    private void showItemOptions(AdapterView<?> a, View v, int position, long id) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView text = dialog.findViewById(R.id.text);
        text.setText(getString(R.string.napcan));
        Button dialogButton = dialog.findViewById(R.id.delb);
        dialogButton.setOnClickListener(view -> deleteItem(position,dialog,view));
        Button cancel = dialog.findViewById(R.id.cancelb);
        cancel.setOnClickListener(view -> cancelDialog(dialog,view));
        Button duzenle = dialog.findViewById(R.id.editb);
        duzenle.setOnClickListener(view -> openEditor(position,dialog,view));
        dialog.show();
    }

    /*show more less*/
    private void show_more(View v) {
        resetLists();
        // Paging moves one page on: from 0,15 a tap queries LIMIT 15,15 (rows 16 to 30), and the
        // next tap queries LIMIT 30,15 (rows 31 to 45).
        offset = pageEnd;
        pageEnd += 15;
        loadList();
    }

    private void show_less(View v) {
        if (offset > 9) {
            resetLists();
            // Steps back by one page only when offset is at least 10, so 15,30 returns to
            // LIMIT 0,15.
            offset -= 15;
            pageEnd -= 15;
            loadList();
        }
    }

    /*Buttton click functions*/
    private void openSleepEntry(View view){
        // yonu 8 is the tip value that loadList and sumSleepMinutes filter on; this activity
        // finishes after starting the entry screen.
        Intent entryIntent = new Intent(getApplicationContext(), katiuyku.class);
        entryIntent.putExtra("yonu", 8);
        entryIntent.putExtra("emzir", true);
        entryIntent.putExtra("yon", "Uyku");
        startActivity(entryIntent);
        finish();
    }

    /**
     * Toggles the lullaby service by playState: 0 stops it and shows the play icon, 1 starts it
     * and shows the pause icon, and the new state is stored under play at once.
     */
    private void togglePlayback(Intent songService,View view) {
        Log.w("logum", "uyuss" + playState);
        if (playState == 0) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            stopService(songService);
            prefsEditor = prefs.edit();
            playState = 1;
            prefsEditor.putInt("play", 1);
            prefsEditor.commit();
        } else if (playState == 1) {
            startService(songService);
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            playState = 0;
            prefsEditor = prefs.edit();
            prefsEditor.putInt("play", 0);
            prefsEditor.commit();

                // From API 23, if the app is not exempt from battery optimisation, the user is
                // sent to the system request screen and the method returns with the ringer
                // unchanged; the service was already started above.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), getString(R.string.tekrar), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            // Only a normal ringer is switched to vibrate, so a silent ringer stays silent.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        }
    }

    private void openGraph(View view){
        Intent grafik = new Intent(getApplicationContext(), GraphUyku.class);
        grafik.putExtra("tipi", 8);
        startActivity(grafik);
        // Like openSleepEntry, this activity finishes after starting the graph screen.
        finish();
    }

    /*Calculate sleep time*/
    private int sumSleepMinutes() {
        int dakika = 1;
        // Only rows whose tarih equals today's text exactly are summed, so today must have the
        // same format as the stored dates.
        Cursor cursor = database.rawQuery("SELECT SUM(topsure) FROM " +
                        tableName + " WHERE  bebe =  " +
                        babyId + "  and tip=8 and tarih = '" + today + "'"
                        , null);
        if (cursor.moveToFirst()) {
            // The sum is divided by 60 with integer division and the result is used as minutes,
            // for example a sum of 5430 gives 90.
            dakika = cursor.getInt(0) / 60;
        }
        return dakika;
    }

    private String twoDigits(int n) {
        // Pads single digits for the hh:mm text: 5 gives "05", while 12 stays "12".
        return (n<10) ? ("0"+Integer.toString(n)) : Integer.toString(n);
    }

    /*set lists to null value*/
    public void resetLists()
    {
        // Replaces the lists with new empty ones; loadList must follow to refill them.
        ids = null ;
        times = null;
        dates =null;
        durations = null;
        ids = new ArrayList();
        times =new ArrayList();
        dates = new ArrayList();
        durations =new ArrayList();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back returns to MActiviti; with FLAG_ACTIVITY_CLEAR_TOP, if MActiviti is already in the
        // task, the activities above it are closed.
        Intent i = new Intent(this, MActiviti.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(i);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.dispuyku);
        // The lists must exist before onResume's loadList, and preferences are read before the
        // play state is checked below.
        resetLists();
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        playState = prefs.getInt("play", 0);
        batteryLevel = prefs.getInt("pil", 0);
        // get database
        database = new DbHelpers(Displayuykum.this).getWritableDatabase();
        tableName = "babydata";
        babyId = prefs.getInt("babyid",babyId);
        statusText = findViewById(R.id.sg);
        listView = findViewById(R.id.List);
        final Animation anim = AnimationUtils.loadAnimation(this , R.anim.scale);
        playButton = findViewById(R.id.play);


        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        playButton.setAnimation(anim);
        findViewById(R.id.uyu).setAnimation(anim);

        //-----liste footer
        FrameLayout footerView = (FrameLayout) getLayoutInflater().inflate(R.layout.footerv, null);
        moreButton = footerView.findViewById(R.id.more);
        lessButton = footerView.findViewById(R.id.less);
        // The footer is added before any adapter is set and is not selectable, so it holds the
        // paging buttons without taking a row position.
        listView.addFooterView(footerView, null, false);
        //--- music spinner
        songSpinner = findViewById(R.id.spin);
        final Intent songService = new Intent(this, SongServices.class);
        // A stored state of 0 means the service was last started; it is stopped here and the state
        // set to 1, so with either stored value the screen opens with state 1.
        if (playState == 0) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            stopService(songService);
            prefsEditor = prefs.edit();
            playState = 1;
            prefsEditor.putInt("play", 1);
            prefsEditor.commit();
        }
        //-----tarihne
        final Tarihne dateHelper = new Tarihne();
        dateHelper.tarih();
         // today takes Tarihne's gun value, which sumSleepMinutes compares against the tarih
         // column.
         today = dateHelper.gun;

       //------listeye buton ekle--liste footer-----//

            //-------------
            moreButton.setOnClickListener(view -> show_more(view));
            lessButton.setOnClickListener(view -> show_less(view));
            //---sum sleep time below---------------//

            totalMinutes = sumSleepMinutes();
     // Worked example: 90 minutes gives 90*100/1440 = 6 percent of a day and the text "01:30".
     if (totalMinutes > 0)
     {progressPercent = (totalMinutes * 100) / 1440;
     totalSleepText = twoDigits(totalMinutes / 60) + ":" + twoDigits(totalMinutes % 60);
         }else progressPercent = 50;
            //---cirprogress-------------------------------




        final CircularProgressBar circularBar = findViewById(R.id.circularprogressbar2);
        circularBar.setboy(40);
        // The listener sets the title on each progress step and, when the animation finishes,
        // shows the final percentage and today's total.
        circularBar.setProgressAnimated(0,progressPercent,new CircularProgressBar.ProgressListener() {
            @Override
            public void onAnimationFinished() {
                circularBar.setTitle(progressPercent+"%");
                circularBar.setSubTitle(getString(R.string.toplam));
                statusText.setText(getString(R.string.buguntoplam) + "\n" + totalSleepText + " " + getString(R.string.uyudu));

            }

            @Override
            public void onProgressChanged(int progress) {
                circularBar.setTitle(progress+"%");
                // While the bar animates, the text shows the current progress value.
                // onAnimationFinished replaces it with the total.
                statusText.setText(progress + getString(R.string.dk));
            }

            @Override
            public void onAnimationStarted() {

            }
        });


       //--- music spinner//
            //Array adapter
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    this, R.array.dizi,
                    R.layout.spinor);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //apply adapter to spinner
            songSpinner.setAdapter(adapter);
            //itemselectedlistener
            songSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            // The chosen song index is saved under song before any playback
                            // change.
                            prefsEditor.putInt("song", position);
                            prefsEditor.commit();
                            // Any entry past the first triggers the play button, which toggles: it
                            // starts the service when stopped and stops it when playing.
                            if(position>0){
                                playButton.performClick();
                            }
                        }
                        public void onNothingSelected(AdapterView<?> parent)
                        {
                        }
                    });
//--button----//
        playButton.setOnClickListener(view -> togglePlayback(songService,view));
        findViewById(R.id.uyu).setOnClickListener(view -> openSleepEntry(view));
      findViewById(R.id.graf).setOnClickListener(view -> openGraph(view));
        // A tap opens the full options dialog; a long press opens the delete-only one and is
        // consumed by its true result.
        listView.setOnItemClickListener((a, v, position, id) -> showItemOptions(a, v, position, id));
        listView.setOnItemLongClickListener((a, v, position, id) -> showDeleteOnlyMenu(a, v, position, id));
        saveLatestToPrefs();

    }

    @Override
    protected void onResume()
    {
        // Reloading here picks up rows added or edited in other screens; the sleep total and bar
        // are computed only in onCreate.
        loadList();
        saveLatestToPrefs();
        super.onResume();
    }

}
