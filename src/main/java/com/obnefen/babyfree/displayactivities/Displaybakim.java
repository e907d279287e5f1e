/*
 * Lists care-type records for the current baby, fifteen at a time and newest first, and launches
 * the add, edit and graph screens. The "tip" extra picks the mode: mode 1 lists type 12 and 13
 * rows, any other mode lists 14 and 15, and setupViews shows only the matching add buttons.
 * loadList reads the page set by offset and pageEnd into five index-aligned lists, and nextPage
 * and previousPage shift that window and reload it. onResume reloads the page and the latest type
 * 12 to 15 record. A delete from either dialog removes a row by id and reloads the same page.
 */
package com.obnefen.babyfree.displayactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.bakimkayiti;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.graphs.GraphUyku;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import adapters.CareAdapter;

public class Displaybakim extends Activity {
    String tableName;
    /**
     * 2 is used only when the "babyid" preference is missing.
     */
    int babyId = 2;
    Intent editIntent;
    TextView titleText;
    TextView subtitleText;
    FloatingActionButton careFab;
    FloatingActionButton gameFab;
    FloatingActionButton walkFab;
    FloatingActionButton graphFab;
    FloatingActionButton diaperFab;
    Button moreButton;
    Button lessButton;
    FrameLayout footerView;
    /**
     * Paging state used as "LIMIT offset,pageEnd-offset": pageEnd is the end index of the page.
     * It starts at LIMIT 0,15. One nextPage gives LIMIT 15,15, which skips 15 rows and takes up
     * to 15.
     */
    int mode = 1;
    /**
     * offset counts the newest rows skipped. It changes only in steps of 15, so it is always a
     * multiple of 15.
     */
    int offset=0;
    int pageEnd=15;
    /**
     * rowCount counts the rows read by one loadList call and is set back to 0 at its end, so it
     * never carries over between pages.
     */
    int rowCount=0;
    /**
     * These hold the newest type 12 to 15 record, filled by loadLastEvent. They keep their
     * previous values, null at first, when no matching row exists.
     */
    String lastTime, lastDuration, lastDirection;
    String secondTime, secondDuration, secondDirection;
    /**
     * Only loadList uses this field; the two event loaders use local cursors.
     */
    Cursor cursor;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private ListView listView;
    private SQLiteDatabase database;
    /**
     * The five lists are parallel: index i in each belongs to the same row, and list positions
     * index into them. They have no initializer, so resetLists must create them before the first
     * loadList.
     */
    private ArrayList ids;
    private ArrayList directions;
    private ArrayList times;
    private ArrayList dates;
    private ArrayList durations;

    @Override
    protected void onResume() {
        // loadList runs here before super.onResume. On first start this follows onCreate, so the
        // lists, database and footer buttons already exist.
        loadList();
        loadLastEvent();
        loadSecondaryEvent();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the database opened in onCreate before the activity finishes.
        database.close();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbakim);
        // Creates the five lists; without this, the first loadList would find them null.
        resetLists();

        listView = findViewById(R.id.List);
        DbHelpers helper = new DbHelpers(Displaybakim.this);
        database = helper.getWritableDatabase();
        tableName = "babydata";
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // mode must be read before setupViews, which chooses the visible buttons by it, and before
        // loadList, which chooses the query by it.
        mode = getIntent().getExtras().getInt("tip");
        // setupViews adds the footer to listView, so listView must already be assigned. It also
        // creates moreButton and lessButton, which are wired just below.
        setupViews();
        babyId = prefs.getInt("babyid", babyId);
        moreButton.setOnClickListener(this::nextPage);
        lessButton.setOnClickListener(this::previousPage);

        walkFab.setOnClickListener(this::openWalkAdd);

        diaperFab.setOnClickListener(this::openDiaperAdd);

        gameFab.setOnClickListener(this::openGameAdd);
        careFab.setOnClickListener(this::openCareAdd);
        graphFab.setOnClickListener(this::openGraph);

