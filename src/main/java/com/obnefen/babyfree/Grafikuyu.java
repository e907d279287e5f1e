/*
 * Charts fifteen days of summed durations as an AChartEngine line chart inside an activity.
 * onCreate reads the "tipi" extra into type and opens the "ayarXML" preferences. setupChart then
 * picks a table set from the "kardesim" flag and runs loadLast15Days over offsets 0 to 14. For
 * each offset, formatDateLabel builds a "dd/MM" date and appends an x-axis label, and
 * addTotalForDate queries that date's total and adds a point. The chart is assembled only after
 * that loop, so the series and labels must already be filled, and the back button returns to a
 * screen chosen by type.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import app.resources.DatabaseHelper;

public class Grafikuyu extends Activity {

    private View chartView;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    XYSeries series;
    Calendar calendar;
    ArrayList labels;
    String dateLabel;
    Intent intent;
    static SharedPreferences preferences;

    int hour;
    int minute;
    int year;
    int month;
    /**
     * Stays 1 when the activity opens without extras; it filters rows by tip in the query and
     * picks the back target.
     */
    int type=1;
    String table1,table2,table3,table4,table5,table6,table7;
    boolean siblingMode;

    int dayOfMonth = 1;
    // Pads a number below 10 with a leading zero.
    private String padTwoDigits(int value) {
        return value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);
    }

    // Adds the day's summed topsure (divided by 60) at x-position 'index'.
    private void addTotalForDate(String date, int index) {
        // SUM with no GROUP BY always yields exactly one row, so moveToFirst succeeds even on a
        // day with no matching rows.
        Cursor cursor = database.rawQuery("SELECT SUM(topsure) FROM " + table1 + " WHERE tip=" + type + " and tarih = '" + date + "'", null);
        if (cursor.moveToFirst()) {
            // Integer division drops the remainder: a stored sum of 150 plots as 2.
            int total = cursor.getInt(0) / 60;
            series.add(index, total);
        } else {
            series.add(1, 0);
        }
        cursor.close();
    }

    // Fills the series with one point per day for the last 15 days.
    private void loadLast15Days() {
        // Offset i is both the number of days back from today and the x-position, so x=0 is today
        // and x=14 is fourteen days ago.
        for (int i = 0; i < 15; i++) {
            // dateLabel only keeps the latest date string; each call also appends one label, so
            // after the loop labels holds 15 entries in offset order.
            dateLabel = formatDateLabel(i);
            addTotalForDate(dateLabel, i);
        }
    }

    private void setupChart() {
        series = new XYSeries(getString(R.string.toplam) + "  " + getString(R.string.sure));
        dbHelper = new DatabaseHelper(this);
        // addTotalForDate reads through this handle, so it has to be open before loadLast15Days
        // runs.
        database = dbHelper.getWritableDatabase();

        labels = new ArrayList();

        try {
            // SharedPreferences.getBoolean throws ClassCastException when the stored "kardesim"
            // value is not a boolean, and the catch falls back to false; the default passed in is
            // the field's current value, false on first use.
            siblingMode=preferences.getBoolean("kardesim", siblingMode);
        }catch (Exception e){
            siblingMode = false;
        }

        // Only table1 is read by the queries in this class, and the flag switches it between
        // "userm" and "userm11".
        if(siblingMode){

            table1 = "userm11";
            table2 = "userm22";
            table3 = "userm33";
            table4 = "userm44";
            table5 = "userm55";
            table6 = "userm66";
            table7 = "userm77";
        }else {
            table1 = "userm";
            table2 = "userm2";
            table3 = "userm3";
            table4 = "userm4";
            table5 = "userm5";
            table6 = "userm6";
            table7 = "userm7";
        }
        // A failure while loading, such as a query error, is shown as a toast, and the chart is
        // still drawn with the points added before it.
        try {
            loadLast15Days();
        }catch (Exception e) {

            Toast.makeText(getApplicationContext(),"Error "+e,Toast.LENGTH_SHORT).show();
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(series);

        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(Color.parseColor("#6200ea"));
        seriesRenderer.setPointStyle(PointStyle.CIRCLE);
        seriesRenderer.setFillPoints(true);
        seriesRenderer.setLineWidth(5f);
        seriesRenderer.setChartValuesTextSize(22f);
        seriesRenderer.setDisplayChartValues(true);


        // Create a XYMultipleSeriesRenderer to customize the whole chart
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        multiRenderer.setXLabelsColor(Color.BLACK);
        // Zero numeric x labels leaves only the text labels added below on the axis.
        multiRenderer.setXLabels(0);
        multiRenderer.setYTitle(getString(R.string.sure));
        multiRenderer.setXTitle(getString(R.string.tari));
        multiRenderer.setZoomButtonsVisible(true);
        multiRenderer.setShowGrid(true);
        multiRenderer.setGridColor(Color.GRAY);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.parseColor("#FAFAFA"));
        multiRenderer.setAxisTitleTextSize(20);
        multiRenderer.setChartTitleTextSize(20);
        multiRenderer.setLabelsTextSize(20);
        multiRenderer.setXLabelsPadding(20);
        multiRenderer.setLabelsColor(Color.parseColor("#6200ea"));
        multiRenderer.setLegendTextSize(22);
        // labels[i] is placed at x=i+1 and holds the day before point i's date, so within one
        // month each point shows its own day: with today the 10th, x=1 shows "9", the date of
        // offset 1, and x=0 has no label.
        for (int i=0; i<labels.size(); i++){

            multiRenderer.addXTextLabel(i+1, (String) labels.get(i));
        }
        multiRenderer.addSeriesRenderer(seriesRenderer);

        // The grafik layout must contain a LinearLayout with id chart_container; the chart view is
        // appended to it.
        LinearLayout layout = (LinearLayout) findViewById(R.id.chart_container);

        chartView = ChartFactory.getLineChartView(getBaseContext(),
                dataset, multiRenderer);

        layout.addView(chartView);
    }

    public String formatDateLabel(int offset) {


        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        dayOfMonth -= offset;

        // When the offset goes past the 1st, the day counts back from the previous month's last
        // day: on 3 March, offset 3 gives 28 (29 in a leap year) and offset 4 the day before.
        // Month is always today's month minus one, with January going to December; the year is
        // left as it is.
        if (dayOfMonth < 1) {
            calendar.add(Calendar.MONTH, -1);
            dayOfMonth += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (month > 0) {
                month = month - 1;
            } else {
                month = 11;
            }
        }
        String date = padTwoDigits(dayOfMonth) + "/" + padTwoDigits(month + 1);
        // The label is one less than the day, with day 1 turned into the previous month's last
        // day plus one first: on a 1 March day 1 gives "28" (or "29"), and day 15 gives "14".
        if ( dayOfMonth == 1) {
            calendar.add(Calendar.MONTH, -1);
            dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
        }
        labels.add(""+(dayOfMonth - 1));
        return date;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Type 3 returns to displayuyku and any other type to Displayemzirme; CLEAR_TOP reuses an
        // instance already in the task and drops the activities above it, and finish closes this
        // chart.
        if (type==3){
            intent=new Intent(this,displayuyku.class);
        }
        else
            intent=new Intent(this,Displayemzirme.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grafik);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // Bundle.getInt gives 0 when the key is missing, so extras without "tipi" set type to
            // 0, not the default 1.
            type = extras.getInt("tipi");

        }


        // preferences is static and must be assigned before setupChart, which reads it.
        preferences = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);


        // Instantiate the Chart
        setupChart();
    }



}
