/*
 * Lists stored entries from one SQLite table a page at a time and lets the user delete or edit
 * them. onCreate opens the database, picks a set of table names from the kardesim preference and
 * adds a footer holding the paging buttons. It then wires the click handlers and calls loadEntries
 * and loadLastEntry; onResume calls both again on every return. loadEntries fills five parallel
 * lists in which index i describes the same row, and the delete and edit handlers use the clicked
 * list position directly as that index. loadLastEntry copies the newest matching row's time,
 * duration and side into the ayarXML preferences.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.resources.DatabaseHelper;
import helpers.EntryAdapter;

public class Displaykati extends Activity {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Filled together by loadEntries, so entry i of each list belongs to the same database row.
     * They must always be cleared and appended in step, or a click position would mix fields from
     * different rows.
     */
    private ArrayList idList, sideList, timeList, dateList, durationList;
    private ListView listView;
    /**
     * Read from the kardesim preference in onCreate. True selects the table names ending in
     * doubled digits, false the plain ones.
     */
    boolean siblingMode;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Intent editIntent;
    String tableName, tableName2, table3, table4 ,table5 ,table6, table7;
    String todayDate = "";
    /**
     * pageOffset is the number of rows skipped and pageLimit the index just past the page, so
     * SQLite's "LIMIT a,b" gets pageOffset and pageLimit - pageOffset rows.
     */
    int pageOffset = 0;
    int pageLimit = 15;
    /**
     * Counts the rows fetched by the current loadEntries call; the end of each call sets it back
     * to 0.
     */
    int rowCount = 0;
    TextView statusTextG;
    TextView statusTextL;
    Button moreButton;
    Button lessButton;
    /**
     * Kept between calls to loadLastEntry, so when its query finds no row the previous values
     * (null at first) are written to the preferences again.
     */
    String lastTime, lastSure, lastSide;

    @Override
    protected void onResume() {
        // Reloads the list whenever the screen returns, so a row changed in the screen opened by
        // openEditEntry shows its new values. On first start this runs right after the loads in
        // onCreate.
        loadEntries();
        loadLastEntry();
        super.onResume();
    }

    private void loadEntries() {

        // Fetches the current page, newest id first, keeping rows whose tip is below 3 and whose
        // ad is not 3. Example: offset 15 and limit 30 give LIMIT 15,15, which is the 16th to 30th
        // matching row.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE tip<3 and ad!=" + 3 + " ORDER BY id DESC LIMIT " + pageOffset + "," + (pageLimit - pageOffset) + " ", null);

        // Cleared first so a reload, for example after a delete, replaces the previous rows
        // instead of appending to them. clear needs non-null lists, which resetLists in onCreate
        // provides.
        idList.clear();
        sideList.clear();
        timeList.clear();
        dateList.clear();
        durationList.clear();

        if (cursor.moveToFirst()) {
            do {
                idList.add(cursor.getString(cursor.getColumnIndex("id")));
                sideList.add(cursor.getString(cursor.getColumnIndex("yon")));
                dateList.add(cursor.getString(cursor.getColumnIndex("tarih")));
                timeList.add(cursor.getString(cursor.getColumnIndex("saat")));
                durationList.add(cursor.getString(cursor.getColumnIndex("sure")));

                rowCount++;

            } while (cursor.moveToNext());

        }

        // A new adapter is set on each load, so the list shows exactly the rows just fetched.
        EntryAdapter adapter = new EntryAdapter(this, idList, sideList, dateList, timeList, durationList);
        listView.setAdapter(adapter);

        cursor.close();

        // Only a full page of 15 rows (more than 14) makes both paging buttons visible; a shorter
        // page leaves them as they were.
        if (rowCount > 14) {
            lessButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        }

        rowCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kati);

        listView = findViewById(R.id.List);

        dbHelper = new DatabaseHelper(this);
        // Stays open for the activity's life; loadEntries, both delete handlers and loadLastEntry
        // all use it.
        database = dbHelper.getWritableDatabase();

        // Has to run before the first loadEntries, which calls clear on these lists.
        resetLists();

        FloatingActionButton toplamFab = findViewById(R.id.solem);
        FloatingActionButton biberFab = findViewById(R.id.pomp);
        FloatingActionButton yemekFab = findViewById(R.id.sagem);


        preferences = getSharedPreferences("ayarXML", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // getBoolean throws ClassCastException if kardesim holds a non-boolean value, and the
        // catch then falls back to false. The default passed here is siblingMode's initial false.
        try {
            siblingMode = preferences.getBoolean("kardesim", siblingMode);

        } catch (Exception ignored) {
            siblingMode = false;
        }
        // The chosen tableName decides which table every query and delete in this class touches.
        if (siblingMode) {
            tableName = "userm11";
            tableName2 = "userm22";
            table3 = "userm33";
            table4 = "userm44";
            table5 = "userm55";
            table6 = "userm66";
            table7 = "userm77";

        } else {
            tableName = "userm";
            tableName2 = "userm2";
            table3 = "userm3";
            table4 = "userm4";
            table5 = "userm5";
            table6 = "userm6";
            table7 = "userm7";
        }

        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.anime);

        // dateText is read only after updateDateTime has run on the new object.
        emzirmek dateTimeObj = new emzirmek();
        dateTimeObj.updateDateTime();
        todayDate = dateTimeObj.dateText;


        LayoutInflater inflater = getLayoutInflater();
        FrameLayout footerView = (FrameLayout) inflater.inflate(R.layout.footerv, null);

        moreButton = footerView.findViewById(R.id.more);
        lessButton = footerView.findViewById(R.id.less);

        // The footer is added before loadEntries first calls setAdapter; older Android versions
        // reject addFooterView once an adapter is set. It is not selectable, so it is never
        // reported as a row.
        listView.addFooterView(footerView, null, false);

        // Both paging buttons sit in the footer, so they appear after the last row of every page.
        moreButton.setOnClickListener(this::nextPage);
        lessButton.setOnClickListener(this::previousPage);

        statusTextG = findViewById(R.id.sg);
        statusTextL = findViewById(R.id.sl);

        yemekFab.setAnimation(myAnim);
        biberFab.setAnimation(myAnim);

        yemekFab.setOnClickListener(this::openFoodScreen);
        biberFab.setOnClickListener(this::openBiberScreen);
        toplamFab.setOnClickListener(this::openFoodFabScreen);


        // A short click opens the dialog with delete, cancel and edit; a long click opens the same
        // layout with edit hidden.
        listView.setOnItemClickListener(this::onEntryClicked);
        listView.setOnItemLongClickListener(this::showItemOptions);


        // First load, done once the views, table name and listeners are ready.
        loadEntries();
        loadLastEntry();
    }

    /**
     * Worked numbers from the start: offset 0, limit 15 becomes offset 15, limit 30, and a second
     * press gives 30 and 45, so every page holds the next 15 rows.
     */
    private void nextPage(View view) {
        // Gives loadEntries new lists to fill for the next window.
        resetLists();
        pageOffset = pageLimit;
        pageLimit = pageOffset + 15;
        loadEntries();
    }

    /**
     * Both numbers step back by one page of 15 only while the offset is above 9, so this never
     * takes it below 0. For example 15,30 becomes 0,15, and from there the button does nothing.
     */
    private void previousPage(View view) {
        if (pageOffset > 9) {
            resetLists();
            pageOffset = pageOffset - 15;
            pageLimit = pageLimit - 15;
            loadEntries();
        }
    }

    /**
     * Returns true to consume the long click, so the short-click handler does not also run.
     */
    private boolean showItemOptions(AdapterView parent, View view, int position, long rowid) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView txt = dialog.findViewById(R.id.text);
        txt.setText(getString(R.string.napcan));
        Button dialogButton = dialog.findViewById(R.id.delb);
        dialogButton.setOnClickListener(viewer -> {

            deleteEntryAlt(position, dialog, viewer);

        });

        Button dismisButton = dialog.findViewById(R.id.cancelb);
        dismisButton.setOnClickListener(viewer -> {
            dismissDialog(dialog, viewer);

        });

        Button editButton = dialog.findViewById(R.id.editb);
        // INVISIBLE hides the edit button but keeps its space, so this dialog has the same layout
        // size as the short-click one.
        editButton.setVisibility(View.INVISIBLE);
        dialog.show();

        return true;
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Opens emzirme with emzir false, the ekgida label as yon and yonu 4; openFoodFabScreen sends
     * the same three extras.
     */
    private void openFoodScreen(View view) {
        Intent intent = new Intent(getApplicationContext(), emzirme.class);
        intent.putExtra("emzir", false);
        intent.putExtra("yon", getString(R.string.ekgida));
        intent.putExtra("yonu", 4);
        startActivity(intent);
    }

    /**
     * Opens the same screen as openFoodScreen but with the biber label and yonu 0.
     */
    private void openBiberScreen(View view) {
        Intent intent = new Intent(getApplicationContext(), emzirme.class);
        intent.putExtra("emzir", false);
        intent.putExtra("yon", getString(R.string.biber));
        intent.putExtra("yonu", 0);
        startActivity(intent);
    }

    private void openFoodFabScreen(View view) {
        Intent intent = new Intent(getApplicationContext(), emzirme.class);
        intent.putExtra("emzir", false);
        intent.putExtra("yon", getString(R.string.ekgida));
        intent.putExtra("yonu", 4);
        startActivity(intent);
    }

    /**
     * Works only because the footer comes after every row and is not selectable. Example: a click
     * on the third row gives position 2, so idList.get(2) holds the id of the row to delete.
     */
    private void deleteEntry(int position, Dialog dialog, View view) {
        // The time is read before loadEntries, which clears the lists.
        Toast.makeText(getApplicationContext(), timeList.get(position) + " " +
                getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id=" + idList.get(position), null);
        // After the reload the lists and adapter no longer hold the deleted row, so later
        // positions line up with the list again.
        loadEntries();
        dialog.cancel();
    }

    private void onEntryClicked(AdapterView parent, View view, int position, long rowid) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView txt = dialog.findViewById(R.id.text);
        txt.setText(getString(R.string.napcan));

        Button dialogButton = dialog.findViewById(R.id.delb);
        dialogButton.setOnClickListener(viewer -> deleteEntry(position, dialog, viewer));

        Button dismisButton = dialog.findViewById(R.id.cancelb);
        dismisButton.setOnClickListener(viewer -> dismissDialogView(dialog, viewer));

        Button editButton = dialog.findViewById(R.id.editb);
        editButton.setOnClickListener(viewer -> openEditEntry(position, dialog, viewer));

        dialog.show();
    }

    private static void dismissDialogView(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Sends the row's date, duration, time, id and side to addelete with dbn 1. The String casts
     * work because loadEntries fills the lists only with values from getString.
     */
    private void openEditEntry(int position, Dialog dialog, View view) {
        editIntent = new Intent(getApplicationContext(), addelete.class);
        editIntent.putExtra("ftarih", (String) dateList.get(position));
        editIntent.putExtra("fsure", (String) durationList.get(position));
        editIntent.putExtra("fsaat", (String) timeList.get(position));
        editIntent.putExtra("ID", (String) idList.get(position));
        editIntent.putExtra("yon", (String) sideList.get(position));
        editIntent.putExtra("dbn", 1);
        startActivity(editIntent);
        dialog.cancel();
    }

    /**
     * Deletes a row like deleteEntry; it serves the long-click dialog, and its toast puts no space
     * between the time and the message.
     */
    private void deleteEntryAlt(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), timeList.get(position) + getString(R.string.silindi),
                Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id=" + idList.get(position), null);
        loadEntries();
        dialog.cancel();
    }

    private void loadLastEntry() {

        // AND binds tighter than OR in SQL, so the subquery takes the largest id among rows with
        // tip=1 and ad=0, or with ad=4 and any tip. The outer query returns the row with that id,
        // or none when no row matches.
        String query = "SELECT * FROM " + tableName + " WHERE id = (SELECT MAX(id) FROM " + tableName + " WHERE tip=1 and ad=0 OR ad=4) ";
        Cursor cursor = null;

        cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {

                lastTime = cursor.getString(cursor.getColumnIndex("saat"));
                lastSure = cursor.getString(cursor.getColumnIndex("sure"));
                lastSide = cursor.getString(cursor.getColumnIndex("yon"));


            } while (cursor.moveToNext());

        }
        cursor.close();
        // Stored under surek, tarzk and zamank; commit writes them synchronously before it
        // returns.
        preferencesEditor.putString("surek", lastSure);
        preferencesEditor.putString("tarzk", lastSide);
        preferencesEditor.putString("zamank", lastTime);
        preferencesEditor.commit();

    }

    /**
     * Replaces each list with a new empty instance rather than clearing the old one.
     */
    public void resetLists() {
        idList = null;
        timeList = null;
        dateList = null;
        durationList = null;
        sideList = null;
        idList = new ArrayList<>();
        timeList = new ArrayList<>();
        dateList = new ArrayList<>();
        durationList = new ArrayList<>();
        sideList = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MActivity is started with FLAG_ACTIVITY_CLEAR_TOP, so
        // if it already runs in the task the activities above it are removed; then this one
        // finishes.
        super.onBackPressed();
        Intent intent = new Intent(this, MActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
