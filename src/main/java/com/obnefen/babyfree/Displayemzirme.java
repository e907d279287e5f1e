/*
 * An activity that lists feeding records from a SQLite table, 15 at a time, above a ring that
 * summarises today's minutes. onCreate picks the table set from the "kardesim" preference and sums
 * today's minutes. It animates the ring to the right side's percentage, wires the buttons and
 * list, loads the first page, and saves the latest session into preferences. Five parallel lists
 * hold the loaded rows, and a list position indexes all of them. Tapping a row offers delete, edit
 * or cancel; a long press offers only delete or cancel. onResume reloads the list and the last
 * session each time the screen returns.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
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
import app.resources.EntryListAdapter;

public class Displayemzirme extends Activity {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private ListView listView;
    int totalMinutes =1;
    int rightMinutes =0;
    int remainingMinutes =0;
    /**
     * pageOffset and pageEnd bound the current page; their difference, 15, is the number of rows
     * asked for.
     */
    int pageOffset =0;
    int pageEnd =15;
    int screenWidth;
    int screenHeight;
    int percent;
    /**
     * Counts the rows read by one loadEntries call; it is reset to 0 at the end of that call.
     */
    int rowCount=0;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String date="";
    String tableName;
    String table2Name;
    String table3Name;
    String table4Name;
    String table5Name;
    String table6Name;
    String table7Name;
    boolean twinMode;
    Intent editIntent;
    Button lessButton;
    Button moreButton;
    String duration;
    String startTime;
    String side;

    /**
     * Parallel lists: index i in each belongs to the same database row and to list position i.
     */
    private ArrayList ids;
    private ArrayList sides;
    private ArrayList times;
    private ArrayList dates;
    private ArrayList durations;
    TextView rightTimeView;
    TextView leftTimeView;

    /**
     * Must run before the first loadEntries, which calls clear on these lists and would fail on
     * null.
     */
    public void resetLists(){


        ids  =null;
        times=null;
        dates=null;
        durations=null;
        sides=null;

        ids  = new  ArrayList();
        times= new  ArrayList();
        dates= new  ArrayList();
        durations= new  ArrayList();
        sides= new ArrayList();

    }

    /**
     * super.onBackPressed finishes this activity. MActivity is then started with CLEAR_TOP, which
     * removes any activities above an existing MActivity in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(Displayemzirme.this,MActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * The dialog's buttons capture position, which indexes the parallel lists directly. This works
     * because the footer row is not selectable.
     */
    private void onItemClicked(AdapterView<?> adapter, View view, int position, long id)
    {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        final TextView deletingText = (TextView) dialog.findViewById(R.id.text);
        deletingText.setText(getString(R.string.napcan));

        Button deletebutton = (Button) dialog.findViewById(R.id.delb);
        deletebutton.setOnClickListener(clickView -> deleteRow(position, dialog, clickView));

        Button cancelbutton = (Button) dialog.findViewById(R.id.cancelb);
        cancelbutton.setOnClickListener(clickView -> closeDialog(dialog, clickView));

        Button editButton = (Button) dialog.findViewById(R.id.editb);
        editButton.setOnClickListener(clickView -> openEditor(position, dialog, clickView));

        dialog.show();

    }

    private void openEditor(int position, Dialog dialog, View view)
    {

        // The editor gets the tapped row's date, duration, time, id and side, plus "dbn" set to
        // 11.
        editIntent = new Intent(getApplicationContext(),addelete.class);

        editIntent.putExtra("ftarih",(String)dates.get(position));
        editIntent.putExtra("fsure",(String)durations.get(position));
        editIntent.putExtra("fsaat",(String)times.get(position));
        editIntent.putExtra("ID",(String)ids.get(position));
        editIntent.putExtra("yon",(String)sides.get(position));
        editIntent.putExtra("dbn",11);


        startActivity(editIntent);


        // Nothing is reloaded here; onResume refreshes the list when the editor closes.
        dialog.cancel();
    }


    private static void closeDialog(Dialog dialog, View view)
    {
        dialog.cancel();
    }

    private void deleteRow(int position, Dialog dialog, View view)
    {
        String text = (String) times.get(position) + " " + getString(R.string.silindi);
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        // The id string from the list is placed directly into the where clause. The same page is
        // then reloaded, so the deleted row disappears.
        String whereClause = "id=" + (String)this.ids.get(position);
        database.delete(tableName, whereClause, null);

        loadEntries();
        dialog.cancel();

    }
    /**
     * Returning true consumes the long press, so the item click handler does not also open its
     * dialog. INVISIBLE hides the edit button but keeps its space in the layout.
     */
    private boolean onItemLongClicked(AdapterView<?> adapter, View view, int position, long id)
    {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        final TextView deletingText = (TextView) dialog.findViewById(R.id.text);
        deletingText.setText(getString(R.string.napcan));

        Button deletebutton = (Button) dialog.findViewById(R.id.delb);
        deletebutton.setOnClickListener(clickView -> deleteEntry(position, dialog, clickView));

        Button cancelbutton = (Button) dialog.findViewById(R.id.cancelb);
        cancelbutton.setOnClickListener(clickView -> cancelDialog(dialog, clickView));

        Button editButton = (Button) dialog.findViewById(R.id.editb);
        editButton.setVisibility(View.INVISIBLE);



        dialog.show();
        return  true;

    }
    private static void cancelDialog(Dialog dialog, View view)
    {
        dialog.cancel();
    }


    /**
     * This launch finishes the current activity, unlike openPumpFeed.
     */
    private void openFeedingTimer(View view)
    {

        Intent intent = new Intent(getApplicationContext(), emzirmek.class);
        intent.putExtra("emzir", true);
        intent.putExtra("yon", getString(R.string.meme));
        intent.putExtra("yonu", 1);

        startActivity(intent);
        finish();
    }

    private void openPumpFeed(View view)
    {

        Intent intent = new Intent(getApplicationContext(), emzirme.class);
        intent.putExtra("emzir", false);
        intent.putExtra("yon", getString(R.string.pompa));
        intent.putExtra("yonu", 3);

        startActivity(intent);
    }

    private void openGraph(View view)
    {
        Intent intent = new Intent(getApplicationContext(), GraphUyu.class);
        intent.putExtra("tipi", 1);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.emzir);

        prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);

        prefsEditor = prefs.edit();

        listView =  findViewById(R.id.List);

        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();

        // getBoolean throws ClassCastException if the key holds another type; that case is treated
        // as false.
        try {
            twinMode = prefs.getBoolean("kardesim", false);
        } catch (Exception e) {
            twinMode = false;
        }

        if (twinMode) {

            tableName = "userm11";
            table2Name = "userm22";
            table3Name = "userm33";
            table4Name = "userm44";
            table5Name = "userm55";
            table6Name = "userm66";
            table7Name = "userm77";

        } else {
            tableName = "userm";
            table2Name = "userm2";
            table3Name = "userm3";
            table4Name = "userm4";
            table5Name = "userm5";
            table6Name = "userm6";
            table7Name = "userm7";

        }

        resetLists();

        FloatingActionButton left =  findViewById(R.id.solem);
        FloatingActionButton pump =  findViewById(R.id.pomp);
        FloatingActionButton right =  findViewById(R.id.sagem);
        Animation doAnimation = AnimationUtils.loadAnimation(this, R.anim.anime);

        // date must be set before computeMinutes, because both sums filter rows by it.
        emzirmek dateTimeObj = new emzirmek();
        dateTimeObj.updateDateTime();
        date = dateTimeObj.dateText;

        // Example: rightMinutes 20 and totalMinutes 50 give 40 percent and remainingMinutes 30. A
        // total of 0 shows an even 50.
        totalMinutes = computeMinutes();
        if (totalMinutes > 0)
            percent = rightMinutes * 100 / totalMinutes;
        else
            percent = 50;
        remainingMinutes = totalMinutes - rightMinutes;

        FrameLayout footerLayout = (FrameLayout)getLayoutInflater().inflate(R.layout.footerv,null);
        moreButton = (Button) footerLayout.findViewById(R.id.more);
        lessButton = (Button) footerLayout.findViewById(R.id.less);

        // Added as a row that cannot be selected, so a tap beside its buttons reads no list position.
        listView.addFooterView(footerLayout, null, false);

        moreButton.setOnClickListener(view -> showMore(view));
        lessButton.setOnClickListener(view -> showLess(view));

        CircularProgressBar progressBar = findViewById(R.id.circularprogressbar2);
        progressBar.setboy(40);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();

        display.getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Screens narrower than 500 px get smaller ring text; these values replace the 40 set just
        // above.
        if(screenWidth<500)
        {
            progressBar.setboy(25);
            progressBar.setsubboy(15);
        }
        else {
            progressBar.setboy(35);
            progressBar.setsubboy(25);
        }
        rightTimeView = findViewById(R.id.sg);
        leftTimeView = findViewById(R.id.sl);

        right.setAnimation(doAnimation);
        left.setAnimation(doAnimation);
        pump.setAnimation(doAnimation);

        // While the ring animates, both side labels show the current percentage step. When it
        // finishes, they switch to the real right and remaining minutes, and the title shows the
        // total.
        progressBar.setProgressAnimated(0, percent, new CircularProgressBar.ProgressListener() {

            @Override
            public void onProgressChanged(int progress) {
                progressBar.setTitle("" + progress);
                rightTimeView.setText(getString(R.string.sag) + " " + "\n" + progress + " " +
                        getString(R.string.dk));
                leftTimeView.setText(getString(R.string.sol) + " " + "\n" + progress + " " +
                        getString(R.string.dk));
            }

            @Override
            public void onAnimationStarted() {

            }

            @Override
            public void onAnimationFinished() {
                progressBar.setTitle(totalMinutes + " " + getString(R.string.dk));
                progressBar.setSubTitle(getString(R.string.toplam));

                rightTimeView.setText(getString(R.string.sag) + " " + "\n" + rightMinutes + " " +
                        getString(R.string.dk));
                leftTimeView.setText(getString(R.string.sol) + " " + "\n" + remainingMinutes + " " +
                        getString(R.string.dk));

            }
        });

        // openFeedingTimer finishes this activity. openPumpFeed does not, so Back returns here from
        // the pump screen.
        right.setOnClickListener(view -> openFeedingTimer(view));
        pump.setOnClickListener(view -> openPumpFeed(view));
        left.setOnClickListener(view -> openGraph(view));


        listView.setOnItemClickListener((adapterView, view, position, id) -> onItemClicked(adapterView, view, position, id));

        listView.setOnItemLongClickListener((adapterView, view, position, id) -> onItemLongClicked(adapterView, view, position, id));

        // loadEntries relies on the lists from resetLists and on the footer buttons found above,
        // so it must come after both.
        loadEntries();

        loadLastSession();


    }
    private void deleteEntry(int position, Dialog dialog, View view)
    {
        String text = (String) times.get(position) + getString(R.string.silindi);
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        String whereClause = "id=" + (String)this.ids.get(position);

            database.delete(tableName, whereClause, null);

        loadEntries();
        dialog.cancel();
    }

    /**
     * SQLite "LIMIT a,b" means skip a rows and return up to b rows. pageEnd is the end index of
     * the page, so the query asks for pageEnd - pageOffset rows. Paging goes 0,15 → 15,30 →
     * 30,45, 15 rows each time.
     */
    private void showMore(View view) {
        resetLists();
        pageOffset = pageEnd;
        pageEnd = pageOffset + 15;
        loadEntries();
    }

    private void showLess(View view) {
        // Each step back subtracts one page of 15 from both values: 30,45 → 15,30 → 0,15. It stops
        // once the offset is 9 or less.
        if (pageOffset > 9) {
            resetLists();
            pageOffset = pageOffset - 15;
            pageEnd = pageEnd - 15;
            loadEntries();
        }
    }
    /**
     * The query keeps only rows with tip below 3 and ad below 4, newest id first. Example: offset
     * 15 and end 30 give LIMIT 15,15, which skips 15 rows and returns up to 15.
     */
    private void loadEntries()
    {

        String query = "SELECT * FROM " + tableName + " WHERE tip<3 and ad<4 ORDER BY id DESC LIMIT " + pageOffset + "," + (pageEnd - pageOffset) + " ";
        Cursor cursor = database.rawQuery(query, null);
        ids.clear();
        sides.clear();
        times.clear();
        dates.clear();
        durations.clear();

        if(cursor.moveToFirst()) {

            do
            {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                ids.add(id);
                String yon = cursor.getString(cursor.getColumnIndex("yon"));
                sides.add(yon);
                String tarih = cursor.getString(cursor.getColumnIndex("tarih"));
                dates.add(tarih);
                String saat = cursor.getString(cursor.getColumnIndex("saat"));
                times.add(saat);
                String sure = cursor.getString(cursor.getColumnIndex("sure"));
                durations.add(sure);
                rowCount++;
            }
            while (cursor.moveToNext());
        }

        // A new adapter is built on each load, so the list always shows the current page.
        EntryListAdapter adapter = new  EntryListAdapter(this, ids, sides, dates, times, durations);
        listView.setAdapter(adapter);
        cursor.close();


        // The footer buttons appear only when a full page of 15 rows came back. This method never
        // hides them again.
        if(rowCount>14)
        {
            lessButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        }

        rowCount=0;

    }

    /**
     * topsure is summed for today and divided by 60, truncating: 150 gives 2. rightMinutes covers
     * rows with ad = 1, and the return value covers rows with tip = 1. An aggregate query always
     * yields one row, so a day with no rows gives 0 rather than 1.
     */
    private int computeMinutes()
    {


        String query = "SELECT SUM(topsure) FROM " + tableName + " WHERE ad = 1 and " +
                "tarih = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(date)});

        if (cursor.moveToFirst()) {
            rightMinutes = cursor.getInt(0);
            rightMinutes = rightMinutes / 60;
            cursor.close();

        } else {
            rightMinutes = 1;
        }

        String totalQuery = "SELECT SUM(topsure) FROM " + tableName + "  WHERE tip=1 and tarih = ?";
        Cursor totalCursor = database.rawQuery(totalQuery, new String[]{String.valueOf(date)});
        int result;
        if (totalCursor.moveToFirst()) {
            result = totalCursor.getInt(0);
            result = result / 60;
            totalCursor.close();
        } else {
            result = 1;
        }

        return result;

    }


    /**
     * The subquery picks the highest id with tip 1 and ad equal to 1 or 2, so at most one row
     * matches. With no match, the three fields keep their earlier values, which are null on the
     * first run.
     */
    private void loadLastSession()
    {

        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE id = (SELECT MAX(id) FROM  " + tableName + " WHERE tip=1 and ad>0 and ad<3) ", null);

        if(cursor.moveToFirst())
        {
            do{

                startTime = cursor.getString(cursor.getColumnIndex("saat"));
                duration = cursor.getString(cursor.getColumnIndex("sure"));
                side= cursor.getString(cursor.getColumnIndex("yon"));

            }
            while (cursor.moveToNext()) ;
        }

        cursor.close();

        // SharedPreferences treats putString with null as a remove, so a missing session clears
        // these keys.
        prefsEditor.putString("sure",duration);
        prefsEditor.putString("tarz",side);
        prefsEditor.putString("zaman",startTime);
        // commit writes to disk synchronously before returning.
        prefsEditor.commit();

    }


    /**
     * This also runs right after onCreate, so on first display the list and last session are
     * queried twice.
     */
    @Override
    protected void onResume() {

        loadEntries();
        loadLastSession();
        super.onResume();
    }


}
