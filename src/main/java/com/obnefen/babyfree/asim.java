/*
 * Shows the records of table4 in a list and lets the user add, open or delete them. onCreate opens
 * one writable database that is kept for the life of the activity, picks the table-name set from
 * the kardesim preference, and wires the add button, the tap handler and the long-press handler.
 * onResume then loads the rows, so table4 is set before the first query, and the list reloads
 * whenever the user returns from asikayit or addelete. asiniGetir fills four parallel lists, which
 * the click handlers index by list position to build the extras for addelete or the delete call.
 */
package com.obnefen.babyfree;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.resources.DatabaseHelper;
import app.resources.SleepAdapter;

/**
 * Lists the rows of table4. A tap or the edit button opens addelete, and a long press offers a
 * delete.
 */
public class asim extends Activity {

    /**
     * Only table4 is used here. The other names are filled so the set matches the one asikayit
     * picks from the same preference.
     */
    String mainTable, table2, table3, table4, table5, table6,table7;
    private DatabaseHelper myDb;
    private SQLiteDatabase sqLiteDatabase;
    private ListView listView;
    Intent intent;
    boolean kardesim = false;
    /**
     * These are parallel lists: index i of each holds one column of the same row. They are filled
     * together in asiniGetir, so one list position looks up id, yon, tarih and sure.
     */
    private final ArrayList<String> my_id = new ArrayList<>();
    private final ArrayList<String> my_yon = new ArrayList<>();
	 private final ArrayList<String> my_date = new ArrayList<>();
    private final ArrayList<String> my_sure = new ArrayList<>();

    @Override
    public void onBackPressed()
	{
		super.onBackPressed();   
			finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asi);

        FloatingActionButton addButton = findViewById(R.id.asiekle);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anime);

        listView = findViewById(R.id.List);
        myDb = new DatabaseHelper(asim.this);
        // One writable database is kept in a field and used by both the loader and the delete
        // handler.
        sqLiteDatabase = myDb.getWritableDatabase();

        addButton.setAnimation(animation);

        try {
            SharedPreferences ayar = getSharedPreferences("ayarXML", MODE_PRIVATE);
            kardesim = ayar.getBoolean("kardesim", kardesim);
          } catch (Exception e) {
            kardesim = false;
        }

        if (kardesim) {
            mainTable = "userm11";
            table2 = "userm22";
            table3 = "userm33";
            table4 = "userm44";
            table5 = "userm55";
            table6 = "userm66";
            table7 = "userm77";
        } else {
            mainTable = "userm";
            table2 = "userm2";
            table3 = "userm3";
            table4 = "userm4";
            table5 = "userm5";
            table6 = "userm6";
            table7 = "userm7";
        }

        addButton.setOnClickListener(v -> {
            Intent addIntent = new Intent(getApplicationContext(), asikayit.class);
            addIntent.putExtra("emzir", true);
            addIntent.putExtra("tip", getString(R.string.asi));
            // yonu 7 makes asikayit insert into table4, the table this screen reads.
            addIntent.putExtra("yonu", 7);
            startActivity(addIntent);
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Passes the row's values with dbn 4 and an empty fsaat. These are the extras addelete
            // receives for a row of this table.
            intent = new Intent(getApplicationContext(), addelete.class);
            intent.putExtra("ftarih", my_date.get(position));
            intent.putExtra("fsure", my_sure.get(position));
            intent.putExtra("fsaat", "");
            intent.putExtra("yon", my_yon.get(position));
            intent.putExtra("ID", my_id.get(position));
            intent.putExtra("dbn", 4);
            intent.putExtra("tip", true);
            startActivity(intent);
        });

        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            Dialog dialog = new Dialog(asim.this);
            dialog.setContentView(R.layout.dialoglayout);
            dialog.setTitle("");
            TextView textView = dialog.findViewById(R.id.text);
            textView.setText(getString(R.string.napcan));
            Button btndelete = dialog.findViewById(R.id.delb);
            btndelete.setOnClickListener(v -> {
                Toast.makeText(getApplicationContext(), my_yon.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
                // Deletes by the id stored at this position, then reloads so that the lists and
                // the screen match the table again. The toast uses the yon text read before the
                // delete.
                sqLiteDatabase.delete(table4, "id=" + my_id.get(position), null);
                asiniGetir();
                dialog.cancel();
            });

            Button btncl = dialog.findViewById(R.id.cancelb);
            btncl.setOnClickListener(v -> dialog.cancel());

            Button btnedit = dialog.findViewById(R.id.editb);
            // Opens the same addelete screen with the same extras as a plain tap, then closes the
            // dialog.
            btnedit.setOnClickListener(v -> {
                intent = new Intent(getApplicationContext(), addelete.class);
                intent.putExtra("ftarih", my_date.get(position));
                intent.putExtra("fsure", my_sure.get(position));
                intent.putExtra("fsaat", "");
                intent.putExtra("yon", my_yon.get(position));
                intent.putExtra("ID", my_id.get(position));
                intent.putExtra("dbn", 4);
                intent.putExtra("tip", true);
                startActivity(intent);
                dialog.cancel();
            });

            dialog.show();
            // Returning true consumes the long press, so the tap handler doesn't also fire.
            return true;
        });
    }


    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate picks up rows that were added or changed by the
        // screens this one starts.
        asiniGetir();
        super.onResume();
    }

    private void asiniGetir() {
        // All rows are read in the table's default order. The four lists are cleared first, so
        // repeated resumes don't append duplicates.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + table4, null);
        my_id.clear();
        my_yon.clear();
        my_date.clear();
        my_sure.clear();

        // On an empty table moveToFirst is false, so the lists stay empty and an empty adapter is
        // set.
        if (cursor.moveToFirst()) {
            do {
                my_id.add(cursor.getString(cursor.getColumnIndex("id")));
                my_date.add(cursor.getString(cursor.getColumnIndex("tarih")));
                my_yon.add(cursor.getString(cursor.getColumnIndex("yon")));
                my_sure.add(cursor.getString(cursor.getColumnIndex("sure")));
            } while (cursor.moveToNext());
        }

        // A new adapter is built on each reload from the refreshed lists.
        SleepAdapter adapter = new SleepAdapter(this, my_id, my_yon, my_date, my_sure);
        listView.setAdapter(adapter);
        cursor.close();
    }
}
