/*
 * Lists the rows with tip = 7 from a table chosen by the kardesim preference and sends the user to
 * gunkayit to add, edit or read them. loadEntries fills three parallel lists with each row's id,
 * yon and tarih values; these back an EntryAdapter, and the dialog handlers read them by position.
 * A tap opens a dialog offering edit or read, a long press offers delete, and onResume reloads the
 * list so changes made in gunkayit appear.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import app.resources.EntryAdapter;

public class gun extends Activity {
    /**
     * Set together with tableName in onCreate, as userm77 or userm7.
     */
    String secondTableName;
    String tableName;
    boolean isSibling;
    private ListView listView;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    Intent intent;
    /**
     * Parallel lists indexed by ListView position: the row id, the yon text shown as the title,
     * and the tarih date.
     */
    private final ArrayList entryIds = new ArrayList();
    private final ArrayList entryDates = new ArrayList();
    private final ArrayList entryTitles = new ArrayList();

    /**
     * Only rows with tip equal to 7 are shown; the lists are cleared and a new adapter is set on
     * every call, even when no row matches.
     */
    private void loadEntries() {
        database = dbHelper.getWritableDatabase();
        Cursor result = database.rawQuery("SELECT * FROM " + tableName + " WHERE tip = 7", null);
        entryIds.clear();
        entryDates.clear();
        entryTitles.clear();

        if (result.moveToFirst()) {
            do {
                entryIds.add(result.getString(result.getColumnIndex("id")));
                entryTitles.add(result.getString(result.getColumnIndex("yon")));
                entryDates.add(result.getString(result.getColumnIndex("tarih")));
            } while (result.moveToNext());
        }
        EntryAdapter adapter = new EntryAdapter(gun.this, entryIds, entryTitles, entryDates);
        listView.setAdapter(adapter);
        result.close();
    }

    /**
     * update=0 with empty ftarih, fsure and ID opens gunkayit for a new row; edit sends 1 and read
     * sends 2, each with the row's values.
     */
    private void onAddClick(View view) {
        Intent addIntent = new Intent(getApplicationContext(), gunkayit.class);
        addIntent.putExtra("ftarih", "");
        addIntent.putExtra("fsure", "");
        addIntent.putExtra("ID", "");
        addIntent.putExtra("update", 0);
        startActivity(addIntent);
    }

    private void onEditClick(int position, Dialog dialog, View view) {
        intent = new Intent(getApplicationContext(), gunkayit.class);
        intent.putExtra("ftarih", (String) entryDates.get(position));
        intent.putExtra("fsure", (String) entryTitles.get(position));
        intent.putExtra("ID", (String) entryIds.get(position));
        intent.putExtra("update", 1);
        startActivity(intent);
        dialog.cancel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    private void onViewClick(int position, Dialog dialog, View view) {
        intent = new Intent(getApplicationContext(), gunkayit.class);
        intent.putExtra("ftarih", (String) entryDates.get(position));
        intent.putExtra("fsure", (String) entryTitles.get(position));
        intent.putExtra("ID", (String) entryIds.get(position));
        intent.putExtra("update", 2);
        startActivity(intent);
        dialog.cancel();
    }

    /**
     * Uses the shared dialog layout with relabeled buttons: delb becomes edit and editb becomes
     * read, and both open gunkayit for the selected row.
     */
    private void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.text);
        dialogMessage.setText(getString(R.string.napcan));
        Button editButton = (Button) dialog.findViewById(R.id.delb);
        editButton.setText(getString(R.string.duzen));
        editButton.setOnClickListener(v -> onEditClick(position, dialog, v));
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelb);
        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
        Button viewButton = (Button) dialog.findViewById(R.id.editb);
        viewButton.setText(getString(R.string.oku));
        viewButton.setOnClickListener(v -> onViewClick(position, dialog, v));
        dialog.show();
    }

    /**
     * Shows the row's date in a toast, removes the row by id and reloads, so list positions line
     * up with the rows again.
     */
    private void deleteEntry(int position, Dialog dialog, View view) {
        Toast.makeText(getApplicationContext(), entryDates.get(position) +
                getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id=" + entryIds.get(position), null);
        loadEntries();
        dialog.cancel();
    }

    private static void dismissDeleteDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Same layout used as a delete prompt with editb hidden; returning true consumes the long
     * press, so the tap dialog does not also open.
     */
    private boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.text);
        dialogMessage.setText(getString(R.string.napcan));
        Button deleteButton = (Button) dialog.findViewById(R.id.delb);
        deleteButton.setOnClickListener(v -> deleteEntry(position, dialog, v));
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelb);
        cancelButton.setOnClickListener(v -> dismissDeleteDialog(dialog, v));
        Button editButton = (Button) dialog.findViewById(R.id.editb);
        editButton.setVisibility(View.INVISIBLE);
        dialog.show();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gun);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        fab.setAnimation(scaleAnimation);
        listView = (ListView) findViewById(R.id.Liste);
        dbHelper = new DatabaseHelper(this);
        // deleteEntry uses this connection, while loadEntries gets a writable database again
        // before each query.
        database = dbHelper.getWritableDatabase();
        try {
            SharedPreferences settings = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
            isSibling = settings.getBoolean("kardesim", isSibling);
        } catch (Exception e) {
            isSibling = false;
        }
        // The sibling flag switches both tables to their userm66 and userm77 forms.
        if (isSibling) {
            tableName = "userm66";
            secondTableName = "userm77";
        } else {
            tableName = "userm6";
            secondTableName = "userm7";
        }
        fab.setOnClickListener(v -> onAddClick(v));

        listView.setOnItemClickListener((parent, view, position, id) ->
                onItemClick(parent, view, position, id));

        listView.setOnItemLongClickListener((parent, view, position, id) ->
                onItemLongClick(parent, view, position, id));
    }


    @Override
    protected void onResume() {
        // Loading here instead of in onCreate refreshes the list at first start and after each
        // return from gunkayit.
        loadEntries();
        super.onResume();
    }

}
