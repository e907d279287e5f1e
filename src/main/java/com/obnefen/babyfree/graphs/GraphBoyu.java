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
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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


	private LineData buildChartData(int bbid, Context cons,String cins, String tur) {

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
			p1Yazi.add(new Entry(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP1())));
			p2Yazi.add(new Entry(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP2())));
			p5Yazi.add(new Entry(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP5())));
			p7Yazi.add(new Entry(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP7())));
			p9Yazi.add(new Entry(Float.parseFloat(m.get(i).getAy()),Float.parseFloat(m.get(i).getP9())));
		}



		LineDataSet s1 = new LineDataSet(entries, "BABY");
		s1.setAxisDependency(YAxis.AxisDependency.LEFT);
		s1.setCircleColor(Color.BLUE);
		s1.setColor(Color.BLUE);
		s1.setValueTextSize(12f);
		s1.setDrawFilled(true);

		LineDataSet s2 = new LineDataSet(p1Yazi, "%1");
		s2.setAxisDependency(YAxis.AxisDependency.LEFT);
		s2.setDrawValues(false);
		s2.setColor(Color.RED);
		s2.setDrawCircles(false);


		LineDataSet s3 = new LineDataSet(p2Yazi, "%25");
		s3.setAxisDependency(YAxis.AxisDependency.LEFT);
		s3.setDrawValues(false);

		s3.setColor(Color.parseColor("#FF7F00"));
		s3.setDrawCircles(false);

		LineDataSet s5 = new LineDataSet(p5Yazi, "%50");
		s5.setAxisDependency(YAxis.AxisDependency.LEFT);
		s5.setDrawValues(false);

		s5.setColor(Color.YELLOW);
		s5.setDrawCircles(false);

		LineDataSet s7 = new LineDataSet(p7Yazi, "%75");
		s7.setAxisDependency(YAxis.AxisDependency.LEFT);
		s7.setDrawValues(false);

		s7.setColor(Color.parseColor("#b5ff43"));
		s7.setDrawCircles(false);

		LineDataSet s9 = new LineDataSet(p9Yazi, "%99");
		s9.setAxisDependency(YAxis.AxisDependency.LEFT);
		s9.setDrawValues(false);

		s9.setColor(Color.GREEN);
		s9.setDrawCircles(false);



		// The baby series comes first, then the percentile curves in rising order.
		List panel = new ArrayList();
		panel.add(s1);
		panel.add(s2);
		panel.add(s3);
		panel.add(s5);
		panel.add(s7);
		panel.add(s9);


		return new LineData(panel);
	}

	public List loadEntries(int bb,String tur) {
		SQLiteDatabase database = new DbHelpers(this).getWritableDatabase();

		tableName="babydata";
		List<Entry> entries = new ArrayList<>();
		List<Entry> entries2 = new ArrayList<>();

		// Only tip 6 rows of baby bb, in id order.
		Cursor c = database.rawQuery("SELECT * FROM "+tableName+ " where bebe =  "+ bb+"  and  tip="+6+" ORDER BY id ASC ", null);
		if (c.moveToFirst()) {
			do {

				entries.add(new Entry(c.getFloat(c.getColumnIndex("saatay")), c.getFloat(c.getColumnIndex("ad"))));
				// yon is scaled down by 1000, so 4500 becomes 4.5.
				float boy= c.getFloat(c.getColumnIndex("yon"))/1000;
				entries2.add(new Entry(c.getFloat(c.getColumnIndex("saatay")), boy));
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


		LineData data;
		LineData datak;

		LineChart f = findViewById(R.id.chart);
		LineChart k = findViewById(R.id.chart2);
		defPrf = getSharedPreferences("ayarimXML", MODE_PRIVATE);
		editor = defPrf.edit();
		cinsiyet = defPrf.getString("cinsiyet", "kiz");
		adi=  defPrf.getString("adi", "Baby");
		// With no stored babyid this keeps the field's value, which is 0 for a new activity.
		babyId=  defPrf.getInt("babyid", babyId);


		Description desc = new Description();
		desc.setText(getString(R.string.boy)+" (CM)");
		desc.setTextSize(13f);



		Description desc2 = new Description();
		desc2.setText(getString(R.string.kilo)+" (GR)");
		desc2.setTextSize(13f);





		// The first chart f shows height and the second chart k shows weight.
		data = buildChartData(babyId,getApplicationContext(),cinsiyet,"boy");

		XAxis xl = f.getXAxis();
		xl.setGranularity(1f);
		xl.setGranularityEnabled(true);
		xl.setDrawAxisLine(true);


		xl.setDrawGridLines(false);
		xl.setAvoidFirstLastClipping(true);
		xl.setDrawLabels(true);



		f.setData(data);

		f.setTouchEnabled(true);

		f.getAxisRight().setEnabled(false);
		f.getXAxis().setDrawGridLines(false);
		f.setDescription(desc);
		f.invalidate();
		f.animateXY(3000,3000);



		datak = buildChartData(babyId,getApplicationContext(),cinsiyet,"kilo");


		XAxis xlk = k.getXAxis();
		xlk.setGranularity(1f);
		xlk.setGranularityEnabled(true);
		xlk.setDrawAxisLine(true);


		xlk.setDrawGridLines(false);
		xlk.setAvoidFirstLastClipping(true);
		xlk.setDrawLabels(true);


		k.setData(datak);

		k.getAxisRight().setEnabled(false);
		k.getXAxis().setDrawGridLines(false);
		k.animateX(5000);
		k.setDescription(desc2);



		k.setTouchEnabled(true);
		k.invalidate();




	}
}
