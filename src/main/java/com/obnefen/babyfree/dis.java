/*
 * Lists the rows of one table whose tip column is 5, and lets the user add, edit or delete them.
 * onCreate picks the table from the "kardesim" preference and wires the add button and the list's
 * tap and long-press handlers. onResume then calls loadEntries, which refills three parallel lists
 * and builds a new adapter from them. A tap opens a dialog with delete, cancel and edit; a long
 * press opens the same layout with edit hidden, and every action reads the lists at the tapped
 * position.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

import app.resources.DatabaseHelper;
import app.resources.EntryAdapter;

public class dis extends Activity {
    /**
     * Set once in onCreate; every query and delete in this class uses it.
     */
    String tableName;
    boolean isSibling;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private ListView listView;
    /**
     * ids, dates and names are parallel: index i of each belongs to the same row, and the position
     * passed to the tap and long-press handlers indexes all three.
     */
    private final ArrayList ids = new ArrayList();
    private final ArrayList dates = new ArrayList();
    private final ArrayList names = new ArrayList();
    Intent editIntent;

    /**
     * Refills the three lists from the query and gives them to a new EntryAdapter, so after a
     * delete or a return from another screen the list shows the table's current rows. Needs
     * listView and dbHelper from onCreate.
     */
    private void loadEntries() {
        db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE tip = 5", null);
        ids.clear();
        dates.clear();
        names.clear();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                // The "sure" column fills dates and "yon" fills names.
                dates.add(cursor.getString(cursor.getColumnIndex("sure")));
                names.add(cursor.getString(cursor.getColumnIndex("yon")));
            } while (cursor.moveToNext());
        }
        listView.setAdapter(new EntryAdapter(this, ids, names, dates));
        cursor.close();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on first start and again whenever the user returns from the add or
        // edit form.
        loadEntries();
        super.onResume();
    }

    private void openAddForm(View view) {
        Intent intent = new Intent(getApplicationContext(), asikayit.class);
        intent.putExtra("emzir", true);
        intent.putExtra("tip", getString(R.string.dis));
        intent.putExtra("yonu", 5);
        startActivity(intent);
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
        FloatingActionButton addButton = findViewById(R.id.fab);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        ProgressDialog progressDialog = ProgressDialog.show(this, null, null, true);
        Window window = progressDialog.getWindow();
        Objects.requireNonNull(window);
        // Only the progdialog layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user can close the dialog with back before the 400 ms pass.
        progressDialog.setCancelable(true);
        progressDialog.setContentView(R.layout.progdialog);
        // Show the loading dialog briefly, then dismiss it
        new Thread(() -> {
			try {
                Thread.sleep(400);
            } catch (Exception ignored) { }
			progressDialog.dismiss();
		}).start();
        listView = findViewById(R.id.Liste);
        dbHelper = new DatabaseHelper(this);
        db = dbHelper.getWritableDatabase();
        try {
            // The default is the field's current value, false at this point. A stored value of
            // another type throws, and the catch turns that into false.
            isSibling = getSharedPreferences("ayarXML", MODE_PRIVATE).getBoolean("kardesim", isSibling);
        } catch (Exception e) {
            isSibling = false;
        }
        // The sibling profile keeps its entries in a separate table
        tableName = isSibling ? "userm66" : "userm6";
        addButton.setAnimation(scaleAnimation);
        addButton.setOnClickListener(this::openAddForm);
        listView.setOnItemClickListener(this::showEntryOptions);
        listView.setOnItemLongClickListener(this::showLongPressOptions);
    }

    private void deleteEntry(int position, Dialog dialog, View view) {
        // Only ids above 1 are deleted; for id 1 or below the dialog still closes but nothing is
        // removed. The id string must parse as an int.
        if (Integer.parseInt((String) ids.get(position)) > 1) {
            Toast.makeText(getApplicationContext(), dates.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
            db.delete(tableName, "id=" + ids.get(position), null);
            // Reloading before the dialog closes drops the deleted row from the lists and the
            // adapter.
            loadEntries();
        }
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private void openEditEntry(int position, Dialog dialog, View view) {
        editIntent = new Intent(getApplicationContext(), addelete.class);
        // The names entry is sent as "ftarih" and the dates entry as "fsaat"; "yon" and "fsure"
        // are sent empty.
        editIntent.putExtra("ftarih", (String) names.get(position));
        editIntent.putExtra("yon", "");
        editIntent.putExtra("fsure", "");
        editIntent.putExtra("dbn", 6);
        editIntent.putExtra("fsaat", (String) dates.get(position));
        editIntent.putExtra("ID", (String) ids.get(position));
        editIntent.putExtra("tip", false);
        startActivity(editIntent);
        dialog.cancel();
    }

    private void showEntryOptions(AdapterView adapterView, View view, int position, long id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        ((TextView) dialog.findViewById(R.id.text)).setText(getString(R.string.napcan));
        dialog.findViewById(R.id.delb).setOnClickListener(v -> deleteEntry(position, dialog, v));
        dialog.findViewById(R.id.cancelb).setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.findViewById(R.id.editb).setOnClickListener(v -> openEditEntry(position, dialog, v));
        dialog.show();
    }

    /**
     * Called from the long-press dialog. Unlike deleteEntry, it deletes whatever id sits at the
     * position, with no check on its value, and its toast has no space between the date and the
     * text.
     */
    private void confirmDelete(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), dates.get(position) + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        db.delete(tableName, "id=" + ids.get(position), null);
        loadEntries();
        dialog.cancel();
    }

    private static void closeDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private boolean showLongPressOptions(AdapterView adapterView, View view, int position, long id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        ((TextView) dialog.findViewById(R.id.text)).setText(getString(R.string.napcan));
        dialog.findViewById(R.id.delb).setOnClickListener(v -> confirmDelete(position, dialog, v));
        dialog.findViewById(R.id.cancelb).setOnClickListener(v -> closeDialog(dialog, v));
        // The edit button keeps its place in the layout but cannot be seen.
        dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);
        dialog.show();
        // Returning true consumes the long press, so the tap handler does not also run.
        return true;
    }
}