        // A tap opens the dialog with an edit button, and a long press opens one with edit hidden.
        listView.setOnItemClickListener((parent, view, position, id) -> showItemDialog(parent, view, position, id));
        listView.setOnItemLongClickListener((parent, view, position, id) -> showItemMenu(parent, view, position, id));
        // onResume calls these two loaders again right after onCreate.
        loadLastEvent();
        loadSecondaryEvent();

    }

    private void showItemDialog(AdapterView parent, View view, final int position, long id) {
        final Dialog dialog = new Dialog(Displaybakim.this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");

        TextView text = dialog.findViewById(R.id.text);
        text.setText(getString(R.string.napcan));

        Button delete = dialog.findViewById(R.id.delb);
        delete.setOnClickListener(v -> deleteEntry(position, dialog, v));

        Button cancel = dialog.findViewById(R.id.cancelb);
        cancel.setOnClickListener(v -> dismissDialog(dialog, v));

        Button editB = dialog.findViewById(R.id.editb);
        editB.setOnClickListener(v -> editEntry(position, dialog, v));
        dialog.show();
    }

    private void nextPage(View view) {
        // There is no upper bound. Paging past the last row gives an empty query and an empty
        // list, and pressing less brings it back.
        resetLists();
        // offset and pageEnd move together by one page of 15. For example, 0,15 becomes 15,30.
        offset += 15;
        pageEnd +=15;
        loadList();
    }

    private void previousPage(View view) {
        // This only runs when offset is at least 10, so offset never goes below 0. Likewise
        // pageEnd never drops below its starting 15.
        if (offset > 9) {
            resetLists();
            offset -= 15;
            pageEnd -=15;
            loadList();
        }

    }

    private void loadLastEvent() {
        // The subquery finds the highest id among this baby's rows with tip 12 to 15, and the
        // outer query fetches that row. With no such rows MAX is NULL, "id = NULL" matches
        // nothing, and the fields stay unchanged.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE id = " +
                "(SELECT MAX(id) FROM " + tableName + " WHERE bebe = " + babyId + "  and  tip>11 and tip <16) ", null);

        if (cursor.moveToFirst()) {
            do {
                lastTime = cursor.getString(cursor.getColumnIndex("saatay"));
                lastDuration = cursor.getString(cursor.getColumnIndex("sure"));
                lastDirection = cursor.getString(cursor.getColumnIndex("yon"));
                // saatay is read first and then prefixed, giving "tarih saatay" with one space
                // between them.
                lastTime = cursor.getString(cursor.getColumnIndex("tarih")) + " " + lastTime;
            } while (cursor.moveToNext() == true);
        }
        cursor.close();

    }

    private void loadSecondaryEvent() {
        // Same query as loadLastEvent, with the results written to the second* fields.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE id = " +
                "(SELECT MAX(id) FROM  " + tableName + " WHERE bebe =  " + babyId + "  and  tip>11 and tip <16) ", null);

        if (cursor.moveToFirst()) {
            do {
                secondTime = cursor.getString(cursor.getColumnIndex("saatay"));
                secondDuration = cursor.getString(cursor.getColumnIndex("sure"));
                secondDirection = cursor.getString(cursor.getColumnIndex("yon"));
                secondTime = cursor.getString(cursor.getColumnIndex("tarih")) + " " + lastTime;
            } while (cursor.moveToNext() == true);
        }
        cursor.close();

    }

    private void openWalkAdd(View view) {
        Intent intent = new Intent(getApplicationContext(), bakimkayiti.class);
        // Each add button passes a label in "yon" and a type code in "yonu": 14 here, 13 for
        // diaper, 15 for game and 12 for care. These codes match the two tip ranges loadList
        // selects.
        intent.putExtra("yon", getString(R.string.gezi));
        intent.putExtra("yonu", 14);
        startActivity(intent);
    }

    private void openDiaperAdd(View view) {
        Intent intent = new Intent(getApplicationContext(), bakimkayiti.class);
        intent.putExtra("yon", getString(R.string.bez));
        intent.putExtra("yonu", 13);
        startActivity(intent);
    }

    private void openGameAdd(View view) {
        Intent intent = new Intent(getApplicationContext(), bakimkayiti.class);
        intent.putExtra("yon", getString(R.string.oyun));
        intent.putExtra("yonu", 15);
        startActivity(intent);
    }

    private void openCareAdd(View view) {
        Intent intent = new Intent(getApplicationContext(), bakimkayiti.class);
        intent.putExtra("yon", getString(R.string.bakim));
        intent.putExtra("yonu", 12);
        startActivity(intent);
    }

    private void openGraph(View view) {
        Intent intent = new Intent(getApplicationContext(), GraphUyku.class);
        // The graph screen always receives "tipi" 13, whichever mode is active.
        intent.putExtra("tipi", 13);
        startActivity(intent);
    }

    private void editEntry(int position, Dialog dialog, View view) {
        editIntent = new Intent(getApplicationContext(), EditDelete.class);
        editIntent.putExtra("ID", (String) ids.get(position));
        // "dbn" is 12 for every row, whatever its tip.
        editIntent.putExtra("dbn", 12);
        startActivity(editIntent);
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private void deleteEntry(int position, Dialog dialog, View view) {
        // The time is read for the toast before the delete. loadList then rebuilds the same offset
        // window, so later rows move up by one and the page can gain a row from the next page.
        Toast.makeText(getApplicationContext(), (String) times.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id" + "=" + (String) ids.get(position), null);
        loadList();
        dialog.cancel();
    }

    private void loadList() {
        if (mode == 1) {
            // Mode 1 selects tip 12 and 13. The count pageEnd - offset is always 15: after two
            // nextPage calls, offset 30 and pageEnd 45 give LIMIT 30,15, the 31st to 45th newest
            // rows.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE bebe =  " + babyId + "  and  tip>11 and tip <14 ORDER BY id DESC LIMIT " + offset + "," + (pageEnd - offset) + " ", null);
        } else {
            cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE  bebe =" + babyId + "  and tip>13 and tip <16 ORDER BY id DESC LIMIT " + offset + "," + (pageEnd - offset) + " ", null);
        }
        // After a paging step resetLists has already replaced these lists, so the clear matters
        // mainly for onResume and delete reloads.
        ids.clear();
        directions.clear();
        times.clear();
        dates.clear();
        durations.clear();

        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));

                directions.add(cursor.getString(cursor.getColumnIndex("yon")));

                dates.add(cursor.getString(cursor.getColumnIndex("tarih")));

                times.add(cursor.getString(cursor.getColumnIndex("saatay")));

                durations.add(cursor.getString(cursor.getColumnIndex("sure")));
                rowCount += 1;
            } while (cursor.moveToNext() == true);
        }

        // A new adapter is built on every load from the current list objects.
        CareAdapter adapter = new CareAdapter(this, ids,
                directions, dates, times, durations);
        listView.setAdapter(adapter);
        cursor.close();
        // Paging buttons only appear once a full page has been loaded
        if (rowCount > 14) {
            lessButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        }
        rowCount=0;
    }

    private boolean showItemMenu(AdapterView parent, View view, final int position, long id) {
        final Dialog dialog = new Dialog(Displaybakim.this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");

        TextView text = dialog.findViewById(R.id.text);
        text.setText(getString(R.string.napcan));

        Button delete = dialog.findViewById(R.id.delb);
        delete.setOnClickListener(v -> confirmDelete(position, dialog, v));

        Button cancel = dialog.findViewById(R.id.cancelb);
        cancel.setOnClickListener(v -> dismissDialogAction(dialog, v));

        Button editB = dialog.findViewById(R.id.editb);
        // INVISIBLE hides the edit button but keeps its space, so the long-press dialog offers
        // only delete and cancel.
        editB.setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    void setupViews() {

        gameFab = findViewById(R.id.oyun);
        careFab = findViewById(R.id.dus);
        walkFab = findViewById(R.id.gez);
        graphFab = findViewById(R.id.graf);
        diaperFab = findViewById(R.id.bez);
        Animation animy = AnimationUtils.loadAnimation(this, R.anim.anime);
        titleText = findViewById(R.id.textView2);
        subtitleText = findViewById(R.id.textView15);
        // The footer is added with isSelectable false, so taps on it never reach the item
        // listeners, and no position points past the lists.
        footerView = (FrameLayout) this.getLayoutInflater().inflate(R.layout.footerv, null);
        moreButton = footerView.findViewById(R.id.more);
        lessButton = footerView.findViewById(R.id.less);
        listView.addFooterView(footerView, null, false);
        // The FABs left visible match the types each mode lists. Mode 1 keeps care (12) and diaper
        // (13). Mode 2 keeps walk (14) and game (15). Any other mode hides all of them.
        if (mode == 1) {
            walkFab.setVisibility(View.GONE);
            gameFab.setVisibility(View.GONE);
            careFab.setAnimation(animy);
            diaperFab.setAnimation(animy);

        } else {
            // Mode 2 also replaces the title and subtitle texts. Mode 1 keeps the texts from the
            // layout.
            if (mode == 2) {
                careFab.setVisibility(View.GONE);
                graphFab.setVisibility(View.GONE);
                diaperFab.setVisibility(View.GONE);
                walkFab.setAnimation(animy);
                gameFab.setAnimation(animy);
                titleText.setText(getString(R.string.basaktivite));
                subtitleText.setText(getString(R.string.aktivitetip));
            } else {
                graphFab.setVisibility(View.GONE);
                careFab.setVisibility(View.GONE);
                diaperFab.setVisibility(View.GONE);
                walkFab.setVisibility(View.GONE);
                gameFab.setVisibility(View.GONE);
            }

        }

    }

    public void resetLists() {
        // All five lists are replaced with new empty objects instead of being cleared.
        ids = null;
        times = null;
        dates = null;
        durations = null;
        directions = null;
        ids = new ArrayList();
        times = new ArrayList();
        dates = new ArrayList();
        durations = new ArrayList();
        directions = new ArrayList();

    }

    private static void dismissDialogAction(Dialog dialog, View view) {
        dialog.cancel();
    }

    private void confirmDelete(int position, Dialog dialog, View view) {
        // Same steps as deleteEntry, except the toast has no space between the time and the
        // message.
        Toast.makeText(getApplicationContext(), (String) times.get(position) + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id" + "=" + (String) ids.get(position), null);
        loadList();
        dialog.cancel();
    }

}
