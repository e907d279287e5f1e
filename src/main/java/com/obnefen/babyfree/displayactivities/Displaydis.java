/*
 * Lists the current baby's type 35 records from babydata and lets the user add, edit or delete
 * them. onCreate shows a transparent progress dialog, which a background thread closes after about
 * 400 ms, then sets up the database helper and reads the baby id. onResume then calls loadList,
 * which refills three index-aligned lists and builds a new EntryAdapter. A tap opens a dialog with
 * delete, edit and cancel, and a long press opens the same dialog with edit hidden. The tap
 * dialog's delete skips rows whose id is 1 or less, while the long-press delete removes any row.
 */
package com.obnefen.babyfree.displayactivities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import java.util.Objects;

import app.resources.EntryAdapter;

public class Displaydis extends Activity {
    String tableName;
    /**
     * 2 is used only when the "babyid" preference is missing.
     */
    int babyId = 2;
    Intent editIntent;
    private ListView listView;
    private SQLiteDatabase database;
    /**
     * The three lists are parallel, indexed by list position, and are cleared and refilled
     * together by loadList.
     */
    private final ArrayList ids = new ArrayList();
    private final ArrayList dates = new ArrayList();
    private final ArrayList names = new ArrayList();
    /**
     * The helper is kept so loadList can fetch the database again on each call.
     */
    private DbHelpers helper;

    /**
     * Runs on a worker thread. Any exception from the sleep, including an interrupt, is ignored,
     * so dismiss is still reached.
     */
    private static void dismissAfterDelay(ProgressDialog progressDialog) {
        try {
            Thread.sleep(400);
        } catch (Exception ignored) {
        }
        progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        // onResume follows onCreate, so helper, tableName and babyId are set before the first
        // query. It runs again on return from the add or edit screen.
        loadList();
        super.onResume();
    }

    private void loadList() {
        // This replaces the database field that the delete methods use, so they always act on the
        // handle from the latest load.
        database = helper.getWritableDatabase();
        // tip 35 is the same code openAdd passes as "yonu", so new records appear here. No ORDER
        // BY is given.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE bebe = " + babyId + "  and  tip = 35", null);
        ids.clear();
        dates.clear();
        names.clear();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                dates.add(cursor.getString(cursor.getColumnIndex("tarih")));
                // names is filled from "yon", and the adapter receives ids, names, dates in that
                // order.
                names.add(cursor.getString(cursor.getColumnIndex("yon")));
            } while (cursor.moveToNext() == true);
        }

        EntryAdapter adapter = new EntryAdapter(this, ids,
                names, dates);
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
        setContentView(R.layout.disim);
        FloatingActionButton fab = findViewById(R.id.fab);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        // The dialog is indeterminate with no title or message. Its window is made transparent and
        // given a custom layout, and setCancelable lets the user close it before the timer does.
        ProgressDialog progressDialog = ProgressDialog.show(Displaydis.this, null, null, true);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(true);
        progressDialog.setContentView(R.layout.progdialog);
        // The 400 ms wait runs on a separate thread so the UI thread is not blocked while the
        // dialog is showing.
        Thread thread = new Thread(() -> dismissAfterDelay(progressDialog));
        thread.start();
        listView = findViewById(R.id.Liste);
        helper = new DbHelpers(Displaydis.this);
        database = helper.getWritableDatabase();
        tableName = "babydata";
        SharedPreferences prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        babyId = prefs.getInt("babyid", babyId);
        fab.setAnimation(animation);
        fab.setOnClickListener(this::openAdd);
        listView.setOnItemClickListener((parent, view, position, id) -> showItemDialog(parent, view, position, id));
        listView.setOnItemLongClickListener((parent, view, position, id) -> showItemMenu(parent, view, position, id));

    }

    private void openAdd(View view) {
        Intent intent = new Intent(getApplicationContext(), asikayiti.class);
        intent.putExtra("emzir", true);
        intent.putExtra("tip", getString(R.string.dis));
        // The add screen receives the label in "tip" and type 35 in "yonu".
        intent.putExtra("yonu", 35);
        startActivity(intent);
    }

    private void showItemDialog(AdapterView parent, View view, final int position, long id) {
        final Dialog dialog = new Dialog(Displaydis.this);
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

    private void deleteEntry(int position, Dialog dialog, View view) {
        // The stored id text is parsed, and only rows with id above 1 are deleted. For id "1" the
        // dialog just closes, with no toast and no reload.
        if (Integer.parseInt((String) ids.get(position)) > 1) {
            Toast.makeText(getApplicationContext(), dates.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
            database.delete(tableName, "id" + "=" + ids.get(position), null);
            loadList();
        }
        dialog.cancel();

    }

    private void editEntry(int position, Dialog dialog, View view) {
        editIntent = new Intent(getApplicationContext(), EditDelete.class);
        // "dbn" 9 is passed to EditDelete along with the row id.
        editIntent.putExtra("dbn", 9);
        editIntent.putExtra("ID", (String) ids.get(position));
        startActivity(editIntent);
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private boolean showItemMenu(AdapterView parent, View view, final int position, long id) {
        final Dialog dialog = new Dialog(Displaydis.this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");

        TextView text = dialog.findViewById(R.id.text);
        text.setText(getString(R.string.napcan));

        Button delete = dialog.findViewById(R.id.delb);
        delete.setOnClickListener(v -> confirmDelete(position, dialog, v));

        Button cancel = dialog.findViewById(R.id.cancelb);
        cancel.setOnClickListener(v -> dismissDialogAction(dialog, v));

        Button editB = dialog.findViewById(R.id.editb);
        // INVISIBLE keeps the edit button's space but hides it, so the long-press dialog offers
        // only delete and cancel.
        editB.setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    private void confirmDelete(int position, Dialog dialog, View view) {
        // Unlike deleteEntry, this deletes without checking the id. The toast has no space between
        // the date and the message.
        Toast.makeText(getApplicationContext(), dates.get(position) + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id" + "=" + ids.get(position), null);
        // Reloading rebuilds all three lists, so positions match the list again after the row is
        // gone.
        loadList();
        dialog.cancel();
    }

    private static void dismissDialogAction(Dialog dialog, View view) {
        dialog.cancel();
    }

}
