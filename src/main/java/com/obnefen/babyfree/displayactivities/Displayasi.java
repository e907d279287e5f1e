/*
 * Shows the current baby's type 7 records from the babydata table as a list and lets the user add,
 * edit or delete them. onCreate opens the database and reads the baby id from preferences.
 * onResume then calls loadList, which refills four index-aligned lists from a query and hands them
 * to a new SleepAdapter. A tap opens EditDelete directly. A long press opens a dialog offering
 * delete, edit or cancel, and a delete reloads the list.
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

public class Displayasi extends Activity {
    String tableName;
    /**
     * The starting value 2 is used only when the "babyid" preference is missing.
     */
    int babyId = 2;
	private ListView listView;
    Intent editIntent;
	private SQLiteDatabase database;
	/**
	 * The four lists are parallel: index i in each describes the same row, and a list position is
	 * used directly as that index.
	 */
	private final ArrayList ids = new ArrayList();
	private final ArrayList names = new ArrayList();
	private final ArrayList dates = new ArrayList();
	private final ArrayList notes = new ArrayList();

	@Override
	protected void onResume() {
        // onResume runs after onCreate, so database and listView are set before the first query.
        // It also runs on return from the add or edit screen, which refreshes the list.
        loadList();
        super.onResume();
    }

    private void loadList() {
		// Only this baby's rows with tip 7 are selected, the same code openAddForm passes as
		// "yonu". No ORDER BY is given, so row order is whatever the database returns.
		Cursor cursor = database.rawQuery("SELECT * FROM " + tableName +" WHERE  bebe =  " + babyId + "  and tip = 7 ", null);

        // The lists are cleared before refilling so that positions match the new cursor exactly,
        // including after a delete.
        ids.clear();
        names.clear();
        dates.clear();
        notes.clear();

        if (cursor.moveToFirst()) {
			do {
				ids.add(cursor.getString(cursor.getColumnIndex("id")));
				dates.add(cursor.getString(cursor.getColumnIndex("tarih")));
				// names is filled from the "yon" column and notes from "sure", and the adapter
				// receives them in the order ids, names, dates, notes.
				names.add(cursor.getString(cursor.getColumnIndex("yon")));
				notes.add(cursor.getString(cursor.getColumnIndex("sure")));
			} while (cursor.moveToNext() == true);
		}

		SleepAdapter adapter = new SleepAdapter(this, ids,
				names, dates, notes);
		listView.setAdapter(adapter);
		cursor.close();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.asi);
        FloatingActionButton asiekle = findViewById(R.id.asiekle);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anime);
		listView = findViewById(R.id.List);
        DbHelpers helper = new DbHelpers(this);
        database = helper.getWritableDatabase();
        asiekle.setAnimation(animation);
        tableName="babydata";
        SharedPreferences prefs=getSharedPreferences("ayarimXML", MODE_PRIVATE);
        babyId = prefs.getInt("babyid",babyId);
        asiekle.setOnClickListener(this::openAddForm);
        listView.setOnItemClickListener((parent, view, position, id) -> openEdit(parent, view, position, id));
       listView.setOnItemLongClickListener((parent, view, position, id) -> showItemMenu(parent, view, position, id));
	}

    private void openAddForm(View view) {
        Intent intent = new Intent(getApplicationContext(), asikayiti.class);
        intent.putExtra("emzir", true);
        intent.putExtra("tip", getString(R.string.asi));
        // The add screen receives the label in "tip" and the numeric type 7 in "yonu".
        intent.putExtra("yonu", 7);
        startActivity(intent);
    }

    private void openEdit(AdapterView parent, View view, int position, long id) {
        editIntent = new Intent(getApplicationContext(), EditDelete.class);
        // The list position indexes ids, which loadList keeps aligned with the adapter's rows.
        // "dbn" 7 is passed to EditDelete along with the row id.
        editIntent.putExtra("ID", (String) ids.get(position));
        editIntent.putExtra("dbn", 7);
        startActivity(editIntent);
    }

    /**
     * Returning true consumes the long press, so the tap listener does not also open EditDelete.
     */
    private boolean showItemMenu(AdapterView parent, View view, final int position, long id) {
        final Dialog dialog = new Dialog(Displayasi.this);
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
        return true;
    }

    private void editEntry(int position, Dialog dialog, View view) {
        editIntent = new Intent(getApplicationContext(), EditDelete.class);
        editIntent.putExtra("ID", (String) ids.get(position));
        editIntent.putExtra("dbn", 7);
        startActivity(editIntent);
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private void deleteEntry(int position, Dialog dialog, View view) {
        // The name is read for the toast before the row is deleted. loadList then rebuilds every
        // list, so later positions stay consistent.
        Toast.makeText(getApplicationContext(), names.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id" + "=" + ids.get(position), null);
        loadList();
        dialog.cancel();
    }
}
