/*
 * Shows one baby's records of type 27 from the "babydata" table as a list and lets the user add,
 * edit, read or delete them. The baby id comes from the "ayarimXML" preferences. loadList rebuilds
 * three parallel lists from the database and hands them to an EntryAdapter. The click handlers use
 * the tapped position to pick the row id from those lists. Adding, editing and reading all open
 * gunlukkayit and differ only in the "ID" and "update" extras, while deletion happens here and is
 * followed by a reload.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.activities.gunlukkayit;
import com.obnefen.babyfree.clases.DbHelpers;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.resources.EntryAdapter;

public class Displaygunlk extends Activity
{
	/**
	 * Filled by loadList in cursor order together with tarih and yon, so list position n refers to
	 * the same row in all three; the click handlers rely on this to map a tapped position to a row
	 * id.
	 */
	private final ArrayList ids = new ArrayList();
	String tableName;
	/**
	 * Used only when the preferences hold no "babyid" value.
	 */
	int babyID=2;
	private final ArrayList tarih = new ArrayList(), yon = new ArrayList();
	private SQLiteDatabase db;
	private ListView lst;
	private DbHelpers sqldb;
	Intent intent;
	
	/**
	 * Called when the activity is first created.
	 */
	
	 // Uygulama Açıldığında Çalışan Fonksiyomuz  
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.gun );
        
        // Buton Tanımlarımız
        FloatingActionButton fab=findViewById(R.id.fab);
		final Animation animation= AnimationUtils.loadAnimation(Displaygunlk.this, R.anim.scale);
		fab.setAnimation(animation);
		
		lst=(ListView)findViewById(R.id.Liste);
		sqldb=new DbHelpers(this);
		db=sqldb.getWritableDatabase();
		tableName = "babydata" ;
		
		SharedPreferences paylas=getSharedPreferences("ayarimXML", MODE_PRIVATE);
		// Read only here and not in onResume, so the list keeps filtering by the id found when the
		// activity was created.
		babyID = paylas.getInt("babyid", babyID);

		  // butona tıklandığında ne olacaği  (Yeni Kayıt Ekle)
	
			fab.setOnClickListener(v -> {


					// The "update" extra tells the three launches apart: 0 here with an empty ID,
					// 1 for the edit choice and 2 for the read choice, both of which pass the row
					// id.
					Intent gidkayit = new Intent (getApplicationContext(), gunlukkayit .class);
					gidkayit.putExtra("ID","");
					gidkayit.putExtra("update",0);
					startActivity(gidkayit);

			});
		
		//  Bir Satıra tıklandığında ne olacağı: Düzenle veya Oku
		lst.setOnItemClickListener((parent, view, position, id) -> {
            final Dialog dialog = new Dialog(Displaygunlk.this);
            dialog.setContentView(R.layout.dialoglayout);
            dialog.setTitle("");
            Button cnclBtn = dialog.findViewById(R.id.cancelb);
            // In this dialog the delb button serves as the edit button and editb as the read
            // button; their captions come from the duzen and oku strings.
            Button editBtn = dialog.findViewById(R.id.delb);
            TextView txt=dialog.findViewById(R.id.text);

            txt.setText(getString(R.string.napcan));

            editBtn.setText(getString(R.string.duzen));
            editBtn.setOnClickListener(v -> {
                intent = new Intent(getApplicationContext(), gunlukkayit .class);
                // This list has no header view, so the position equals the index into ids.
                intent.putExtra("ID", (String) ids.get(position));
                intent.putExtra("update",1);
                startActivity(intent);
                dialog.cancel();

            });
            cnclBtn.setOnClickListener(v -> dialog.cancel());


            Button okunacak=dialog.findViewById(R.id.editb);
            okunacak.setText(getString(R.string.oku));
            okunacak.setOnClickListener(v -> {

                intent = new Intent(getApplicationContext(), gunlukkayit .class);
                intent.putExtra("ID", (String) ids.get(position));
                intent.putExtra("update",2);
                startActivity(intent);
                dialog.cancel();



            });
            dialog.show();





		});


		// Returning true consumes the long press, so the short-click dialog does not also open.
		lst.setOnItemLongClickListener((parent, view, position, id) -> {
            final Dialog dialog = new Dialog(Displaygunlk.this);
            dialog.setContentView(R.layout.dialoglayout);
            dialog.setTitle("");
            Button deleteBtn = dialog.findViewById(R.id.delb);
            Button cnclBtn = dialog.findViewById(R.id.cancelb);
            TextView txt=dialog.findViewById(R.id.text);
            txt.setText(getString(R.string.napcan));
            deleteBtn.setOnClickListener(v -> {
                Toast.makeText(getApplicationContext(), tarih.get(position) + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
                // After the delete, loadList rebuilds the lists and the adapter so later positions
                // match the remaining rows.
                db.delete(tableName, "id=" + ids.get(position), null);
                loadList();
                dialog.cancel();
            });
            cnclBtn.setOnClickListener(v -> dialog.cancel());
            // INVISIBLE hides the third button but keeps its space in the dialog layout.
            dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);
            dialog.show();
            return true;

		});

	}
	// Veri Tabanıdn Getir 
	private void loadList()
	{
		db = sqldb.getWritableDatabase();

		// There is no ORDER BY, so rows appear in whatever order SQLite returns them.
		Cursor cursor = db.rawQuery("SELECT * FROM "+ tableName +" WHERE bebe =  "+babyID +"  and  tip = 27" , null);
        ids.clear();
        tarih.clear();
        yon.clear();
		// On an empty result the lists stay cleared and an empty adapter is still set.
		if (cursor.moveToFirst()) 
		{
			do 
			{
				ids.add(cursor.getString(cursor.getColumnIndex("id")));
				yon.add(cursor.getString(cursor.getColumnIndex("yon")));
				tarih.add(cursor.getString(cursor.getColumnIndex("tarih")));
			} while (cursor.moveToNext());
		}
		EntryAdapter adap=new EntryAdapter(Displaygunlk.this,ids, yon, tarih);


		lst.setAdapter(adap);
		// The cursor can be closed once every value has been copied into the lists as a string.
		cursor.close();	
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, which covers the first display after onCreate and the return from
		// gunlukkayit after an add or edit.
		loadList();
		super.onResume();
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Called after super so the activity finishes when back is pressed.
		finish();
	}
}
