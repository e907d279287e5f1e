/*
 * Shows one page of up to 15 rows at a time from a SQLite table, newest id first, and lets the
 * user page through, delete or edit rows and start new entries. onCreate picks the table from the
 * kardesim preference, and the tip extra decides both the row filter in yenile and which floating
 * buttons appear. yenile fills five parallel lists whose indexes match list positions, and sil,
 * silUzun and duzenle read them by the tapped position. After creation and on each resume,
 * sonbezsaat and aktdetayic copy the newest matching rows into the ayarXML preferences.
 */
package com.obnefen.babyfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import resources.RecordAdapter;

public class bakim extends Activity {
	/**
	 * Read from preferences in onCreate; true selects userm55 as tablo, false selects userm5.
	 */
	boolean kardesim;
	private ListView lv;
	Cursor cursor;
	Intent intent;
	/**
	 * offset and top bound the current page and always differ by 15; the first page is LIMIT 0,15.
	 * sayac counts the rows of the last query.
	 */
	int offset=0,top=15,sayac=0,tip=1;
	String tablo,ustablo,sontarih,sonyon,sonsure;
	Button yukabtn,assagabtn;
	private SQLiteDatabase db;
	/**
	 * These lists are parallel: index i in each holds a column of the same row, so they are always
	 * filled together.
	 */
	private ArrayList<String> ids;
	private ArrayList<String> yon;
	private ArrayList<String> saat;
	private ArrayList<String> tarih;
	private ArrayList<String> sure;
	SharedPreferences ayarXML;
    SharedPreferences.Editor ayarXMLd;
    TextView aciklama,etiket;
String aktdur,akttur,aktsaat;

	@Override
public void onBackPressed() {
	super.onBackPressed();
	finish();
}

/**
 * Stores the date and time, duration and yon of the row with the highest id whose notlar is '0'.
 * The subquery gives at most one id, so the loop runs once or not at all; with no match the fields
 * keep their earlier values.
 */
@SuppressLint("Range")
private void sonbezsaat() {
		Cursor cursor=db.rawQuery("SELECT * FROM " +tablo+" WHERE id = (SELECT MAX(id) FROM " +tablo+" WHERE notlar='0') ", null);
		if (cursor.moveToFirst()) {
            do {
            	sontarih=cursor.getString(cursor.getColumnIndex("saat"));
            	sonsure=cursor.getString(cursor.getColumnIndex("sure"));
            	sonyon=cursor.getString(cursor.getColumnIndex("yon"));
				// saat is read first and then prefixed, giving "tarih saat" with one space
				// between.
				sontarih=cursor.getString(cursor.getColumnIndex("tarih"))+" "+sontarih;
            } while (cursor.moveToNext());
        }
		cursor.close();	
		ayarXMLd.putString("bezsaat",sontarih);
		ayarXMLd.putString("bezsure",sonsure);
		ayarXMLd.putString("bezyon",sonyon);
		// commit writes synchronously, so the values are saved before the method returns.
		ayarXMLd.commit();
}

@SuppressLint("Range")
private  void yenile(){
	
	if(tip==1){
		// SQLite reads LIMIT a,b as skip a rows and return b rows. top is the end index of the page, so
		// the count is top-offset: with offset=15 and top=30 this returns rows 16 to 30.
		cursor=db.rawQuery("SELECT * FROM " +tablo+" WHERE notlar<2 ORDER BY id DESC LIMIT "+offset+","+(top-offset)+" ", null);
	}else{
		cursor=db.rawQuery("SELECT * FROM " +tablo+" WHERE notlar>2 and notlar<5  ORDER BY id DESC LIMIT "+offset+","+(top-offset)+" ", null);
	}
	
	// Clearing first keeps only this page in the lists, so list positions match list indexes.
	ids.clear();
	yon.clear();
	saat.clear();
	tarih.clear();
	sure.clear();
	
	if (cursor.moveToFirst()) {
            do {
            	ids.add(cursor.getString(cursor.getColumnIndex("id")));
            	yon.add(cursor.getString(cursor.getColumnIndex("yon")));
            	tarih.add(cursor.getString(cursor.getColumnIndex("tarih")));
            	saat.add(cursor.getString(cursor.getColumnIndex("saat")));
            	sure.add(cursor.getString(cursor.getColumnIndex("sure")));
            	sayac++;
            } while (cursor.moveToNext());
        }
	// A new adapter is built over the current lists on each reload.
	RecordAdapter adapter = new RecordAdapter(bakim.this,
			ids,yon,tarih,saat,sure);
lv.setAdapter(adapter);
cursor.close();
// A full page of 15 rows means more may follow, so both paging buttons are shown; sayac is then
// reset so the next query counts from zero.
if(sayac>14){
	yukabtn.setVisibility(View.VISIBLE);
	assagabtn.setVisibility(View.VISIBLE);

}
sayac=0;
}


private void sinifarttir(View view){
	resetSimpleLists();
	// Each step moves the window forward by one page of 15 rows.
	offset=offset+15;
	top=top+15;
	yenile();
}

private  void sinifazalt(View v){
	// Offset only changes in steps of 15, so this keeps it from going below zero.
	if(offset>9){
		resetSimpleLists(); 
		offset=offset-15;
		top=top-15;
		yenile();
	}
}


/**
 * Gives each of the five lists a new empty instance. In both paging methods yenile runs right
 * after and sets an adapter over the new lists.
 */
public void resetSimpleLists() { 

	ids = null;
	saat = null;
	tarih = null;
	sure = null;
	yon = null;
	ids = new ArrayList<String>();
	saat = new ArrayList<String>();
	tarih = new ArrayList<String>();
	sure = new ArrayList<String>();
	yon = new ArrayList<String>();
	
	}
/**
 * Opens addelete for the row at page index grup, passing its date, duration, time, id and yon plus
 * dbn 5, then closes the dialog.
 */
private void duzenle(int grup, Dialog dialog,View view){
	
	intent= new Intent(getApplicationContext(),addelete.class);
	intent.putExtra("ftarih", tarih.get(grup));
	intent.putExtra("fsure", sure.get(grup));
	intent.putExtra("fsaat", saat.get(grup));
	intent.putExtra("ID", ids.get(grup));
	intent.putExtra("yon", yon.get(grup));
	intent.putExtra("dbn",5);
	startActivity(intent);
	dialog.cancel();

}


/**
 * Reloads the page and both stored summaries each time the activity returns to the front,
 * including after an activity started from here closes.
 */
@Override
protected void onResume() {
	yenile();
	sonbezsaat();
	aktdetayic();
	super.onResume();
}

/**
 * The toast uses saat before the row is removed by its id; yenile then reloads so the lists match
 * the list view again.
 */
private void sil(int grup, Dialog dialog,View view){
	Toast.makeText(getApplicationContext(),saat.get(grup)+" "+getString(R.string.silindi),
			Toast.LENGTH_SHORT).show();
	db.delete(tablo, "id" + "=" + ids.get(grup),null);
	yenile();
	dialog.cancel();
}

/**
 * Same as sil except that the toast has no space before the text.
 */
private void silUzun(int grup, Dialog dialog,View view){
	Toast.makeText(getApplicationContext(),saat.get(grup)+getString(R.string.silindi),
			Toast.LENGTH_SHORT).show();
	db.delete(tablo, "id" + "=" + ids.get(grup),null);
	yenile();
	dialog.cancel();
}
@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	setContentView(R.layout.bakim);
	resetSimpleLists();
	
