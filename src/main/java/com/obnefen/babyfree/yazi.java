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
	 DocumentView tv;
	String isim;
	boolean kardesim;
	int konu,gecengun;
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
		 // konu picks the topic. 2–5 show fixed texts, 1 shows a text chosen by month count, and 0
		 // shows one chosen by the day count from "gecengun".
		 konu = extras.getInt("hafta");  
		Toolbar toolbar = findViewById(R.id.toolbar);
		settings=getSharedPreferences("ayarXML", Context.MODE_PRIVATE);
		try{
			kardesim=settings.getBoolean("kardesim",  kardesim);
		}
		catch(Exception e){
			kardesim=false;
		}
		isim=kardesim?	settings.getString("adikardes",  "Babykardes"):	settings.getString("adi",  "Baby");
		// The default of 50 days falls in the band 50–56.
		gecengun=settings.getInt("gecengun", 50);
		int aylik = settings.getInt("aylik", 1);
	
		FloatingActionButton fab = findViewById(R.id.fab);
		tv = findViewById(R.id.haftayaz);
		
		// The title shows the stored month before the increment below. With aylik 3, the title
		// shows 3 and the text chosen is the one for aylik 4.
		toolbar.setTitle(isim+" "+aylik +" "+getString(R.string.aylik));
		aylik+=1;
		if(konu==5){
			tv.setText(getString(R.string.disler));
			
		}
		else if(konu==4){
			tv.setText(getString(R.string.emzir));
		}
		else if(konu==3){
			tv.setText(getString(R.string.besin));
		}
		else if(konu==2){
			tv.setText(getString(R.string.tarifler));
		}
		else if(konu==1){
			
			// A stored month of -1 or 0 both lead to the first text.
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
		else if(konu==0){
			// gecengun is bucketed into 7-day bands checked from the top. The first matching band
			// wins, so gecengun of 36 takes beshafta. From 337 on, the bands are about 30 days wide.
			if(gecengun<8)tv.setText(getString(R.string.birhafta));
			else if(gecengun<15 && gecengun>7)tv.setText(getString(R.string.ikihafta));
			else if(gecengun<22 && gecengun>14)tv.setText(getString(R.string.uchafta));
			else if(gecengun<29 && gecengun>21)tv.setText(getString(R.string.dorthafta));
			else if(gecengun<37 && gecengun>28)tv.setText(getString(R.string.beshafta));
			else if(gecengun<43 && gecengun>35)tv.setText(getString(R.string.altihafta));
			else if(gecengun<50 && gecengun>42)tv.setText(getString(R.string.yedihafta));
			else if(gecengun<57 && gecengun>49)tv.setText(getString(R.string.sekizhafta));
			else if(gecengun<64 && gecengun>56)tv.setText(getString(R.string.dokuzhafta));
			else if(gecengun<71 && gecengun>63)tv.setText(getString(R.string.onhafta));
			else if(gecengun<78 && gecengun>70)tv.setText(getString(R.string.obirhafta));
			else if(gecengun<85 && gecengun>77)tv.setText(getString(R.string.oikihafta));
			else if(gecengun<92 && gecengun>84)tv.setText(getString(R.string.ouchafta));
			else if(gecengun<99 && gecengun>91)tv.setText(getString(R.string.odorthafta));
			else if(gecengun<106 && gecengun>98)tv.setText(getString(R.string.obeshafta));
			else if(gecengun<113 && gecengun>105)tv.setText(getString(R.string.oaltihafta));
			else if(gecengun<120 && gecengun>112)tv.setText(getString(R.string.oyedihafta));
			else if(gecengun<127 && gecengun>119)tv.setText(getString(R.string.osekizhafta));
			else if(gecengun<134 && gecengun>126)tv.setText(getString(R.string.odokuzhafta));
			else if(gecengun<141 && gecengun>133)tv.setText(getString(R.string.yhafta));
			else if(gecengun<148 && gecengun>140)tv.setText(getString(R.string.ybirhafta));
			else if(gecengun<155 && gecengun>147)tv.setText(getString(R.string.yikihafta));
			else if(gecengun<162 && gecengun>154)tv.setText(getString(R.string.yuchafta));
			else if(gecengun<169 && gecengun>161)tv.setText(getString(R.string.ydorthafta));
			else if(gecengun<176 && gecengun>168)tv.setText(getString(R.string.ybeshafta));
			else if(gecengun<183 && gecengun>175)tv.setText(getString(R.string.yaltihafta));
			else if(gecengun<190 && gecengun>182)tv.setText(getString(R.string.yyedihafta));
			else if(gecengun<197 && gecengun>189)tv.setText(getString(R.string.ysekizhafta));
			else if(gecengun<204 && gecengun>196)tv.setText(getString(R.string.ydokuzhafta));
			else if(gecengun<211 && gecengun>203)tv.setText(getString(R.string.othafta));
			else if(gecengun<218 && gecengun>210)tv.setText(getString(R.string.otbirhafta));
			else if(gecengun<225 && gecengun>217)tv.setText(getString(R.string.otikihafta));
			else if(gecengun<232 && gecengun>224)tv.setText(getString(R.string.otuchafta));
			else if(gecengun<239 && gecengun>231)tv.setText(getString(R.string.otdorthafta));
			else if(gecengun<246 && gecengun>238)tv.setText(getString(R.string.otbeshafta));
			else if(gecengun<253 && gecengun>245)tv.setText(getString(R.string.otaltihafta));
			else if(gecengun<260 && gecengun>252)tv.setText(getString(R.string.otyedihafta));
			else if(gecengun<267 && gecengun>259)tv.setText(getString(R.string.otsekizhafta));
			else if(gecengun<274 && gecengun>266)tv.setText(getString(R.string.otdokuzhafta));
			else if(gecengun<281 && gecengun>273)tv.setText(getString(R.string.khafta));
			else if(gecengun<288 && gecengun>280)tv.setText(getString(R.string.kbirhafta));
			else if(gecengun<295 && gecengun>287)tv.setText(getString(R.string.kikihafta));
			else if(gecengun<302 && gecengun>294)tv.setText(getString(R.string.kuchafta));
			else if(gecengun<309 && gecengun>301)tv.setText(getString(R.string.kdorthafta));
			else if(gecengun<316 && gecengun>308)tv.setText(getString(R.string.kbeshafta));
			else if(gecengun<323 && gecengun>315)tv.setText(getString(R.string.kaltihafta));
			else if(gecengun<330 && gecengun>322)tv.setText(getString(R.string.kyedihafta));
			else if(gecengun<337 && gecengun>329)tv.setText(getString(R.string.ksekizhafta));
			else if(gecengun<367 && gecengun>336)tv.setText(getString(R.string.onikih));
			else if(gecengun<397 && gecengun>366)tv.setText(getString(R.string.onuch));
			else if(gecengun<427 && gecengun>396)tv.setText(getString(R.string.ondorth));
			else if(gecengun<458 && gecengun>426)tv.setText(getString(R.string.onbesh));
			else if(gecengun<488 && gecengun>457)tv.setText(getString(R.string.onaltiay));
			else if(gecengun<518 && gecengun>487)tv.setText(getString(R.string.onyediay));
			else if(gecengun<578 && gecengun>517)tv.setText(getString(R.string.onsekizay));
			else if(gecengun<609 && gecengun>577)tv.setText(getString(R.string.ondokuzay));
			else if(gecengun<649 && gecengun>608)tv.setText(getString(R.string.yirmiay));
			else if(gecengun<670 && gecengun>648)tv.setText(getString(R.string.yirmibay));
			else if(gecengun<700 && gecengun>669)tv.setText(getString(R.string.yirmiiay));
			else if(gecengun<730 && gecengun>699)tv.setText(getString(R.string.yirmiuay));
			else if(gecengun<760 && gecengun>729)tv.setText(getString(R.string.yirmiday));
			else if(gecengun>759)tv.setText(getString(R.string.yirmibesay));
			
			
			 
		}
		
		

		
		

		// This is called after the title is set on the Toolbar.
		setSupportActionBar(toolbar);

		fab.setOnClickListener(view -> ac(view));
	}


	/**
	 * finish() removes this screen, so Back from menum does not return here.
	 */
	private void ac(View view) {
		Intent intent=new Intent(getApplicationContext(), menum.class);
		startActivity(intent);
		finish();
		
	}

}
