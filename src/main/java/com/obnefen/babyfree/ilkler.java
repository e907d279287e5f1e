/*
 * Lists the rows with tip 9 from the table picked by the kardesim preference, highest id first,
 * and lets the user delete or edit them. loadList fills four parallel lists from a cursor and
 * hands them to SleepAdapter. onResume calls it, so the list is rebuilt each time the screen comes
 * back from the add or edit screens. A tap opens a dialog with delete, cancel and edit, where edit
 * starts addelete with that row's values. A long tap offers only delete, and the add button opens
 * asikayit marked with tip 9.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.resources.DatabaseHelper;
import app.resources.SleepAdapter;

public class ilkler extends Activity {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private ListView listView;
    boolean kardesim = false;
    String tableName;
    String tableName2;
    /**
     * Reused by every edit tap to start addelete.
     */
    Intent intent;
    /**
     * These four lists run in parallel: index i in each belongs to the same row. loadList clears
     * and fills them together.
     */
    private final ArrayList ids = new ArrayList<String>();
    private final ArrayList dates = new ArrayList<>();
    private final ArrayList names = new ArrayList<>();
    private final ArrayList notes = new ArrayList<>();

    @Override
    protected void onResume() { loadList(); super.onResume(); }

    @Override
    public void onBackPressed() { super.onBackPressed(); finish(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilkler);
        listView = (ListView) findViewById(R.id.List);
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // If reading the preference throws, kardesim falls back to false and the userm6 table is
        // used.
        try { SharedPreferences sharedPreferences = getSharedPreferences("ayarXML", MODE_PRIVATE); kardesim = sharedPreferences.getBoolean("kardesim", kardesim); } catch (Exception e) { kardesim = false; }
        if (kardesim) { tableName = "userm66"; tableName2 = "userm77"; } else { tableName = "userm6"; tableName2 = "userm7"; }

        findViewById(R.id.asiekle).setOnClickListener(view -> openAddForm(view));

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A new dialog is built for each tap, and its buttons capture the tapped position.
            Dialog dialog = new Dialog(ilkler.this);dialog.setContentView(R.layout.dialoglayout);dialog.setTitle("");TextView message = dialog.findViewById(R.id.text);message.setText(getString(R.string.napcan));
            dialog.findViewById(R.id.delb).setOnClickListener(v -> {
                // The toast reads the row's tarih before the delete and reload change the lists.
                Toast.makeText(getApplicationContext(), dates.get(position) + " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
                // position refers to the lists as of the last loadList. The reload right after the
                // delete keeps them in line with the table.
                database.delete(tableName , "id=" + ids.get(position), null); loadList(); dialog.cancel(); });
            dialog.findViewById(R.id.cancelb).setOnClickListener(v -> dialog.cancel());
            dialog.findViewById(R.id.editb).setOnClickListener(v -> {
                intent = new Intent(getApplicationContext(), addelete.class);
                // ftarih carries this row's yon value and fsaat its note, which addelete's dbn 6
                // writes back to "yon" and "sure". The key names do not match the columns.
                intent.putExtra("ftarih", (String) names.get(position));
                // The "yon" extra carries the note as well as fsaat does.
                intent.putExtra("yon", (String) notes.get(position));
                intent.putExtra("fsure", "");
                intent.putExtra("dbn", 6);
                intent.putExtra("fsaat", (String) notes.get(position));
                intent.putExtra("ID", (String) ids.get(position));
                intent.putExtra("tip", false);
                startActivity(intent);
                // The dialog closes after the edit screen is started. When that screen returns,
                // onResume reloads the list.
                dialog.cancel();
            });
            dialog.show();
        });

        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            Dialog dialog = new Dialog(ilkler.this);dialog.setContentView(R.layout.dialoglayout);dialog.setTitle("");
            TextView message = dialog.findViewById(R.id.text);message.setText(getString(R.string.napcan));
            dialog.findViewById(R.id.delb).setOnClickListener(v -> {
                // Same delete as in the tap dialog, but no space is put between the date and the
                // deleted text.
                Toast.makeText(getApplicationContext(), dates.get(position) + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
                database.delete(tableName , "id=" + ids.get(position), null); loadList(); dialog.cancel(); });
            dialog.findViewById(R.id.cancelb).setOnClickListener(v -> dialog.cancel());
            // The invisible edit button takes no taps, so only delete and cancel remain.
            dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);
            // Returning true uses up the long press, so the tap handler does not also open its
            // dialog.
            dialog.show(); return true;
        });
    }

    private void loadList() {
        // Only tip 9 rows are read. Descending id puts the most recently inserted rows at the top.
        String selectList = "SELECT * FROM " + tableName + " WHERE tip = 9 ORDER BY id DESC";
        Cursor cursor = database.rawQuery(selectList, null);
        // Clearing first stops each resume from adding the same rows again. Clearing all four
        // together keeps their indexes aligned.
        ids.clear(); dates.clear(); names.clear(); notes.clear();
        if (cursor.moveToFirst()) { do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                dates.add(cursor.getString(cursor.getColumnIndex("tarih")));
                names.add(cursor.getString(cursor.getColumnIndex("yon")));
                notes.add(cursor.getString(cursor.getColumnIndex("sure"))); } while (cursor.moveToNext()); }
            // A new adapter is made on every load from the same four list objects, even when the
            // cursor is empty.
            SleepAdapter adapter = new SleepAdapter(this,ids,names,notes, dates);
            listView.setAdapter(adapter);
            // The cursor can be closed after the adapter is set, because the adapter holds only
            // the copied lists.
            cursor.close();
      }

    private void openAddForm(View view) { Intent intent;
        intent = new Intent(getApplicationContext(), asikayit.class);
        intent.putExtra("emzir", true);
        intent.putExtra("tip", getString(R.string.ilk));
        // 9 matches the tip filter used in loadList.
        intent.putExtra("yonu", 9);
        startActivity(intent);
    }
}
