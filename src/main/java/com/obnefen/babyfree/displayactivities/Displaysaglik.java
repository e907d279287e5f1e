/*
 * Lists one baby's health records (babydata rows with tip 16, 17 or 18) in pages of 15 and lets
 * the user add, edit or delete them. onCreate reads the selected baby from the ayarimXML
 * preferences, opens the database and wires the three add buttons, the list taps and the paging
 * footer. onResume then loads the page and stores the newest record's time, duration and label in
 * preferences. loadList fills the ids, labels, dates, times and durations lists in parallel, so
 * index i in each belongs to the same row and matches the list position the tap handlers receive.
 * Deleting a record, or choosing the alarm button in the long-press dialog, cancels the alarm
 * whose request code is that row's id minus one.
 */
package com.obnefen.babyfree.displayactivities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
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

import com.obnefen.babyfree.MyBroadcastReceiver;
import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.bakimkayiti;
import com.obnefen.babyfree.clases.DbHelpers;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import adapters.HealthAdapter;

public class Displaysaglik extends Activity{
    /**
     * babyId defaults to 2 until onCreate reads babyid from preferences. offset and pageEnd bound
     * the window of rows shown, and paging moves both by 15 so their difference stays 15. rowCount
     * counts the rows of the last load and is reset after it.
     */
    int selectedId,babyId=2,offset=0,rowCount=0  ,
    pageEnd=15                                       ;
    String lastDuration,lastType;
    String tableName;
    Button moreButton, lessButton;
    ListView listView;
    Intent editIntent;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private SQLiteDatabase database;
    Cursor cursor;
    FloatingActionButton checkupFab, medicineFab, feverFab;
    /**
     * Parallel lists filled by loadList; entry i of each describes the same row, and a list
     * position indexes them directly because the footer comes after all rows.
     */
    private ArrayList ids;
    private ArrayList labels;
    private ArrayList times;
    private ArrayList dates;
    private ArrayList durations;
    String lastTime;
    
