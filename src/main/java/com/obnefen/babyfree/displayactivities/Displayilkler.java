/*
 * Lists one baby's records of type 9 from the "babydata" table, newest id first, and lets the user
 * add, edit or delete them. onCreate opens the database, reads the baby id from preferences and
 * wires the add button and both list listeners. loadList fills four parallel lists and gives them
 * to a SleepAdapter. Each resume calls loadList, so entries added or changed elsewhere show up on
 * return. A short click offers delete or edit through deleteEntry and editEntry, and a long click
 * offers delete only.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.asikayiti;
import com.obnefen.babyfree.clases.DbHelpers;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.resources.SleepAdapter;

public class Displayilkler extends Activity
{

    String tableName;
    private DbHelpers sqldb;
    private SQLiteDatabase db;
    /**
     * Kept index-aligned by loadList, so a list position picks the id, date, yon and sure of the
     * same row.
     */
    private final ArrayList ids = new ArrayList(), tarih = new ArrayList(), yon = new ArrayList(), sure = new ArrayList();
    private ListView lst;
    /**
     * Replaced by the "babyid" preference when it is present; 2 applies only when it is missing.
     */
    int babyID=2;
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilkler);





        lst=(ListView)findViewById(R.id.List);
        sqldb=new DbHelpers(this);
        db=sqldb.getWritableDatabase();
        tableName = "babydata" ;


        SharedPreferences paylas=getSharedPreferences("ayarimXML", MODE_PRIVATE);
        babyID = paylas.getInt("babyid", babyID);

        FloatingActionButton ekle=(FloatingActionButton)findViewById(R.id.asiekle);

        // Opens asikayiti with yonu 9, the same tip value that loadList filters on, together with
        // the ilk string as the type.
        ekle.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), asikayiti.class);
            intent.putExtra("emzir", true);
            intent.putExtra("tip", getString(R.string.ilk));
            intent.putExtra("yonu",9);
            startActivity(intent);

        });



        // Each click builds a new dialog whose buttons capture this position for the delete and
        // edit helpers.
        lst.setOnItemClickListener((parent, view, position, id) -> {
                final Dialog dialog = new Dialog(Displayilkler.this);
                dialog.setContentView(R.layout.dialoglayout);
                dialog.setTitle("");
                Button cnclBtn = dialog.findViewById(R.id.cancelb);
                Button editBtn = dialog.findViewById(R.id.editb);
                Button dellBtn = dialog.findViewById(R.id.delb);
                TextView txt = dialog.findViewById(R.id.text);
                txt.setText(getString(R.string.napcan));
                dellBtn.setOnClickListener(b -> deleteEntry(position, dialog, b));
                cnclBtn.setOnClickListener(b -> cancelDialog(dialog, b));
                editBtn.setOnClickListener(b -> editEntry(position, dialog, b));
                dialog.show();
            });


        // Returning true consumes the long press, so the short-click dialog is not shown as well.
        lst.setOnItemLongClickListener((parent, view, position, id) -> {
            final Dialog dialog = new Dialog(Displayilkler.this);
            dialog.setContentView(R.layout.dialoglayout);
            dialog.setTitle("");
            Button cnclBtn = dialog.findViewById(R.id.cancelb);
            Button deleteBtn = dialog.findViewById(R.id.delb);
            TextView txt = dialog.findViewById(R.id.text);
            txt.setText(getString(R.string.napcan));
            // Does the same work as deleteEntry, but the toast has no space between the date and
            // the message.
            deleteBtn.setOnClickListener((View v) -> {
                Toast.makeText(getApplicationContext(), tarih.get(position) + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
                db.delete(tableName, "id=" + ids.get(position), null);
                loadList();
                dialog.cancel();
            });
            cnclBtn.setOnClickListener(v -> dialog.cancel());
            // Only delete and cancel stay usable here; INVISIBLE keeps the hidden button's space.
            dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);
            dialog.show();
            return true;


        });

    }
    @Override
    protected void onResume()
    {
        // Running on every resume also covers the first display, because onResume follows
        // onCreate.
        loadList();
        super.onResume();
    }
    private void loadList() {
        // ORDER BY id DESC lists the highest ids, the latest inserted, first.
        Cursor cursor = db.rawQuery("SELECT * FROM "+ tableName+" WHERE  bebe =  " +babyID+ "  and  tip = 9 ORDER BY id DESC" , null);
        ids.clear();
        tarih.clear();
        yon.clear();
        sure.clear();


        // On no rows the cleared lists stay empty and an empty adapter is set.
        if (cursor.moveToFirst())
        {
            do
            {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                tarih.add(cursor.getString(cursor.getColumnIndex("tarih")));
                yon.add(cursor.getString(cursor.getColumnIndex("yon")));
                sure.add(cursor.getString(cursor.getColumnIndex("sure")));

            } while (cursor.moveToNext());
        }

        // The adapter receives the lists in the order ids, yon, sure, tarih.
        SleepAdapter adap = new SleepAdapter(Displayilkler.this, ids, yon, sure, tarih);
        lst.setAdapter(adap);
        cursor.close();

    }
    /**
     * Shows the deleted row's date, removes the row by id, reloads so positions match the
     * remaining rows, then closes the dialog.
     */
    private void deleteEntry(int pos, Dialog d, View b){
        Toast.makeText(getApplicationContext(), tarih.get(pos) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        db.delete(tableName, "id=" +ids.get(pos), null);
        loadList();
        d.cancel();
    }
    private static void cancelDialog(Dialog d, View b){
        d.cancel();
    }
    /**
     * Passes dbn 9, matching this screen's tip, and the row id from ids.
     */
    private void editEntry(int pos, Dialog d, View b){
        intent = new Intent(getApplicationContext(), EditDelete.class);
        intent.putExtra("dbn", 9);
        intent.putExtra("ID", (String) ids.get(pos));
        startActivity(intent);
        d.cancel();
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Finishes after super when back is pressed.
        finish();
    }
}
