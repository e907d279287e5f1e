/*
 * Shows one baby's feeding records from the babydata table: a progress ring with today's tip=5
 * minutes split by the share of ad=1 rows, and a paged list of tip 3 to 5 rows. onCreate reads
 * babyId from preferences, opens the database, builds the views and lists, then computes today's
 * totals before starting the ring animation. loadEntries and loadLastEntry run again on every
 * resume, so rows added or edited in other screens show up. offset and limit are shared by
 * loadEntries and the two paging handlers. The five parallel lists hold one column each, indexed
 * by list position. A tap on a row offers delete or edit, and a long press offers delete only.
 */
package com.obnefen.babyfree.displayactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnefen.babyfree.CircularProgressBar;
import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.MActiviti;
import com.obnefen.babyfree.activities.emzirkayit;
import com.obnefen.babyfree.activities.katiuyku;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;
import com.obnefen.babyfree.graphs.GraphUyku;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import adapters.EntryListAdapter;

public class Displayemzirmen extends Activity {
    Button moreButton;
    Button lessButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    String tableName;
    CircularProgressBar progressBar;
    FloatingActionButton leftButton;
    FloatingActionButton rightButton;
    FloatingActionButton pumpButton;
    String lastDuration;
    String lastTime;
    String lastSide;
    private SQLiteDatabase database;
    /**
     * These lists stay in step: index i of each list holds one column of the same row, and that
     * index is the row's position in the list view. They are null until clearLists first runs.
     */
    private ArrayList ids, sides, times, dates, durations;
    private ListView listView;

    Intent intent;
    /**
     * The share of the ring, 0 to 100 when rightMinutes does not exceed totalMinutes. It is set
     * once in onCreate and is not recomputed on resume.
     */
    int percentDone;
    /**
     * totalMinutes minus rightMinutes, for example 120 - 30 = 90. It appears beside the
     * R.string.sol label once the ring animation ends.
     */
    int remainingMinutes;

    TextView rightText;
    TextView leftText;
    int screenHeight;
    int screenWidth;
    String todayDate = "";
    /**
     * Default used only when the "babyid" preference is missing. onCreate replaces it before any
     * query runs.
     */
    int babyId = 2;
    int totalMinutes = 1;
    int rightMinutes = 0;
    /**
     * offset is the first row of the page and limit the end index, so "LIMIT offset,limit-offset"
     * asks for one page of 15 rows. The first page is 0,15.
     */
    int offset = 0;
    int limit = 15;
    int entryCount = 0;

