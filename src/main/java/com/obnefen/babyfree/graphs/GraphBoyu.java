package com.obnefen.babyfree.graphs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.modelpercent;
import com.obnefen.babyfree.displays.Reader;
import com.github.mikephil.charting.charts.LineChart;

import j2.c_2;
import j2.g_2;
import j2.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import k2.j_2;
import k2.k_2;
import k2.l_2;

public class GraphBoyu  extends Activity {
	SharedPreferences.Editor editor;
	static SharedPreferences defPrf;

	String tableName;
	int babyId;
	String cinsiyet;
	String adi;

	/**
	 * Last month plotted. loadEntries sets it from the data but never leaves it below 13.
	 */
	int gunSayac=13;


	private k_2 buildChartData(int bbid, Context cons,String cins, String tur) {

		Reader dbrd = new Reader();
		Map<Integer, modelpercent> m = dbrd.getPercentiles(cons, tur,cins);


		List p1Yazi = new ArrayList();
		List p2Yazi = new ArrayList();
		List p5Yazi = new ArrayList();
		List p7Yazi = new ArrayList();
		List p9Yazi = new ArrayList();
		List p10Yazi = new ArrayList();

		// Must run before the loop, because loadEntries sets gunSayac, which bounds it.
		List entries = loadEntries(bbid,tur);


		Log.w("oko","+"+gunSayac);
		// Needs a percentile row for every month from 0 to gunSayac inclusive. A missing month, or
		// any month above 120 since getPercentiles drops those, makes m.get(i) null and throws.
		for(int i=0;i<gunSayac+1;i++) {
			p1Yazi.add(new j_2(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP1())));
			p2Yazi.add(new j_2(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP2())));
			p5Yazi.add(new j_2(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP5())));
			p7Yazi.add(new j_2(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP7())));
			p9Yazi.add(new j_2(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP9())));
		}



		l_2 s1 = new l_2(entries, "BABY");
		s1.x0(h_2.a_2.LEFT);
		s1.O0(Color.BLUE);
		s1.y0(Color.BLUE);
		s1.C0(12f);
		s1.J0(true);

		l_2 s2 = new l_2(p1Yazi, "%1");
		s2.x0(h_2.a_2.LEFT);
		s2.A0(false);
		s2.y0(Color.RED);
		s2.P0(false);


		l_2 s3 = new l_2(p2Yazi, "%25");
		s3.x0(h_2.a_2.LEFT);
		s3.A0(false);

		s3.y0(Color.parseColor("#FF7F00"));
		s3.P0(false);

		l_2 s5 = new l_2(p5Yazi, "%50");
		s5.x0(h_2.a_2.LEFT);
		s5.A0(false);

		s5.y0(Color.YELLOW);
		s5.P0(false);

		l_2 s7 = new l_2(p7Yazi, "%75");
		s7.x0(h_2.a_2.LEFT);
		s7.A0(false);

		s7.y0(Color.parseColor("#b5ff43"));
		s7.P0(false);

		l_2 s9 = new l_2(p9Yazi, "%99");
		s9.x0(h_2.a_2.LEFT);
		s9.A0(false);

		s9.y0(Color.GREEN);
		s9.P0(false);



		// The baby series comes first, then the percentile curves in rising order.
		List panel = new ArrayList();
		panel.add(s1);
		panel.add(s2);
		panel.add(s3);
		panel.add(s5);
		panel.add(s7);
		panel.add(s9);


		k_2 data=null;

		data = new k_2(panel);

		return data;
	}

	public List loadEntries(int bb,String tur) {
		SQLiteDatabase database = new DbHelpers(this).getWritableDatabase();

		tableName="babydata";
		List<j_2> entries = new ArrayList<>();
		List<j_2> entries2 = new ArrayList<>();

		// Only tip 6 rows of baby bb, in id order.
		Cursor c = database.rawQuery("SELECT * FROM "+tableName+ " where bebe =  "+ bb+"  and  tip="+6+" ORDER BY id ASC ", null);
		if (c.moveToFirst()) {
			do {

				entries.add(new j_2(c.getFloat(c.getColumnIndex("saatay")), (float) c.getFloat(c.getColumnIndex("ad"))));
				// yon is scaled down by 1000, so 4500 becomes 4.5.
				float boy= c.getFloat(c.getColumnIndex("yon"))/1000;
				entries2.add(new j_2(c.getFloat(c.getColumnIndex("saatay")), boy));
				// Ends as the saatay of the last row by id, which is not necessarily the largest.
				gunSayac =c.getInt(c.getColumnIndex("saatay"));
			} while (c.moveToNext());
		}

if(gunSayac<13){gunSayac=13;}

		// Any tur other than "boy" returns the scaled yon series; onCreate passes "kilo".
		if(tur.equals("boy")) {
			return entries;
		}else{
			return entries2;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bgraphgelis);


		k_2 data;
		k_2 datak;

		LineChart f = (LineChart) findViewById(R.id.chart);
		LineChart k = (LineChart) findViewById(R.id.chart2);
		defPrf = getSharedPreferences("ayarimXML", 0);
		editor = defPrf.edit();
		cinsiyet = defPrf.getString("cinsiyet", "kiz");
		adi=  defPrf.getString("adi", "Baby");
		// With no stored babyid this keeps the field's value, which is 0 for a new activity.
		babyId=  defPrf.getInt("babyid", babyId);


		c_2 desc = new c_2();
		desc.k(getString(R.string.boy)+" (CM)");
		desc.g(13f);



		c_2 desc2 = new c_2();
		desc2.k(getString(R.string.kilo)+" (GR)");
		desc2.g(13f);





		// The first chart f shows height and the second chart k shows weight.
		data = buildChartData(babyId,getApplicationContext(),cinsiyet,"boy");

		g_2 xl = f.getXAxis();
		xl.I(1f);
		xl.J(true);
		xl.E(true);


		xl.F(false);
		xl.S(true);
		xl.G(true);



		f.setData(data);

		f.setTouchEnabled(true);

		f.getAxisRight().H(false);
		f.getXAxis().F(false);
		f.setDescription(desc);
		f.invalidate();
		f.g(3000,3000);



		datak = buildChartData(babyId,getApplicationContext(),cinsiyet,"kilo");


		g_2 xlk = f.getXAxis();
		xlk.I(1f);
		xlk.J(true);
		xlk.E(true);


		xlk.F(false);
		xlk.S(true);
		xlk.G(true);


		k.setData(datak);

		k.getAxisRight().H(false);
		k.getXAxis().F(false);
		k.f(5000);
		k.setDescription(desc2);



		k.setTouchEnabled(true);
		k.invalidate();




	}
}
