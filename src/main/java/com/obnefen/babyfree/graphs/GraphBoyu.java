/*
 * Draws a baby's height and weight on two line charts, each laid over 1st, 25th, 50th, 75th and
 * 99th percentile curves. onCreate reads sex and baby id from the ayarimXML preferences and calls
 * buildChartData once per measure. buildChartData calls loadEntries first, since that call sets
 * gunSayac to the last record's month (at least 13). Only then does it fetch percentile points for
 * months 0 through gunSayac from Reader. gunSayac is shared instance state, so the x range of the
 * percentile curves depends on that order of calls.
 */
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
	 * Last month drawn for the percentile curves. It starts at 13, and each loadEntries run may
	 * move it, but never below 13.
	 */
	int gunSayac=13;


	/**
	 * Builds six data sets on the left axis: the baby's own measurements plus five percentile
	 * curves taken from Reader for this sex (cins) and measure (tur).
	 */
	private LineData buildChartData(int bbid, Context context,String cins, String tur) {

		Reader reader = new Reader();
		Map<Integer, modelpercent> percentiles = reader.getPercentiles(context, tur,cins);


		List p1Yazi = new ArrayList();
		List p2Yazi = new ArrayList();
		List p5Yazi = new ArrayList();
		List p7Yazi = new ArrayList();
		List p9Yazi = new ArrayList();
		List p10Yazi = new ArrayList();

		List entries = loadEntries(bbid,tur);


		Log.w("oko","+"+gunSayac);
		// Needs a percentile row for every month from 0 to gunSayac inclusive. A missing month, or
		// any month above 120 since getPercentiles drops those, makes percentiles.get(i) null and throws.
		for(int i=0;i<gunSayac+1;i++) {
			// Each point has x = ay and y = the percentile value, both parsed from strings; with
			// gunSayac 13, months 0 to 13 give 14 points per curve.
			p1Yazi.add(new Entry(Float.parseFloat(percentiles.get(i).getAy()),Float.parseFloat(percentiles.get(i).getP1())));
			p2Yazi.add(new Entry(Float.parseFloat(percentiles.get(i).getAy()),Float.parseFloat(percentiles.get(i).getP2())));
			p5Yazi.add(new Entry(Float.parseFloat(percentiles.get(i).getAy()),Float.parseFloat(percentiles.get(i).getP5())));
			p7Yazi.add(new Entry(Float.parseFloat(percentiles.get(i).getAy()),Float.parseFloat(percentiles.get(i).getP7())));
			p9Yazi.add(new Entry(Float.parseFloat(percentiles.get(i).getAy()),Float.parseFloat(percentiles.get(i).getP9())));
		}



		// The baby line is blue and filled, with value labels at size 12; every percentile line
		// hides both values and circles.
		LineDataSet babySet = new LineDataSet(entries, "BABY");
		babySet.setAxisDependency(YAxis.AxisDependency.LEFT);
		babySet.setCircleColor(Color.BLUE);
		babySet.setColor(Color.BLUE);
		babySet.setValueTextSize(12f);
		babySet.setDrawFilled(true);

		LineDataSet percentile1Set = new LineDataSet(p1Yazi, "%1");
		percentile1Set.setAxisDependency(YAxis.AxisDependency.LEFT);
		percentile1Set.setDrawValues(false);
		percentile1Set.setColor(Color.RED);
		percentile1Set.setDrawCircles(false);


		LineDataSet percentile25Set = new LineDataSet(p2Yazi, "%25");
		percentile25Set.setAxisDependency(YAxis.AxisDependency.LEFT);
		percentile25Set.setDrawValues(false);

		percentile25Set.setColor(Color.parseColor("#FF7F00"));
		percentile25Set.setDrawCircles(false);

		LineDataSet percentile50Set = new LineDataSet(p5Yazi, "%50");
		percentile50Set.setAxisDependency(YAxis.AxisDependency.LEFT);
		percentile50Set.setDrawValues(false);

		percentile50Set.setColor(Color.YELLOW);
		percentile50Set.setDrawCircles(false);

		LineDataSet percentile75Set = new LineDataSet(p7Yazi, "%75");
		percentile75Set.setAxisDependency(YAxis.AxisDependency.LEFT);
		percentile75Set.setDrawValues(false);

		percentile75Set.setColor(Color.parseColor("#b5ff43"));
		percentile75Set.setDrawCircles(false);

		LineDataSet percentile99Set = new LineDataSet(p9Yazi, "%99");
		percentile99Set.setAxisDependency(YAxis.AxisDependency.LEFT);
		percentile99Set.setDrawValues(false);

		percentile99Set.setColor(Color.GREEN);
		percentile99Set.setDrawCircles(false);



		// Index 0 is the baby set; the percentile sets follow in ascending order.
		List dataSets = new ArrayList();
		dataSets.add(babySet);
		dataSets.add(percentile1Set);
		dataSets.add(percentile25Set);
		dataSets.add(percentile50Set);
		dataSets.add(percentile75Set);
		dataSets.add(percentile99Set);


		return new LineData(dataSets);
	}

	/**
	 * Reads this baby's records and fills both lists every time: heights from column ad, and
	 * weights from yon divided by 1000, with saatay as x in both.
	 */
	public List loadEntries(int babyId,String tur) {
		// Opens DbHelpers, a different helper from the DatabaseHelper that Reader uses for
		// percentiles.
		SQLiteDatabase database = new DbHelpers(this).getWritableDatabase();

		tableName="babydata";
		List<Entry> heightEntries = new ArrayList<>();
		List<Entry> weightEntries = new ArrayList<>();

		// Only tip 6 rows of baby babyId, in id order.
		Cursor c = database.rawQuery("SELECT * FROM "+tableName+ " where bebe =  "+ babyId+"  and  tip="+6+" ORDER BY id ASC ", null);
		if (c.moveToFirst()) {
			do {

				heightEntries.add(new Entry(c.getFloat(c.getColumnIndex("saatay")), c.getFloat(c.getColumnIndex("ad"))));
				// Float division: a yon of 3500 becomes 3.5.
				float weight= c.getFloat(c.getColumnIndex("yon"))/1000;
				weightEntries.add(new Entry(c.getFloat(c.getColumnIndex("saatay")), weight));
				// Overwritten on each row, so after the loop it holds the last row's saatay. Rows
				// come in id order, so this need not be the largest month.
				gunSayac =c.getInt(c.getColumnIndex("saatay"));
			} while (c.moveToNext());
		}

// The floor of 13 keeps at least 14 percentile months on the chart; with no rows, gunSayac keeps
// whatever value it already had.
if(gunSayac<13){gunSayac=13;}

		// Any tur other than boy returns the weight list.
		if(tur.equals("boy")) {
			return heightEntries;
		}else{
			return weightEntries;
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

		LineChart heightChart = findViewById(R.id.chart);
		LineChart weightChart = findViewById(R.id.chart2);
		// Sex defaults to kiz and name to Baby; the baby id falls back to the field's current
		// value, which is 0 on a fresh instance.
		defPrf = getSharedPreferences("ayarimXML", MODE_PRIVATE);
		editor = defPrf.edit();
		cinsiyet = defPrf.getString("cinsiyet", "kiz");
		adi=  defPrf.getString("adi", "Baby");
		babyId=  defPrf.getInt("babyid", babyId);


		Description desc = new Description();
		desc.setText(getString(R.string.boy)+" (CM)");
		desc.setTextSize(13f);



		Description desc2 = new Description();
		desc2.setText(getString(R.string.kilo)+" (GR)");
		desc2.setTextSize(13f);





		// The first chart shows height and the second chart shows weight.
		data = buildChartData(babyId,getApplicationContext(),cinsiyet,"boy");

		XAxis xl = heightChart.getXAxis();
		// A granularity of 1 keeps x-axis labels on whole-number steps.
		xl.setGranularity(1f);
		xl.setGranularityEnabled(true);
		xl.setDrawAxisLine(true);


		xl.setDrawGridLines(false);
		xl.setAvoidFirstLastClipping(true);
		xl.setDrawLabels(true);



		heightChart.setData(data);

		heightChart.setTouchEnabled(true);

		heightChart.getAxisRight().setEnabled(false);
		heightChart.getXAxis().setDrawGridLines(false);
		heightChart.setDescription(desc);
		heightChart.invalidate();
		// Height animates on both axes over 3000 ms; the weight chart below animates only x, over
		// 5000 ms.
		heightChart.animateXY(3000,3000);



		// Runs loadEntries again on the same rows, so gunSayac ends the same and both charts span
		// the same months.
		datak = buildChartData(babyId,getApplicationContext(),cinsiyet,"kilo");


		XAxis xlk = weightChart.getXAxis();
		xlk.setGranularity(1f);
		xlk.setGranularityEnabled(true);
		xlk.setDrawAxisLine(true);


		xlk.setDrawGridLines(false);
		xlk.setAvoidFirstLastClipping(true);
		xlk.setDrawLabels(true);


		weightChart.setData(datak);

		weightChart.getAxisRight().setEnabled(false);
		weightChart.getXAxis().setDrawGridLines(false);
		weightChart.animateX(5000);
		weightChart.setDescription(desc2);



		weightChart.setTouchEnabled(true);
		weightChart.invalidate();




	}
}