	lv = (ListView) findViewById(R.id.List);
	db = (new DatabaseHelper(this)).getWritableDatabase();
	ayarXML =  getSharedPreferences("ayarXML",Context.MODE_PRIVATE);
	ayarXMLd=ayarXML.edit();
	final Intent bak = getIntent();
	final Bundle gel = bak.getExtras();
	// getExtras is null when the intent carries no extras, so the caller must supply a bundle; a
	// missing tip reads as 0.
	tip=gel.getInt("tip");
	
	// getBoolean throws if the key holds another type, in which case the value falls back to
	// false.
	try {
		kardesim = ayarXML.getBoolean("kardesim", kardesim);
		} catch (Exception e) {
			kardesim=false;
		}
	
	if(kardesim){
		ustablo="userm11";
		tablo="userm55";
	}else{
		ustablo="userm";
		tablo="userm5";
	}
	
	FloatingActionButton oyunfab =findViewById(R.id.oyun);
	FloatingActionButton dusfab =findViewById(R.id.dus);
	FloatingActionButton gezfab =findViewById(R.id.gez);
	FloatingActionButton bbez =(FloatingActionButton) findViewById(R.id.bez);
	final Animation hareket = AnimationUtils.loadAnimation(this, R.anim.anime);
	aciklama=(TextView) findViewById(R.id.textView2);
	etiket=(TextView) findViewById(R.id.textView15);
	
	// tip 1 shows the dus and bez buttons, tip 2 shows gez and oyun and changes both texts, and
	// any other value hides all four.
	if(tip==1){
		gezfab.setVisibility(View.GONE);
		oyunfab.setVisibility(View.GONE);
		dusfab.setAnimation(hareket);
		bbez.setAnimation(hareket);
	}else{
		dusfab.setVisibility(View.GONE);
		bbez.setVisibility(View.GONE);
		if(tip==2){
			gezfab.setAnimation(hareket);
			oyunfab.setAnimation(hareket);
			aciklama.setText(getString(R.string.basaktivite));
			etiket.setText(getString(R.string.aktivitetip));
			
		}else{
			gezfab.setVisibility(View.GONE);
			oyunfab.setVisibility(View.GONE);
		}
		
	}

	LayoutInflater factory = getLayoutInflater();

