/*
 * Shows the tip=3 records of one table in pages of 15, with a circular chart of today's summed
 * duration and a button that starts or stops SongService. onCreate picks the table set from the
 * "kardesim" preference, adds the footer paging buttons, computes the chart value from
 * queryTotalMinutes and wires the spinner, play button and list. onResume then loads the current
 * page and stores the newest record in preferences. ids, dates, times and durations are parallel
 * lists that loadRows refills, and each tap or long-press handler reads them at the tapped
 * position.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.resources.DatabaseHelper;
import app.resources.SleepAdapter;

public class displayuyku extends Activity {
    /**
     * Every query and delete in this class uses tableName; onCreate sets it from the sibling
     * preference.
     */
    String tableName;
    String tableName2;
    String tableName3;
    String tableName4;
    String tableName5;
    String tableName6;
    String tableName7;
    String activeTable;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean isSibling;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private ArrayList ids;
    private ArrayList times;
    private ArrayList dates;
    private ArrayList durations;
    Button moreButton;
    Button lessButton;
    private ListView listView;
    Intent editIntent;
    int offset = 0;
    /**
     * offset and pageEnd mark where the page starts and ends. In SQLite the second LIMIT term is
     * a row count, so it gets pageEnd - offset and every page holds 15 rows.
     */
    int pageEnd = 15;
    /**
     * Counts the rows read by one loadRows call and is reset to 0 at its end.
     */
    int rowCount = 0;
    /**
     * 0 means the service was started and the pause icon shows; 1 means it was stopped and the
     * play icon shows. The value is stored under "play".
     */
    int playState;
    FloatingActionButton playButton;
    AudioManager audioManager;
    Spinner songSpinner;
    TextView statusText;
    /**
     * Today's total as a whole-number share of a 1440-minute day, or 50 when that total is not
     * above zero.
     */
    int percent = 1;
    int totalMinutes = 1;
    String lastDuration;
    String lastTime;
    int pilCount = 0;
    String todayDate = "";
    /**
     * Shown in the status line after the chart animation; stays "0 " unless today's total is above
     * zero.
     */
    String totalText = "0 ";

    /**
     * Called from the long-press dialog. Deletes the row whose id sits at position, reloads the
     * current page and closes the dialog; the toast shows the text without the date.
     */
    private void deleteRecord(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        db.delete(tableName, "id=" + ((String) ids.get(position)), null);
        loadRows();
        dialog.cancel();
    }

    /**
     * Reads the tip=3 record with the highest id. Its "sure" value is stored as "usure", and its
     * tarih and saat are joined as "tarih saat" and stored as "uzaman". If no row matches, both
     * fields keep their earlier values, which are null before any match. It uses prefsEditor from
     * onCreate, so it must run after onCreate.
     */
    private void saveLastSession() {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE id = (SELECT MAX(id) FROM " + tableName + " WHERE tip=3 ) ", null);
        if (cursor.moveToFirst()) {
            do {
                lastTime = cursor.getString(cursor.getColumnIndex("saat"));
                lastTime = cursor.getString(cursor.getColumnIndex("tarih")) + " " + lastTime;
                lastDuration = cursor.getString(cursor.getColumnIndex("sure"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        prefsEditor.putString("usure", lastDuration);
        prefsEditor.putString("uzaman", lastTime);
        prefsEditor.commit();
    }

    /**
     * Pads a value to two digits for the hh:mm text: 5 gives "05" and 12 gives "12".
     */
    private String twoDigits(int value) {
        return value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);
    }

    private void loadRows() {
        // Sorts newest first, skips offset rows and reads pageEnd - offset rows. With offset 15
        // and pageEnd 30 this gives "LIMIT 15,15", which is rows 16 to 30 by descending id.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE tip=3 ORDER BY id DESC LIMIT " + offset + "," + (pageEnd - offset) + " ", null);
        ids.clear();
        times.clear();
        dates.clear();
        durations.clear();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                dates.add(cursor.getString(cursor.getColumnIndex("tarih")));
                times.add(cursor.getString(cursor.getColumnIndex("saat")));
                durations.add(cursor.getString(cursor.getColumnIndex("sure")));
                rowCount++;
            } while (cursor.moveToNext());
        }
        // Each call builds a new adapter on whatever list objects the fields hold, which may be
        // new ones from resetLists.
        listView.setAdapter(new SleepAdapter(this, ids, dates, times, durations));
        cursor.close();
        // The paging buttons become visible only once a page returns 15 or more rows.
        if (rowCount > 14) {
            lessButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        }
        // Zeroing here makes the next call count only its own page. Nothing in this class hides
        // the buttons again, so once shown they stay visible.
        rowCount = 0;
    }

    /**
     * Sums today's topsure values and divides by 60 with integer division, so a sum of 5400 gives
     * 90. The fallback 1 is returned only when the cursor has no first row.
     */
    private int queryTotalMinutes() {
        // todayDate must already be set; onCreate sets it before calling this method.
        Cursor cursor = db.rawQuery("SELECT SUM(topsure) FROM " + tableName + " WHERE tip=3 and tarih = '" + todayDate + "'", null);
        if (cursor.moveToFirst()) {
            return cursor.getInt(0) / 60;
        }
		return 1;
    }

    private void nextPage(View view) {
        // New lists are made before the page moves, so loadRows fills fresh objects for the new
        // page.
        resetLists();
        // Starting from 0,15, the first call gives 15,30 and the next gives 30,45.
        offset = pageEnd;
        pageEnd = offset + 15;
        loadRows();
    }

    private void previousPage(View view) {
        // Steps back by one page only when offset is at least 10, so 15,30 becomes 0,15.
        if (offset > 9) {
            resetLists();
            offset -= 15;
            pageEnd -= 15;
            loadRows();
        }
    }

    private static void closeDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private boolean showLongPressOptions(AdapterView adapterView, View view, int position, long id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        ((TextView) dialog.findViewById(R.id.text)).setText(getString(R.string.napcan));
        dialog.findViewById(R.id.delb).setOnClickListener(v -> deleteRecord(position, dialog, v));
        dialog.findViewById(R.id.cancelb).setOnClickListener(v -> closeDialog(dialog, v));
        dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    /**
     * In state 0 it stops the service, shows the play icon and stores 1. In state 1 it starts the
     * service, may switch the ringer to vibrate, shows the pause icon and stores 0. Any other
     * state returns with no change. The commit at the end saves whichever of the first two
     * branches ran.
     */
    private void togglePlayback(Intent serviceIntent, View view) {
        if (playState == 0) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            stopService(serviceIntent);
            prefsEditor = prefs.edit();
            playState = 1;
            prefsEditor.putInt("play", 1);
        } else if (playState == 1) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Playback needs the app exempted from battery optimizations first
                Intent batteryIntent = new Intent();
                String packageName = getPackageName();
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    batteryIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    batteryIntent.setData(Uri.parse("package:" + packageName));
                    startActivity(batteryIntent);
                    Toast.makeText(getApplicationContext(), getString(R.string.tekrar), Toast.LENGTH_SHORT).show();
                    // Returning here leaves playState at 1 and saves nothing, so the next tap
                    // checks again and starts playback once the exemption is granted.
                    return;
                }
            }
            startService(serviceIntent);
            // Only a normal ringer is switched; silent and vibrate stay as they are.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            playState = 0;
            prefsEditor = prefs.edit();
            prefsEditor.putInt("play", 0);
        } else {
            return;
        }
        prefsEditor.commit();
    }

    private void openNursing(View view) {
        Intent intent = new Intent(getApplicationContext(), emzirme.class);
        intent.putExtra("yonu", 8);
        intent.putExtra("emzir", true);
        intent.putExtra("yon", "Uyku");
        startActivity(intent);
        // This screen is closed after the new one starts, so it is not kept on the back stack.
        finish();
    }

    private void openGraph(View view) {
        Intent intent = new Intent(getApplicationContext(), GraphUyu.class);
        intent.putExtra("tipi", 3);
        startActivity(intent);
        finish();
    }

    /**
     * Called from the tap dialog. It deletes and reloads the same way as deleteRecord, and only
     * the toast text differs, with its leading space.
     */
    private void confirmDelete(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        db.delete(tableName, "id=" + ((String) ids.get(position)), null);
        loadRows();
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Sends the row's date, duration, time and id to addelete with dbn 11. onResume reloads the
     * page when the user comes back.
     */
    private void openEditRecord(int position, Dialog dialog, View view) {
        editIntent = new Intent(getApplicationContext(), addelete.class);
        editIntent.putExtra("ftarih", (String) dates.get(position));
        editIntent.putExtra("fsure", (String) durations.get(position));
        editIntent.putExtra("fsaat", (String) times.get(position));
        editIntent.putExtra("ID", (String) ids.get(position));
        editIntent.putExtra("dbn", 11);
        startActivity(editIntent);
        dialog.cancel();
    }

    private void showRecordOptions(AdapterView adapterView, View view, int position, long id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        ((TextView) dialog.findViewById(R.id.text)).setText(getString(R.string.napcan));
        dialog.findViewById(R.id.delb).setOnClickListener(v -> confirmDelete(position, dialog, v));
        dialog.findViewById(R.id.cancelb).setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.findViewById(R.id.editb).setOnClickListener(v -> openEditRecord(position, dialog, v));
        dialog.show();
    }

    /**
     * Replaces the four list fields with new empty lists; loadRows then clears and fills whichever
     * lists the fields hold at that time.
     */
    public void resetLists() {
        ids = null;
        times = null;
        dates = null;
        durations = null;
        ids = new ArrayList();
        times = new ArrayList();
        dates = new ArrayList();
        durations = new ArrayList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MActivity.class);
        // An existing MActivity is brought back and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispuyku);
        resetLists();
        prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Read with a default of 0, so a first start counts as state 0.
        playState = prefs.getInt("play", 0);
        pilCount = prefs.getInt("pil", 0);
        statusText = findViewById(R.id.sg);
        listView = findViewById(R.id.List);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        dbHelper = new DatabaseHelper(this);
        db = dbHelper.getWritableDatabase();
        try {
            isSibling = prefs.getBoolean("kardesim", isSibling);
        } catch (Exception e) {
            isSibling = false;
        }
        // The sibling profile keeps its records in a separate set of tables
        if (isSibling) {
            tableName = "userm11";
            tableName2 = "userm22";
            tableName3 = "userm33";
            tableName4 = "userm44";
            tableName5 = "userm55";
            tableName6 = "userm66";
            tableName7 = "userm77";
        } else {
            tableName = "userm";
            tableName2 = "userm2";
            tableName3 = "userm3";
            tableName4 = "userm4";
            tableName5 = "userm5";
            tableName6 = "userm6";
            tableName7 = "userm7";
        }
        activeTable = tableName7;
        playButton = findViewById(R.id.play);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Intent serviceIntent = new Intent(this, SongService.class);
        // A stored 0 is changed to 1 with the service stopped, so the screen then opens with
        // playback off and the play icon showing. The ringer mode is not changed here.
        if (playState == 0) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            stopService(serviceIntent);
            prefsEditor = prefs.edit();
            playState = 1;
            prefsEditor.putInt("play", 1);
            prefsEditor.commit();
        }
        // An emzirme instance is created only to run initCurrentTime and read its dateString. That
        // string becomes todayDate, which queryTotalMinutes uses to pick today's rows.
        emzirme helper = new emzirme();
        helper.initCurrentTime();
        todayDate = helper.dateString;
        playButton.setAnimation(scaleAnimation);
        findViewById(R.id.uyu).setAnimation(scaleAnimation);
        FrameLayout footerView = (FrameLayout) getLayoutInflater().inflate(R.layout.footerv, null);
        moreButton = footerView.findViewById(R.id.more);
        lessButton = footerView.findViewById(R.id.less);
        // The footer cannot be selected and sits after the rows, so the positions the list
        // handlers receive still match the indexes of the four lists.
        listView.addFooterView(footerView, null, false);
        moreButton.setOnClickListener(this::nextPage);
        lessButton.setOnClickListener(this::previousPage);
        // Must run after todayDate is set above.
        int minutes = queryTotalMinutes();
        totalMinutes = minutes;
        if (minutes > 0) {
            // Integer share of 1440 minutes: 90 minutes give 9000 / 1440 = 6 percent and 720 give
            // 50. For 90, totalText becomes "01:30".
            percent = minutes * 100 / 1440;
            totalText = twoDigits(totalMinutes / 60) + ":" + twoDigits(totalMinutes % 60);
        } else {
            // When the total is not above zero, the chart animates to 50 and totalText stays "0 ".
            percent = 50;
        }
        CircularProgressBar circle = findViewById(R.id.circularprogressbar2);
        circle.setboy(40);
        circle.setProgressAnimated(0, percent, new CircularProgressBar.ProgressListener() {
            @Override
            public void onAnimationFinished() {
                circle.setTitle(percent + "%");
                circle.setSubTitle(getString(R.string.toplam));
                statusText.setText(getString(R.string.buguntoplam) + "\n" + totalText + " " + getString(R.string.uyudu));
            }

            @Override
            public void onProgressChanged(int progress) {
                circle.setTitle(progress + "%");
                // During the animation the status line shows the running value. onAnimationFinished
                // then replaces it with the day's total.
                statusText.setText(progress + getString(R.string.dk));
            }

            @Override
            public void onAnimationStarted() {
            }
        });
        songSpinner = findViewById(R.id.spin);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.dizi, R.layout.spinor);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        songSpinner.setAdapter(spinnerAdapter);
        songSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                // Position 0 only saves the choice. A higher position also clicks the play button,
                // which runs togglePlayback: it starts playback from state 1 or stops it from
                // state 0.
                prefsEditor.putInt("song", position);
                prefsEditor.commit();
                if (position > 0) {
                    playButton.performClick();
                }
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });
        playButton.setOnClickListener(v -> togglePlayback(serviceIntent, v));
        findViewById(R.id.uyu).setOnClickListener(this::openNursing);
        findViewById(R.id.graf).setOnClickListener(this::openGraph);
        listView.setOnItemClickListener(this::showRecordOptions);
        listView.setOnItemLongClickListener(this::showLongPressOptions);
        // Runs last so that prefsEditor and tableName are already set.
        saveLastSession();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate, so the first page loads here, and again when the user returns from
        // the edit form. loadRows uses the current offset, so the page that was showing before
        // leaving is kept.
        loadRows();
        saveLastSession();
        super.onResume();
    }
}