    /**
     * Removes the row at the tapped position by its id, then reloads the current page so the lists
     * and adapter match the table again. The toast reads times before the reload replaces its
     * contents.
     */
    private void deleteEntry(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), times.get(position) + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id=" + ids.get(position), null);
        loadEntries();
        dialog.cancel();
    }

    /**
     * Lets a tap on the header open the same screen as the right button.
     */
    private void clickRightButton(View view) {
        rightButton.performClick();
    }

    private void loadLastEntry() {
        // Takes this baby's tip=5 row with the largest id. If several rows match, the last one
        // read wins. With no match the three last* fields keep their previous values, which are
        // null on the first load.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE id = (SELECT MAX(id) FROM  " + tableName + " WHERE  bebe = " + babyId + "  and  tip=5 ) ", null);
        if (cursor.moveToFirst()) {
            do {
                lastTime = cursor.getString(cursor.getColumnIndex("saatay"));
                lastDuration = cursor.getString(cursor.getColumnIndex("sure"));
                lastSide = cursor.getString(cursor.getColumnIndex("yon"));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void loadEntries() {
        // Selects this baby's tip 3, 4 and 5 rows, newest id first. SQLite's LIMIT a,b means skip
        // a rows and return b, and b is limit-offset, which stays 15 because both paging methods
        // move offset and limit together.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE bebe =  " + babyId + "  and  tip>2 and tip<6 ORDER BY id DESC LIMIT " + offset + "," + (limit - offset) + " ", null);
        ids.clear();
        sides.clear();
        times.clear();
        dates.clear();
        durations.clear();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                sides.add(cursor.getString(cursor.getColumnIndex("yon")));
                dates.add(cursor.getString(cursor.getColumnIndex("tarih")));
                times.add(cursor.getString(cursor.getColumnIndex("saatay")));
                durations.add(cursor.getString(cursor.getColumnIndex("sure")));
                // Counts the rows of this load only, because it is reset to 0 below. A full page
                // of 15 passes the > 14 check.
                entryCount++;
            } while (cursor.moveToNext());
        }

        // A new adapter is built on every load, so it always holds the current list objects,
        // including those clearLists swapped in.
        EntryListAdapter adapter = new EntryListAdapter(this, ids, sides, dates, times, durations);
        listView.setAdapter(adapter);
        cursor.close();

        // Paging buttons appear once a full page has been loaded
        if (entryCount > 14) {
            lessButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        }
        entryCount = 0;
    }

    /**
     * Returns today's total tip=5 minutes. As a side effect it sets rightMinutes from the rows with
     * ad=1. SUM(topsure) goes through integer division by 60, so 150 becomes 2. An aggregate
     * without GROUP BY always returns one row, so moveToFirst succeeds even when nothing matches.
     */
    private int computeTodayMinutes() {
        Cursor cursor = database.rawQuery("SELECT SUM(topsure) FROM " + tableName + " WHERE  bebe = " + babyId + "  and  tip = 5 and ad=1 and  tarih = '" + todayDate + "'", null);
        if (cursor.moveToFirst()) {
            rightMinutes = cursor.getInt(0);
            rightMinutes = rightMinutes / 60;
            cursor.close();
        } else {
            rightMinutes = 1;
        }

        // This sum drops the ad=1 filter and takes all of today's tip=5 rows for this baby. For
        // example, topsure values 1800 and 5400 add to 7200, which is returned as 120 minutes.
        Cursor totalCursor = database.rawQuery("SELECT SUM(topsure) FROM " + tableName + "  WHERE bebe =  " + babyId + "  and  tip=5 and tarih = '" + todayDate + "'", null);
        if (totalCursor.moveToFirst()) {
            int totalDuration = totalCursor.getInt(0);
            totalCursor.close();
            return totalDuration / 60;
        }
        return 1;
    }

    /**
     * The new offset is the old limit, and the end moves on by one page of 15. From 0,15 this
     * moves to 15,30.
     */
    private void nextPage(View view) {
        // clearLists hands loadEntries new list objects, which loadEntries then fills with the
        // next page.
        clearLists();
        offset = limit;
        limit = limit + 15;
        loadEntries();
    }

    /**
     * Both values step back by one page of 15. The offset > 9 check keeps offset from going below
     * zero. From 15,30 this gives 0,15.
     */
    private void previousPage(View view) {
        if (offset > 9) {
            clearLists();
            offset = offset - 15;
            limit = limit - 15;
            loadEntries();
        }
    }

    private static void cancelEntryDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Uses the same dialog as a tap, but with edit hidden. Returning true consumes the long press,
     * so the item click listener does not also run.
     */
    private boolean showItemMenu(AdapterView parent, View view, int position, long id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView promptText = dialog.findViewById(R.id.text);
        promptText.setText(getString(R.string.napcan));
        Button deleteButton = dialog.findViewById(R.id.delb);
        deleteButton.setOnClickListener(clickView -> deleteEntry(position, dialog, clickView));
        Button cancelButton = dialog.findViewById(R.id.cancelb);
        cancelButton.setOnClickListener(clickView -> cancelEntryDialog(dialog, clickView));
        Button editButton = dialog.findViewById(R.id.editb);
        editButton.setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    /**
     * Opens emzirkayit with emzir true, yonu 1 and the R.string.meme label. It then finishes this
     * activity, so going back from there does not return to this instance.
     */
    private void openFeedingActivity(View view) {
        Intent intent = new Intent(getApplicationContext(), emzirkayit.class);
        intent.putExtra("emzir", true);
        intent.putExtra("yon", getString(R.string.meme));
        intent.putExtra("yonu", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Opens katiuyku with emzir false and yonu 3 but leaves this activity open. onResume reloads
     * the list on return.
     */
    private void openPumpActivity(View view) {
        Intent pumpIntent = new Intent(getApplicationContext(), katiuyku.class);
        pumpIntent.putExtra("emzir", false);
        pumpIntent.putExtra("yon", getString(R.string.pompa));
        pumpIntent.putExtra("yonu", 3);
        startActivity(pumpIntent);
    }

    /**
     * tipi 5 matches the tip=5 rows that the ring sums.
     */
    private void openGraph(View view) {
        Intent graphIntent = new Intent(getApplicationContext(), GraphUyku.class);
        graphIntent.putExtra("tipi", 5);
        startActivity(graphIntent);
    }

    /**
     * Works like deleteEntry but names the table literally, which is the same value as tableName,
     * and puts a space in the toast.
     */
    private void deleteRecord(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), times.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete("babydata", "id=" + ids.get(position), null);
        loadEntries();
        dialog.cancel();
    }

    private static void cancelRecordDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Passes the row id as a string and dbn 5 to EditDelete, then closes the dialog. The list
     * refreshes in onResume when this activity comes back.
     */
    private void openEditor(int position, Dialog dialog, View view) {
        intent = new Intent(getApplicationContext(), EditDelete.class);
        intent.putExtra("ID", (String) ids.get(position));
        intent.putExtra("dbn", 5);
        startActivity(intent);
        dialog.cancel();
    }

    /**
     * On a plain tap all three dialog buttons are active. position is captured by the lambdas and
     * indexes the lists as they stand when the dialog opened.
     */
    private void showItemDialog(AdapterView parent, View view, int position, long id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView promptText = dialog.findViewById(R.id.text);
        promptText.setText(getString(R.string.napcan));
        Button deleteButton = dialog.findViewById(R.id.delb);
        deleteButton.setOnClickListener(clickView -> deleteRecord(position, dialog, clickView));
        Button cancelButton = dialog.findViewById(R.id.cancelb);
        cancelButton.setOnClickListener(clickView -> cancelRecordDialog(dialog, clickView));
        Button editButton = dialog.findViewById(R.id.editb);
        editButton.setOnClickListener(clickView -> openEditor(position, dialog, clickView));
        dialog.show();
    }

    /**
     * Swaps each list for a new empty one instead of clearing it. An adapter built earlier keeps
     * its old lists until loadEntries sets a new one built on these.
     */
    public void clearLists() {
        ids = null;
        times = null;
        dates = null;
        durations = null;
        sides = null;
        ids = new ArrayList<>();
        times = new ArrayList<>();
        dates = new ArrayList<>();
        durations = new ArrayList<>();
        sides = new ArrayList<>();
    }

    /**
     * Needs listView already assigned, because the footer is added to it. Adding the footer here
     * places it before loadEntries first sets an adapter.
     */
    void initViews() {
        leftButton = this.findViewById(R.id.solem);
        pumpButton = this.findViewById(R.id.pomp);
        rightButton = this.findViewById(R.id.sagem);
        // One Animation instance is shared by all three buttons.
        Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.anime);
        rightText = this.findViewById(R.id.sg);
        leftText = this.findViewById(R.id.sl);

        rightButton.setAnimation(scaleAnim);
        leftButton.setAnimation(scaleAnim);
        pumpButton.setAnimation(scaleAnim);

        // The footer is inflated without a parent and attached through addFooterView, as a row
        // that cannot be selected, so a tap beside its buttons reads no list position.
        FrameLayout footerLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.footerv, null);
        moreButton = footerLayout.findViewById(R.id.more);
        lessButton = footerLayout.findViewById(R.id.less);
        listView.addFooterView(footerLayout, null, false);

        progressBar = this.findViewById(R.id.circularprogressbar2);
        progressBar.setboy(40);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // Scale the progress bar text to the screen width
        if (screenWidth < 500) {
            progressBar.setboy(25);
            progressBar.setsubboy(15);
        } else if (screenWidth > 500 && screenWidth < 720) {
            progressBar.setboy(35);
            progressBar.setsubboy(25);
        } else {
            progressBar.setboy(45);
            progressBar.setsubboy(35);
        }
        LinearLayout headerLayout = this.findViewById(R.id.tepe);
        headerLayout.setOnClickListener(this::clickRightButton);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. MActiviti is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, which brings an existing instance in the task forward and
        // closes the activities above it.
        super.onBackPressed();
        Intent mainIntent = new Intent(this, MActiviti.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emzir);
        prefs = this.getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Read before any query, because every query filters bebe by babyId.
        babyId = prefs.getInt("babyid", babyId);
        // Found before initViews, which attaches the footer to it.
        listView = this.findViewById(R.id.List);
        database = new DbHelpers(this).getWritableDatabase();
        tableName = "babydata";
        initViews();
        // Creates the lists before loadEntries and the dialogs use them; until then they are null.
        clearLists();
        Tarihne dateHelper = new Tarihne();
        dateHelper.tarih();
        // todayDate must be set before computeTodayMinutes, which compares tarih with it.
        todayDate = dateHelper.gun;
        totalMinutes = computeTodayMinutes();

        // rightMinutes as a share of the total: 30 of 120 gives 25. With 0 total minutes the share
        // falls back to 50, which avoids dividing by zero.
        if (totalMinutes > 0) {
            percentDone = (rightMinutes * 100 / totalMinutes);
        } else {
            percentDone = 50;
        }

        remainingMinutes = totalMinutes - rightMinutes;

        moreButton.setOnClickListener(v -> nextPage(v));
        lessButton.setOnClickListener(v -> previousPage(v));

        // The ring animates from 0 to percentDone. During the run, onProgressChanged writes the
        // raw progress value into the title and both side texts. onAnimationFinished then replaces
        // them with the real minute counts.
        progressBar.setProgressAnimated(0, percentDone, new CircularProgressBar.ProgressListener() {
            @Override
            public void onAnimationFinished() {
                progressBar.setTitle(totalMinutes + " " + getString(R.string.dk));
                progressBar.setSubTitle(getString(R.string.toplam));
                rightText.setText(getString(R.string.sag) + " \n" + rightMinutes + " " + getString(R.string.dk));
                leftText.setText(getString(R.string.sol) + " \n" + remainingMinutes + " " + getString(R.string.dk));
            }

            @Override
            public void onAnimationStarted() {

            }

            @Override
            public void onProgressChanged(int progress) {
                progressBar.setTitle("" + progress);
                rightText.setText(getString(R.string.sag) + " \n" + progress + " " + getString(R.string.dk));
                leftText.setText(getString(R.string.sol) + " \n" + progress + " " + getString(R.string.dk));
            }
        });

        rightButton.setOnClickListener(v -> openFeedingActivity(v));
        pumpButton.setOnClickListener(v -> openPumpActivity(v));
        leftButton.setOnClickListener(v -> openGraph(v));
        // A tap opens the full dialog, and a long press opens the delete-only one.
        listView.setOnItemClickListener((parent, view, position, id) -> showItemDialog(parent, view, position, id));
        listView.setOnItemLongClickListener((parent, view, position, id) -> showItemMenu(parent, view, position, id));
        loadEntries();
        loadLastEntry();
    }

    @Override
    protected void onResume() {
        // Reloads after returning from the add and edit screens. offset and limit are kept, so the
        // same page is shown again.
        loadEntries();
        loadLastEntry();
        super.onResume();
    }
}
