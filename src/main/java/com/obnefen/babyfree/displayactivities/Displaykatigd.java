/*
 * Shows one baby's records of type 10 and 11 from the "babydata" table, newest id first, in pages
 * of 15 rows with more and less buttons in a list footer. onCreate opens the database, creates the
 * views and lists, then wires the paging, add, graph and list handlers. loadList queries the
 * current page and replaces the adapter. saveLastEntry copies the newest record's saatay, sure and
 * yon into preferences. Both loadList and saveLastEntry run at the end of onCreate and again in
 * onResume. resetLists must run before the first loadList, because the lists start out null.
 * Pressing back returns to MActiviti.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.EditDelete;
import com.obnefen.babyfree.activities.MActiviti;
import com.obnefen.babyfree.activities.katiuyku;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;
import com.obnefen.babyfree.graphs.GraphUyku;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import adapters.SolidAdapter;

public class Displaykatigd extends Activity {

	String tableName;
	private SQLiteDatabase db;

	/**
	 * Left null at declaration; resetLists creates them, so any loadList call before resetLists
	 * would throw on clear().
	 */
	private ArrayList tarih,	sure,ids,yon,zaman;
	private ListView lst;
	Intent intent;
	Button moreButton, lessButton;

	SharedPreferences paylas;
	SharedPreferences.Editor ed;

	FloatingActionButton leftButton, pumpButton, rightButton;

	/**
	 * Hold the newest record's values between the query in saveLastEntry and the preference writes
	 * that follow it.
	 */
	String  surek, zamank,tarzk;
	FrameLayout footerLayout;

	TextView sl,sg;
	
	/**
	 * pageOffset is the SQL offset and pageLimit the end of the page, so LIMIT gets pageOffset and
	 * pageLimit - pageOffset rows. The first load shows rows 0 to 14.
	 */
	int pageOffset = 0;
	int pageLimit = 15;
	/**
	 * Counts the rows read by the current loadList call and is reset to 0 at its end.
	 */
	int count = 0;
	String gun = "";		
	int babyID=2;

	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
        setContentView(R.layout.kati);

        lst = (ListView) findViewById(R.id.List);

		DbHelpers dbHelper = new DbHelpers(Displaykatigd.this);
		db = dbHelper.getWritableDatabase();
		
		Tarihne tarihne=new Tarihne();
		tableName = "babydata" ;
		paylas=getSharedPreferences("ayarimXML", MODE_PRIVATE);
		ed=paylas.edit();

		// Must come before the listeners below, because moreButton and lessButton only exist once
		// the footer has been inflated here.
		initViews();

		resetLists();
		
		tarihne.tarih();
		gun=tarihne.gun;
		
		// Read before loadList at the end of onCreate, so the first query already uses the stored
		// baby id.
		babyID = paylas.getInt("babyid", babyID);
		moreButton.setOnClickListener((View view) ->
			{
				// Fresh lists are created for the new page; loadList then builds a new adapter
				// around them.
				resetLists();
				// Starting from offset 0, end 15, this gives offset 15, end 30.
				pageOffset = pageLimit;
				pageLimit = pageOffset+15;
				loadList();
			});
		lessButton.setOnClickListener((View view) ->
        {
            // Steps back only when the offset is 10 or more, so the offset never goes negative.
            // For example, offset 15, end 30 becomes offset 0, end 15.
            if (pageOffset > 9) 
            {
                resetLists();
            pageOffset = pageOffset - 15;
            pageLimit = pageLimit - 15;
            loadList();
            }
           
        });
		// The two add buttons open katiuyku with yonu 11 and 10, the only two integer tip values
		// that loadList's filter of 9 < tip < 12 accepts.
		rightButton.setOnClickListener(v -> {
					Intent intent = new Intent(getApplicationContext(), katiuyku.class);
					intent.putExtra("emzir", false);
					intent.putExtra("yon", getString(R.string.ekgida));
					intent.putExtra("yonu",11);
					startActivity(intent);

		});
		pumpButton.setOnClickListener(v -> {
			Intent intent = new Intent(getApplicationContext(), katiuyku.class);
			intent.putExtra("emzir", false);
			intent.putExtra("yon", getString(R.string.biber));
			intent.putExtra("yonu",10);
			startActivity(intent);

		});
		leftButton.setOnClickListener(v -> {
					// Opens the graph with tipi 11 only, whichever of the two types is listed.
					Intent intent = new Intent(getApplicationContext(), GraphUyku.class);
					intent.putExtra("tipi", 11);
					startActivity(intent);

		});
		//  Bir Satıra tıklandığında ne olacağı
		lst.setOnItemClickListener((parent, view, position, id) ->
        {
			final Dialog dialog = new Dialog(Displaykatigd.this);
			dialog.setContentView(R.layout.dialoglayout);
			dialog.setTitle("");
			Button cnclBtn = dialog.findViewById(R.id.cancelb);
			Button delBtn = dialog.findViewById(R.id.delb);
			Button editBtn = dialog.findViewById(R.id.editb);
			TextView txt = dialog.findViewById(R.id.text);

			txt.setText(getString(R.string.napcan));
			// Deleting reloads the current page, so positions keep matching the lists after the
			// row is gone.
			delBtn.setOnClickListener(clickView -> {
				Toast.makeText(getApplicationContext(), zaman.get(position)+ " " + getString(R.string.silindi),
						Toast.LENGTH_SHORT).show();
				db.delete(tableName, "id=" + ids.get(position), null);
				loadList();
				dialog.cancel();
			});
			cnclBtn.setOnClickListener(clickView -> dialog.cancel());
			editBtn.setOnClickListener(clickView -> {

				// Always passes dbn 11, even when the tapped row has tip 10.
				intent = new Intent(getApplicationContext(), EditDelete.class);
				intent.putExtra("ID", (String) ids.get(position));
				intent.putExtra("dbn", 11);
				startActivity(intent);
				dialog.cancel();

			});
			dialog.show();


		});

		// Returning true consumes the long press so the short-click dialog does not also open;
		// this dialog only offers delete.
		lst.setOnItemLongClickListener((parent, view, position, id) -> {

            final Dialog dialog = new Dialog(Displaykatigd.this);
            dialog.setContentView(R.layout.dialoglayout);
            dialog.setTitle("");
            Button cnclBtn = dialog.findViewById(R.id.cancelb);
            Button delBtn = dialog.findViewById(R.id.delb);
            TextView txt = dialog.findViewById(R.id.text);
            txt.setText(getString(R.string.napcan));
            delBtn.setOnClickListener(clickView -> {
                Toast.makeText(getApplicationContext(), zaman.get(position)
                        + getString(R.string.silindi),
                        Toast.LENGTH_SHORT).show();
                db.delete(tableName, "id=" + ids.get(position),
                        null);
                loadList();
                dialog.cancel();
            });
            cnclBtn.setOnClickListener(clickView -> dialog.cancel());
            dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);
            dialog.show();
            return true;

        });

		loadList();
		saveLastEntry();
	}

	
	
	private void loadList()
	{

		 // LIMIT a,b skips a rows and returns up to b; with offset 15 and end 30 this is LIMIT
		 // 15,15, the second page of 15.
		 Cursor  cursor = db.rawQuery("SELECT * FROM "+ tableName +" WHERE bebe =  "+babyID+"  and  tip>9 and tip <12  ORDER BY id DESC LIMIT "+pageOffset+","+(pageLimit-pageOffset)+" ", null);
			
			ids.clear();
			tarih.clear();
			yon.clear();
			sure.clear();
			zaman.clear();
			// A page with no rows leaves the lists empty and count at 0.
			if (cursor.moveToFirst()) 
			{
				do 
				{
				ids.add(cursor.getString(cursor.getColumnIndex("id")));
				yon.add(cursor.getString(cursor.getColumnIndex("yon")));
				tarih.add(cursor.getString(cursor.getColumnIndex("tarih")));
				zaman.add(cursor.getString(cursor.getColumnIndex("saatay")));
				sure.add(cursor.getString(cursor.getColumnIndex("sure")));
				count ++;
				} while (cursor.moveToNext());
			}
			SolidAdapter adap=new SolidAdapter(Displaykatigd.this,ids,yon,tarih,zaman,sure);


			lst.setAdapter(adap);
			cursor.close();
			
			

		// count above 14 means a full page of 15 rows; both buttons are then made visible, and
		// nothing in this class hides them again.
		if (count>14)
		{
			lessButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);
		}
		count=0;



	}

	@Override
	protected void onResume()
		{
		loadList();
		saveLastEntry();
		super.onResume();
		}
	/**
	 * Stores the newest type 10 or 11 record of this baby in preferences so other screens can read
	 * it under surek, tarzk and zamank.
	 */
	private void saveLastEntry(){
		// The subquery finds the highest id among this baby's type 10 and 11 rows, and the outer
		// query loads that single row.
		Cursor cursor = db.rawQuery("SELECT * FROM "+ tableName +" WHERE id = (SELECT MAX(id) FROM  "+tableName+"  WHERE bebe =  "+babyID+"  and  tip>9 and tip <12 ) ", null);
		if (cursor.moveToFirst()) 
		{
		    do 
		    {
		        zamank = (cursor.getString(cursor.getColumnIndex("saatay")));
		        surek = (cursor.getString(cursor.getColumnIndex("sure")));
		        tarzk = (cursor.getString(cursor.getColumnIndex("yon")));
		        
		    } while (cursor.moveToNext());
		}
		
		cursor.close();
        
        // When no row matched, the fields keep their earlier values, which are null on the first
        // call, and those values are what gets written.
        ed.putString("surek", surek);
        ed.putString("tarzk", tarzk);
        ed.putString("zamank", zamank);
        // commit writes the preferences synchronously before returning.
        ed.commit();
        
	}
	public void resetLists()
	{
		ids = null;
		zaman = null;
		tarih = null;
		sure = null;
		yon = null;


        // New list objects are created each time rather than cleared, so the adapter for the
        // previous page keeps its own lists.
        ids = new ArrayList();
        zaman = new ArrayList();
        tarih = new ArrayList();
        sure = new ArrayList();
        yon = new ArrayList();



	}
	void initViews(){
		final Animation animation= AnimationUtils.loadAnimation(Displaykatigd.this, R.anim.anime);
		leftButton = (FloatingActionButton) findViewById(R.id.solem);
		pumpButton = (FloatingActionButton) findViewById(R.id.pomp);
		rightButton = (FloatingActionButton) findViewById(R.id.sagem);
		leftButton.setVisibility(View.VISIBLE);
		footerLayout=(FrameLayout)getLayoutInflater().inflate(R.layout.footerv, null);
		moreButton = footerLayout.findViewById(R.id.more);
		lessButton = footerLayout.findViewById(R.id.less);
		// Added as not selectable, so footer taps never reach the item listeners, and item
		// positions 0 to n-1 keep matching the list indices.
		lst.addFooterView(footerLayout, null, false);
		sg=(TextView) findViewById(R.id.sg);
		sl=(TextView) findViewById(R.id.sl);
		rightButton.setAnimation(animation);
		pumpButton.setAnimation(animation);
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing MActiviti instead
		// of adding another copy on top.
		Intent intent = new Intent(this, MActiviti.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
