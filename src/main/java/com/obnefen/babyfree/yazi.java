/*
 * Shows one informational text under a toolbar titled with the child's name and month; the text is
 * chosen by the hafta extra and stored preferences. Codes 2 to 5 each show one fixed text, code 1
 * chooses a text by month from aylik, and code 0 chooses one by the day count gecengun. The
 * kardesim flag decides whether the name comes from adikardes or adi. The floating button leaves
 * for menum and closes this screen.
 */
package com.obnefen.babyfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bluejamesbond.text.DocumentView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class yazi extends AppCompatActivity {
	SharedPreferences settings;
	 /**
	  * Justified text view that receives the chosen string.
	  */
	 DocumentView tv;
	String isim;
	boolean kardesim;
	/**
	 * k holds the hafta topic code and l the stored day count.
	 */
	int k,l;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yazi);
		Bundle extras = getIntent().getExtras();
		 // The launching intent must carry extras. getInt gives 0 when hafta is absent, which
		 // selects the day-based text; a code outside 0 to 5 matches no branch, and this method
		 // sets no text.
		 k = extras.getInt("hafta");  
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		settings=getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
		try{
			// getBoolean throws ClassCastException if kardesim was stored as another type, and the
			// catch falls back to false.
			kardesim=settings.getBoolean("kardesim",  kardesim);
		}
		catch(Exception e){
			kardesim=false;
		}
		// The names Babykardes and Baby apply when no name was saved.
		isim=kardesim?	settings.getString("adikardes",  "Babykardes"):	settings.getString("adi",  "Baby");
		// Days since birth, used only for topic 0; 50 is assumed when nothing is stored.
		l=settings.getInt("gecengun", 50);
		// aylik defaults to 1 when unset, so the title reads 1 and the month text chosen below is
		// ikiay.
		int aylik = settings.getInt("aylik", 1);
	
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		tv = (DocumentView)findViewById(R.id.haftayaz);
		
		// The title shows the stored month before the increment below. With aylik 3, the title
		// shows 3 and the text chosen is the one for aylik 4.
		toolbar.setTitle(isim+" "+aylik +" "+getString(R.string.aylik));
		aylik+=1;
		// Topics 5 down to 2 ignore age and show one fixed text each.
		if(k==5){
			tv.setText(getString(R.string.disler));
			
		}
		else if(k==4){
			tv.setText(getString(R.string.emzir));
		}
		else if(k==3){
			tv.setText(getString(R.string.besin));
		}
		else if(k==2){
			tv.setText(getString(R.string.tarifler));
		}
		else if(k==1){
			
			// Because of the increment above, only a stored aylik of -1 or 0 reaches this first
			// branch; a stored 1 becomes 2 and gives ikiay. Each later branch matches one month
			// value, and anything above 24 falls to the last text. A stored value below -1 matches
			// nothing and leaves the view without text.
			if(aylik==0 || aylik==1){
				tv.setText(getString(R.string.biray));
			}
			else if(aylik==2)tv.setText(getString(R.string.ikiay));
			else if(aylik==3)tv.setText(getString(R.string.ucay));
			else if(aylik==4)tv.setText(getString(R.string.dortay));
			else if(aylik==5)tv.setText(getString(R.string.besay));
			else if(aylik==6)tv.setText(getString(R.string.altiay));
			else if(aylik==7)tv.setText(getString(R.string.yediay));
			else if(aylik==8)tv.setText(getString(R.string.sekizay));
			else if(aylik==9)tv.setText(getString(R.string.dokuzay));
			else if(aylik==10)tv.setText(getString(R.string.onay));
			else if(aylik==11)tv.setText(getString(R.string.onbiray));
			else if(aylik==12)tv.setText(getString(R.string.onikiay));
			else if(aylik==13)tv.setText(getString(R.string.onucay));
			else if(aylik==14)tv.setText(getString(R.string.ondortay));
			else if(aylik==15)tv.setText(getString(R.string.onbesay));
			else if(aylik==16)tv.setText(getString(R.string.onaltiaya));
			else if(aylik==17)tv.setText(getString(R.string.onyediaya));
			else if(aylik==18)tv.setText(getString(R.string.onsekizaya));
			else if(aylik==19)tv.setText(getString(R.string.ondokuzaya));
			else if(aylik==20)tv.setText(getString(R.string.yirmiaya));
			else if(aylik==21)tv.setText(getString(R.string.yirmibaya));
			else if(aylik==22)tv.setText(getString(R.string.yirmiiaya));
			else if(aylik==23)tv.setText(getString(R.string.yirmiuaya));
			else if(aylik==24)tv.setText(getString(R.string.yirmidaya));
			else if(aylik>24)tv.setText(getString(R.string.yirmibesaya));
			
		}
		else if(k==0){
			// The day count maps to weekly texts in 7-day bands up to day 336, then to wider bands
			// of about a month. Branches are tested in order, so a day that falls in two bands,
			// such as 36, takes the earlier one. The default 50 fails l<50 for yedihafta and lands
			// in the 50 to 56 band, giving sekizhafta. Zero and negative counts take the first
			// text, and anything above 759 takes the last.
			if(l<8)tv.setText(getString(R.string.birhafta));
			else if(l<15 && l>7)tv.setText(getString(R.string.ikihafta));
			else if(l<22 && l>14)tv.setText(getString(R.string.uchafta));
			else if(l<29 && l>21)tv.setText(getString(R.string.dorthafta));
			else if(l<37 && l>28)tv.setText(getString(R.string.beshafta));
			else if(l<43 && l>35)tv.setText(getString(R.string.altihafta));
			else if(l<50 && l>42)tv.setText(getString(R.string.yedihafta));
			else if(l<57 && l>49)tv.setText(getString(R.string.sekizhafta));
			else if(l<64 && l>56)tv.setText(getString(R.string.dokuzhafta));
			else if(l<71 && l>63)tv.setText(getString(R.string.onhafta));
			else if(l<78 && l>70)tv.setText(getString(R.string.obirhafta));
			else if(l<85 && l>77)tv.setText(getString(R.string.oikihafta));
			else if(l<92 && l>84)tv.setText(getString(R.string.ouchafta));
			else if(l<99 && l>91)tv.setText(getString(R.string.odorthafta));
			else if(l<106 && l>98)tv.setText(getString(R.string.obeshafta));
			else if(l<113 && l>105)tv.setText(getString(R.string.oaltihafta));
			else if(l<120 && l>112)tv.setText(getString(R.string.oyedihafta));
			else if(l<127 && l>119)tv.setText(getString(R.string.osekizhafta));
			else if(l<134 && l>126)tv.setText(getString(R.string.odokuzhafta));
			else if(l<141 && l>133)tv.setText(getString(R.string.yhafta));
			else if(l<148 && l>140)tv.setText(getString(R.string.ybirhafta));
			else if(l<155 && l>147)tv.setText(getString(R.string.yikihafta));
			else if(l<162 && l>154)tv.setText(getString(R.string.yuchafta));
			else if(l<169 && l>161)tv.setText(getString(R.string.ydorthafta));
			else if(l<176 && l>168)tv.setText(getString(R.string.ybeshafta));
			else if(l<183 && l>175)tv.setText(getString(R.string.yaltihafta));
			else if(l<190 && l>182)tv.setText(getString(R.string.yyedihafta));
			else if(l<197 && l>189)tv.setText(getString(R.string.ysekizhafta));
			else if(l<204 && l>196)tv.setText(getString(R.string.ydokuzhafta));
			else if(l<211 && l>203)tv.setText(getString(R.string.othafta));
			else if(l<218 && l>210)tv.setText(getString(R.string.otbirhafta));
			else if(l<225 && l>217)tv.setText(getString(R.string.otikihafta));
			else if(l<232 && l>224)tv.setText(getString(R.string.otuchafta));
			else if(l<239 && l>231)tv.setText(getString(R.string.otdorthafta));
			else if(l<246 && l>238)tv.setText(getString(R.string.otbeshafta));
			else if(l<253 && l>245)tv.setText(getString(R.string.otaltihafta));
			else if(l<260 && l>252)tv.setText(getString(R.string.otyedihafta));
			else if(l<267 && l>259)tv.setText(getString(R.string.otsekizhafta));
			else if(l<274 && l>266)tv.setText(getString(R.string.otdokuzhafta));
			else if(l<281 && l>273)tv.setText(getString(R.string.khafta));
			else if(l<288 && l>280)tv.setText(getString(R.string.kbirhafta));
			else if(l<295 && l>287)tv.setText(getString(R.string.kikihafta));
			else if(l<302 && l>294)tv.setText(getString(R.string.kuchafta));
			else if(l<309 && l>301)tv.setText(getString(R.string.kdorthafta));
			else if(l<316 && l>308)tv.setText(getString(R.string.kbeshafta));
			else if(l<323 && l>315)tv.setText(getString(R.string.kaltihafta));
			else if(l<330 && l>322)tv.setText(getString(R.string.kyedihafta));
			else if(l<337 && l>329)tv.setText(getString(R.string.ksekizhafta));
			else if(l<367 && l>336)tv.setText(getString(R.string.onikih));
			else if(l<397 && l>366)tv.setText(getString(R.string.onuch));
			else if(l<427 && l>396)tv.setText(getString(R.string.ondorth));
			else if(l<458 && l>426)tv.setText(getString(R.string.onbesh));
			else if(l<488 && l>457)tv.setText(getString(R.string.onaltiay));
			else if(l<518 && l>487)tv.setText(getString(R.string.onyediay));
			else if(l<578 && l>517)tv.setText(getString(R.string.onsekizay));
			else if(l<609 && l>577)tv.setText(getString(R.string.ondokuzay));
			else if(l<649 && l>608)tv.setText(getString(R.string.yirmiay));
			else if(l<670 && l>648)tv.setText(getString(R.string.yirmibay));
			else if(l<700 && l>669)tv.setText(getString(R.string.yirmiiay));
			else if(l<730 && l>699)tv.setText(getString(R.string.yirmiuay));
			else if(l<760 && l>729)tv.setText(getString(R.string.yirmiday));
			else if(l>759)tv.setText(getString(R.string.yirmibesay));
			
			
			 
		}
		
		

		
		

		setSupportActionBar(toolbar);

		// The only button on this screen; it moves on to the menu rather than back.
		fab.setOnClickListener(view -> ac(view));
	}


	/**
	 * menum is started and this activity is finished, so Back from menum does not return to this
	 * text.
	 */
	private void ac(View view) {
		Intent intent=new Intent(getApplicationContext(), menum.class);
		startActivity(intent);
		finish();
		
	}

}
