/*
 * Lists health records from one of two SQLite tables, newest first, fifteen rows at a time, and
 * opens other screens to add, edit or remove them. onCreate picks the table from the stored
 * kardesim flag and wires the floating buttons, the list clicks and the footer paging buttons.
 * onResume then reloads the current page and copies the newest record into preferences. offset and
 * limit form a shared window that more and less shift before calling loadData, which refills five
 * parallel lists that the adapter and the click handlers read by position. A long press lets the
 * user delete a row or cancel the alarm keyed to it.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import helpers.EntryAdapter;

public class saglik extends Activity {
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	private ListView lv;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase mDb;
	/**
	 * offset is the number of rows skipped and limit is the end index of the window, so each page
	 * holds limit minus offset rows. count tallies the rows read by the last load and goes back to
	 * 0 when that load ends.
	 */
	int offset=0,count=0,limit=15;
	/**
	 * Parallel lists filled row by row in loadData, so one index refers to the same database row
	 * in all five; the handlers cast each item back to String.
	 */
	private ArrayList ids,types,times,dates,durations;
	Intent editIntent;
	Button moreButton,lessButton;
	/**
	 * Row id of the entry last long-pressed; deleteEntry and stopAlarm take the alarm request code
	 * from it later, after the dialog buttons are pressed.
	 */
	int itemid;
	Cursor c;
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	 String sagsaat,sagsure,sagyon;
	boolean kardesim;
	/**
	 * userm22 when kardesim is set, otherwise userm2; every query and delete in this class goes to
	 * this table.
	 */
	String tableName;
	private void loadData(){
		
		
		// SQLite reads "LIMIT a,b" as skip a rows, then return at most b. limit is the end index,
		// so the default 0,15 shows the newest 15 rows whose notlar is above 5.
		c=mDb.rawQuery("SELECT * FROM "+	tableName+" WHERE notlar>5 ORDER BY id DESC LIMIT "+offset+","+(limit-offset)+" ", null);
		// The lists are cleared before refilling, so a reload after a delete or on resume does not
		// append the same rows twice.
		ids.clear();
		types.clear();
		times.clear();
		dates.clear();
		durations.clear();
		if (c.moveToFirst()) {
			do {
				
				ids.add(c.getString(c.getColumnIndex("id")));
				types.add(c.getString(c.getColumnIndex("yon")));
				dates.add(c.getString(c.getColumnIndex("tarih")));
				times.add(c.getString(c.getColumnIndex("saat")));
				durations.add(c.getString(c.getColumnIndex("sure")));
				count++;
				
			} while (c.moveToNext());
			
			

		}
		// A new adapter is built on every load over the lists as they now stand.
		EntryAdapter customAdapter = new EntryAdapter(this, ids, types, dates, times, durations);
		lv.setAdapter(customAdapter); 
		c.close();
		// The paging buttons appear only after a load returns more than 14 rows, which means a
		// full page of 15.
		if(count>14){
			moreButton.setVisibility(View.VISIBLE);
			lessButton.setVisibility(View.VISIBLE);
		}
		
		count=0;
	}
	/**
	 * Replaces the lists, then moves the window by one page. From 0,15 the next query is LIMIT
	 * 15,15 (rows 16 to 30), and a second press gives LIMIT 30,15.
	 */
	private void more(View v) {
		resetList();
		
		offset=limit;
		limit+=15;
		loadData();
	}
	/**
	 * Runs only while offset is at least 10. It goes back one page, from rows 16 to 30 to rows 1
	 * to 15, and then stops because offset 0 is not above 9.
	 */
	private void less(View v) {
		
		if(offset>9){
			resetList();
			
			offset-=15;
			limit-=15;
			loadData();
			
		}
	}
	
	
	private void muayne(View v) {
		// Each floating button opens bakimkayit with the localized record name and a type code: 7
		// here, 6 for ates and 8 for ilac.
		Intent intent=new Intent(getApplicationContext(), bakimkayit.class);
		intent.putExtra("yon",getString(R.string.muayne));
		intent.putExtra("yonu",7);
		startActivity(intent);
		
	}
	private void ates(View v) {
		Intent intent=new Intent(getApplicationContext(), bakimkayit.class);
		intent.putExtra("yon",getString(R.string.ates));
		intent.putExtra("yonu",6);
		startActivity(intent);
		
	}
	private void ilac(View v) {
		Intent intent=new Intent(getApplicationContext(), bakimkayit.class);
		intent.putExtra("yon",getString(R.string.ilac));
		intent.putExtra("yonu",8);
		startActivity(intent);
		
	}


	private void editB(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's fields go to addelete by list position. The footer is added as not
		// selectable, so a position always matches a list index.
		editIntent = new Intent(getApplicationContext(), addelete.class);
		
		editIntent.putExtra("ftarih",(String)dates.get(position));
		editIntent.putExtra("fsure",(String)durations.get(position));
		editIntent.putExtra("fsaat",(String)times.get(position));
		editIntent.putExtra("ID",(String)ids.get(position));
		editIntent.putExtra("yon",(String)types.get(position));
		editIntent.putExtra("dbn",3);
		editIntent.putExtra("tip",false);
		startActivity(editIntent);
	}
	private void deleteEntry(int position, Dialog d, View v) {
		Toast.makeText(getApplicationContext(), (String)types.get(position)+"  "+ getString(R.string.silindi), Toast.LENGTH_SHORT).show();
		
		// The row is removed by its id. The alarm whose request code is that id minus one is then
		// cancelled, and the list reloads so the row is gone before the dialog closes.
		mDb.delete(tableName,"id="+(String)ids.get(position),null);
		cancelAlarm(itemid-1);
		loadData();
		d.cancel();
		
	}
	private static void dismissDialog(Dialog d, View v) {
		d.cancel();
		
	}
	private void stopAlarm(Dialog d, View v) {
		Toast.makeText(getApplicationContext(), getString(R.string.alarmdur), Toast.LENGTH_LONG).show();
		cancelAlarm(itemid-1);
		d.cancel();
		
	}
	private boolean deleteB(AdapterView<?> parent, View view, int position,
			long id) {
			// Stored here because the dialog buttons run later and need to know which row's alarm
			// to cancel.
			itemid=Integer.parseInt((String)ids.get(position));
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialoglayout);
		dialog.setTitle("");
		 TextView textbox = (TextView) dialog.findViewById(R.id.text);
		textbox.setText(getString(R.string.napcan));
		Button deleteb = (Button) dialog.findViewById(R.id.delb);
		
		deleteb.setOnClickListener(v -> deleteEntry(position, dialog, v));
		Button cancelButton = dialog.findViewById(R.id.cancelb);
		cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
		Button alarmButton = dialog.findViewById(R.id.editb);
		alarmButton.setText(getString(R.string.alarmsil));
			alarmButton.setOnClickListener(v -> stopAlarm(dialog, v));

			dialog.show();
		
		// Returning true consumes the long press, so the item click handler does not also open the
		// edit screen.
		return true;
	}
	
	private void lastVal(){
		
		 // Reads the one row whose id is the largest among rows with notlar above 4; this
		 // threshold also admits notlar 5, which loadData does not list.
		 Cursor c=mDb.rawQuery("SELECT * FROM "+tableName+" WHERE id = (SELECT MAX(id) FROM "+tableName+" WHERE notlar>4 ) ", null);
			
			if (c.moveToFirst()) {
				do {
					
					sagsaat = c.getString(c.getColumnIndex("saat"));
					 sagsure = c.getString(c.getColumnIndex("sure"));
					 sagyon = c.getString(c.getColumnIndex("yon"));
					 // sagsaat is rebuilt as tarih, a space, then saat.
					 sagsaat=c.getString(c.getColumnIndex("tarih"))+" "+sagsaat;
				} while (c.moveToNext());
			

			}
			c.close();
		// If no row matched, the fields keep their earlier values, so what is written here is
		// whatever they held from a previous call.
		editor.putString("sagsaat", sagsaat);
		editor.putString("sagsure", sagsure);
		editor.putString("sagyon", sagyon);
		// commit writes synchronously, so later readers of ayarXML see the new values at once.
		editor.commit();
	
	}
	/**
	 * Swaps in new empty lists instead of clearing the old ones, so an adapter built earlier keeps
	 * the lists it was given.
	 */
	public void resetList(){
		ids=null;
        times=null;
        dates=null;
        durations=null;
        types=null;
        ids=new ArrayList();
        times=new ArrayList();
        dates=new ArrayList();
        durations=new ArrayList();
        types=new ArrayList();
	}
	public void cancelAlarm(int id){
	   Intent myIntent = new Intent(this, MyBroadcastReceiver.class);
	        // Cancelling matches an alarm set with the same request code and an equivalent intent
	        // to MyBroadcastReceiver. The code passed in must therefore equal the one used when
	        // the alarm was scheduled.
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, myIntent,  PendingIntent.FLAG_IMMUTABLE);
	        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	        alarmManager.cancel(pendingIntent);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saglik);
		// The lists must exist before onResume calls loadData, which clears them.
		resetList();
		
		lv = (ListView) findViewById(R.id.List);
		
		dbHelper = new DatabaseHelper(this);
		mDb = dbHelper.getWritableDatabase();
		settings=getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
		editor = settings.edit();
		
		try{
			 // getBoolean throws ClassCastException if kardesim was stored as another type; the
			 // catch then falls back to false.
			 kardesim=settings.getBoolean("kardesim", kardesim);
		
		}
		catch(Exception e){
			kardesim=false;
		}
		
		tableName=kardesim?"userm22":"userm2";
		FloatingActionButton fabmuayne = findViewById(R.id.muayne);
		FloatingActionButton fabates = findViewById(R.id.ates);
		FloatingActionButton fabilac = findViewById(R.id.ilac);
		Animation a=AnimationUtils.loadAnimation(this, R.anim.anime);
		fabates.setAnimation(a);
	
		fabilac.setAnimation(a);
		fabmuayne.setAnimation(a);
		LayoutInflater inflater = getLayoutInflater();
		FrameLayout footer = (FrameLayout)inflater.inflate(R.layout.footerv, null);
		moreButton=footer.findViewById(R.id.more);
		lessButton=footer.findViewById(R.id.less);
		// Passing false for selectable keeps taps on the footer away from the item click
		// listeners.
		lv.addFooterView(footer, null, false);
		
		moreButton.setOnClickListener(v -> more(v));
		
		lessButton.setOnClickListener(v -> less(v) );
		
		fabmuayne.setOnClickListener(v -> muayne(v));
		fabates.setOnClickListener(v -> ates(v));
		fabilac.setOnClickListener(v -> ilac(v));
		lv.setOnItemClickListener((parent, view, position, id) -> editB(parent, view, position, id));
		lv.setOnItemLongClickListener((parent, view, position, id) -> deleteB(parent, view, position, id));
		
		lastVal();
	}

	@Override
	protected void onResume() {
		// onCreate has already set up the table, views and lists. offset and limit are kept, so
		// returning from another screen reloads the same page.
		loadData();
		lastVal();
		super.onResume();
	}
	

}