    FrameLayout footer = (FrameLayout)factory.inflate(R.layout.footerv, null);
	yukabtn=(Button)footer.findViewById(R.id.more);
	assagabtn=(Button) footer.findViewById(R.id.less);
    // The footer is not selectable, so taps on it do not reach the item listeners. It is added
    // here, before yenile first sets an adapter from onResume.
    lv.addFooterView(footer, null, false);

	yukabtn.setOnClickListener(v->{sinifarttir(v);});
	assagabtn.setOnClickListener(v->{sinifazalt(v);});
	
	// Each floating button opens bakimkayit with a label and a yonu code: 3 for gez, 0 for bez, 4
	// for oyun and 1 for bakim.
	gezfab.setOnClickListener(v->{
		Intent gezii= new Intent(getApplicationContext(),bakimkayit.class);
		gezii.putExtra("yon",getString(R.string.gezi));
		gezii.putExtra("yonu",3);
		startActivity(gezii);
		});
	
	bbez.setOnClickListener(v->{
			Intent bezi= new Intent(getApplicationContext(),bakimkayit.class);
		bezi.putExtra("yon",getString(R.string.bez));
		bezi.putExtra("yonu",0);
		startActivity(bezi);
		});
	
	oyunfab.setOnClickListener(v->{
			Intent oyun= new Intent(getApplicationContext(),bakimkayit.class);
		oyun.putExtra("yon",getString(R.string.oyun));
		oyun.putExtra("yonu",4);
		startActivity(oyun);
		});
	
	dusfab.setOnClickListener(v->{
			Intent bkim= new Intent(getApplicationContext(),bakimkayit.class);
		bkim.putExtra("yon",getString(R.string.bakim));
		bkim.putExtra("yonu",1);
		startActivity(bkim);
		});
	
	
	// A short tap opens a dialog to delete, edit or cancel. position indexes the current page's
	// lists.
	lv.setOnItemClickListener((AdapterView<?> a, View v, int position, long id) -> {
		final Dialog dl = new Dialog(bakim.this);
		dl.setContentView(R.layout.dialoglayout);
		dl.setTitle("");
		TextView uyari = (TextView)dl.findViewById(R.id.text);
		uyari.setText(getString(R.string.napcan));
		Button silb = (Button) dl.findViewById(R.id.delb);{
        silb.setOnClickListener(s -> {sil(position,dl,s);});	
		}
		Button cabtn = (Button) dl.findViewById(R.id.cancelb);
        cabtn.setOnClickListener(c -> {
        	dl.cancel();
        });
        Button eb = (Button) dl.findViewById(R.id.editb);
        eb.setOnClickListener(c -> {
        	duzenle(position,dl,c);
        });
		dl.show();
	});
	
	// A long tap offers only delete and cancel, with edit hidden. Returning true consumes the
	// event, so the short-tap dialog does not open as well.
	lv.setOnItemLongClickListener ((AdapterView<?> a, View v, int position, long id) -> {
		final Dialog dl = new Dialog(bakim.this);
		dl.setContentView(R.layout.dialoglayout);
		dl.setTitle("");
		TextView uyari = (TextView)dl.findViewById(R.id.text);
		uyari.setText(getString(R.string.napcan));
		Button silb = (Button) dl.findViewById(R.id.delb);{
         silb.setOnClickListener(s -> {silUzun(position,dl,s);});	
		}
		Button cabtn = (Button) dl.findViewById(R.id.cancelb);
        cabtn.setOnClickListener(c -> {
        	dl.cancel();
        });
        Button eb = (Button) dl.findViewById(R.id.editb);
		eb.setVisibility(View.INVISIBLE);
		dl.show();
		return true;
	});

sonbezsaat();
aktdetayic();
	}
	
	/**
	 * Works like sonbezsaat, but for the newest row whose notlar is '3' or '4', storing it under
	 * aktsaat, aktsure and aktyon.
	 */
	@SuppressLint("Range")
	private void aktdetayic(){
		Cursor cursor=db.rawQuery("SELECT * FROM " +tablo+" WHERE id = (SELECT MAX(id) FROM  " +tablo+" WHERE notlar='4' OR notlar='3') ", null);
		if (cursor.moveToFirst()) {
        	do {
        		aktsaat=cursor.getString(cursor.getColumnIndex("saat"));
        		aktdur=cursor.getString(cursor.getColumnIndex("sure"));
        		akttur=cursor.getString(cursor.getColumnIndex("yon"));
        		aktsaat=cursor.getString(cursor.getColumnIndex("tarih"))+" "+aktsaat;
            } while (cursor.moveToNext());
        }
		cursor.close();	
		ayarXMLd.putString("aktsaat",aktsaat);
		ayarXMLd.putString("aktsure",aktdur);
		ayarXMLd.putString("aktyon",akttur);
		ayarXMLd.commit();		
	}
	
}