    private void loadList() {
        // Shows only tip 16, 17 and 18, the values the three add buttons pass as yonu. Rows come
        // newest id first, up to the end index pageEnd after skipping offset rows.
        cursor = database.rawQuery("SELECT * FROM " +
                        tableName + " WHERE bebe =  " + babyId +
                        "  and  bebe =  " + babyId + "" +
                        "  and   tip>15 and tip <19 ORDER BY id DESC LIMIT " +
                        offset + "," + (pageEnd - offset) + " "
                , null);
        // Clearing first keeps rows of an earlier page from mixing into this one.
        ids.clear();
        labels.clear();
        times.clear();
        dates .clear();
        durations.clear();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                labels.add(cursor.getString(cursor.getColumnIndex("yon")));
                dates.add(cursor.getString(cursor.getColumnIndex("tarih")));
                times.add(cursor.getString(cursor.getColumnIndex("saatay")));
                durations.add(cursor.getString(cursor.getColumnIndex("sure")));
                rowCount++;
            } while (cursor.moveToNext());
        }
        HealthAdapter adapter = new HealthAdapter(Displaysaglik.this,
                ids, labels, dates, times,durations);
        listView.setAdapter(adapter);
        cursor.close();
            // A count over 14 means the page filled all 15 slots, so there may be more rows; only
            // then are the paging buttons made visible.
            if (rowCount > 14) {
                lessButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            }
            rowCount = 0;

    }

    /**
     * AlarmManager.cancel drops any alarm set with an equal PendingIntent, so the receiver intent
     * and requestCode here must match those used when the alarm was scheduled.
     */
    public void cancelAlarm(int requestCode) {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent,PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(sender);
    }
  private void initViews(){
        checkupFab = findViewById(R.id.muayne);
        feverFab = findViewById(R.id.ates);
        medicineFab = findViewById(R.id.ilac);
        final Animation anim = AnimationUtils.loadAnimation(this , R.anim.anime);
        feverFab.setAnimation(anim);
        medicineFab.setAnimation(anim);
        checkupFab.setAnimation(anim);
//--liste footer
      FrameLayout fl = (FrameLayout) getLayoutInflater().inflate(R.layout.footerv, null);
        moreButton = fl.findViewById(R.id.more);
        lessButton = fl.findViewById(R.id.less);
        // The footer is added before any adapter is set and is not selectable, so it holds the
        // more and less buttons without taking a row position.
        listView.addFooterView(fl, null, false);

      moreButton.setOnClickListener(view -> show_more(view));
      lessButton.setOnClickListener(view -> show_less(view));

      //-------Fab menü
      checkupFab.setOnClickListener(view -> openCheckup(view));
      feverFab.setOnClickListener(view -> openFever(view));
      medicineFab.setOnClickListener(view -> openMedicine(view));
  }


    /**
     * Each add button opens the shared entry screen with a label and a yonu type code; 17, 16 and
     * 18 are exactly the types loadList shows.
     */
    private void openCheckup(View view){
            Intent intent = new Intent(getApplicationContext(), bakimkayiti.class);
            intent.putExtra("yon", getString(R.string.muayne));
            intent.putExtra("yonu", 17);
            startActivity(intent);
    }

    private void openFever(View view){
        Intent intent = new Intent(getApplicationContext(), bakimkayiti.class);
        intent.putExtra("yon", getString(R.string.ates));
        intent.putExtra("yonu", 16);
        startActivity(intent);
    }
    private void openMedicine(View view){
        Intent intent = new Intent(getApplicationContext(), bakimkayiti.class);
        intent.putExtra("yon", getString(R.string.ilac));
        intent.putExtra("yonu", 18);
        startActivity(intent);
    }
    /**
     * A plain tap goes straight to the edit screen with the row id as text and dbn 12.
     */
    private void openEditDelete(AdapterView<?> a, View v, int position, long id) {
            editIntent = new Intent(getApplicationContext(), EditDelete.class);
            editIntent.putExtra("ID", (String) ids.get(position));
            editIntent.putExtra("dbn", 12);
            startActivity(editIntent);
        }
    /**
     * Deletes the row at position, cancels its alarm with selectedId from the long press that
     * opened this dialog, then reloads the current page.
     */
    private void deleteRecord(int position,Dialog dialog,View view) {
        Toast.makeText(getApplicationContext(), labels.get(position) + "  "+getString(R.string.silindi), Toast.LENGTH_SHORT).show();
        database.delete(tableName, "id=" + ids.get(position), null);
        cancelAlarm(selectedId - 1);
        loadList();
        dialog.cancel();
    }
        private static void dismissDialog(Dialog dialog,View view) {
        dialog.cancel();
    }
    private void removeAlarm(Dialog dialog,View view){
        Toast.makeText(getApplicationContext(), getString(R.string.alarmdur),Toast.LENGTH_LONG).show();
        cancelAlarm(selectedId - 1);
        dialog.cancel();

    }
    /**
     * The row id is stored first so the dialog's delete and alarm buttons can derive the alarm
     * request code from it; parseInt throws if the id text is not a number.
     */
    private boolean showItemMenu(AdapterView<?> a, View v, int position, long id) {
        selectedId = Integer.parseInt((String) ids.get(position));
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialoglayout);
        dialog.setTitle("");
        TextView text = dialog.findViewById(R.id.text);
        text.setText(getString(R.string.napcan));
        Button dialogButton = dialog.findViewById(R.id.delb);
        dialogButton.setOnClickListener(view -> deleteRecord(position,dialog,view));
        Button cancel = dialog.findViewById(R.id.cancelb);
        cancel.setOnClickListener(view -> dismissDialog(dialog,view));
        // The dialog's edit button is relabelled and reused to remove the row's alarm instead of
        // editing.
        Button duzenle = dialog.findViewById(R.id.editb);
        duzenle.setText(getString(R.string.alarmsil));
        duzenle.setOnClickListener(view -> removeAlarm(dialog,view));
        dialog.show();
        return true;
    }
    private void show_more(View v) {
        resetLists();
        // Paging moves the window by one page: from 0,15 a tap queries LIMIT 15,15 (rows 16 to
        // 30), and the next tap queries LIMIT 30,15 (rows 31 to 45).
        offset = pageEnd;
        pageEnd += 15;
        loadList();
    }
    private void show_less(View v) {
        // Steps back one page only when offset is at least 10, so rows 16 to 30 return to LIMIT
        // 0,15. The lists are reset inside the check so loadList always follows.
        if (offset > 9) {
            resetLists();
            offset = offset - 15;
            pageEnd -= 15;
            loadList();
        }
    }
    private void saveLatestToPrefs() {

        // MAX(id) yields at most one row, the newest with tip 16 to 18, so the loop runs at most
        // once. With no match the fields keep their earlier values. On first run they are null,
        // and putString with null removes the key.
        Cursor cursor = database.rawQuery("SELECT * FROM "
                + tableName + " WHERE id = (SELECT MAX(id) FROM "
                + tableName + " WHERE bebe =  " + babyId + "  and  tip>15 and tip <19 ) "

                , null);
        if (cursor.moveToFirst()) {
            do {
                lastTime = cursor.getString(cursor.getColumnIndex("saatay"));
                lastDuration = cursor.getString(cursor.getColumnIndex("sure"));
                lastType = cursor.getString(cursor.getColumnIndex("yon"));
                // lastTime becomes the tarih value, a space, then the saatay value.
                lastTime = cursor.getString(cursor.getColumnIndex("tarih")) + " " + lastTime;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Keys sagsaat, sagsure and sagyon hold the latest record's date with time, its duration
        // and its label; commit writes them synchronously.
        prefsEditor.putString("sagsaat", lastTime);
        prefsEditor.putString("sagsure", lastDuration);
        prefsEditor.putString("sagyon", lastType);
        prefsEditor.commit();
    }
    /**
     * Swaps in new empty lists; loadList must run afterwards to refill them and build a new
     * adapter.
     */
    public void resetLists()
    {
        ids = null ;
        times = null;
        dates =null;
        durations = null;
        labels= null;
        ids = new ArrayList();
        times =new ArrayList();
        dates = new ArrayList();
        durations =new ArrayList();
        labels= new ArrayList();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.saglik);
        // The lists must exist before loadList clears them, and listView must be found before
        // initViews attaches the footer to it.
        resetLists();
        listView = findViewById(R.id.List);
        database = new DbHelpers(this).getWritableDatabase();
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        tableName = "babydata";
        // Falls back to the default id 2 when no baby id has been saved.
        babyId = prefs.getInt("babyid",babyId);
        initViews();

        //--- listeler

        listView.setOnItemClickListener((parent, view, position, id) -> {
            openEditDelete(parent, view, position, id);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showItemMenu(parent, view, position, id);
            return true;});
//------son saatay db pref kaydet---------------//
        saveLatestToPrefs();
    }

    @Override
    protected void onResume()
    {
        // Reloading on resume shows rows added or changed in the entry and edit screens, at the
        // current page.
        loadList();
        saveLatestToPrefs();
        super.onResume();
    }

}
