/*
 * Shows fifteen days of summed durations as a GraphView bar chart. onCreate reads "tipi", opens
 * the preferences and finds the graph view. setupChart then chooses the table set and fills a
 * fifteen-slot DataPoint array through loadLast15Days. In that loop, formatDateLabel makes each
 * date and day label, and addTotalForDate writes one point per call at pointIndex. Finally the bar
 * series is added, with the day labels as static horizontal labels and each bar coloured from its
 * point's values.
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
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.Calendar;

import app.resources.DatabaseHelper;

public class GraphUyu extends Activity {

    GraphView graphView;

    private DatabaseHelper dbHelper;
    static SharedPreferences preferences;
    private SQLiteDatabase database;
    String dateLabel;
    Calendar calendar;
    DataPoint[] dataPoints;
    ArrayList labels = new ArrayList();
    Intent intent;
    int hour;
    int minute;
    int year;
    int month;
    /**
     * Next free slot in dataPoints; it is never reset, so filling relies on setupChart running
     * once per instance.
     */
    int pointIndex = 0;
    int dayOfMonth = 1;
    int type=1;
    boolean siblingMode;
    String table1,table2,table3,table4,table5,table6,table7;

    // Derives a bar color from a data point's x and y values.
    private static int pointColor(DataPoint dataPoint) {
        // The (int) cast binds to getX() alone, so each channel uses integer division. With
        // getX()=1 and getY()=2 this gives rgb(127, 127, 85).
        return Color.rgb((int) dataPoint.getX()*255/2, (int) Math.abs(dataPoint.getY()*255/4), (int) dataPoint.getX()*255/3);
    }

    // Pads a number below 10 with a leading zero.
    private String padTwoDigits(int value) {
        return value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);
    }

    // Stores the day's summed topsure (divided by 60) as a point at x-position 'index'.
    private void addTotalForDate(String date, int index) {
        // SUM without GROUP BY returns one row even when no rows match, so the first branch is the
        // one taken.
        Cursor cursor = database.rawQuery("SELECT SUM(topsure) FROM " + table1 + " WHERE tip=" + type + " and tarih = '" + date + "'", null);
        if (cursor.moveToFirst()) {
            int total = cursor.getInt(0) / 60;
            // The x value is the day offset and the slot is pointIndex; both advance once per
            // call, so slot i holds x=i, and the total is the sum divided by 60 with the remainder
            // dropped.
            dataPoints[pointIndex] = new DataPoint(index, total);
        } else {
            dataPoints[pointIndex] = new DataPoint(0, 1);
        }
        pointIndex++;
        cursor.close();
    }

    // Fills the data points with one entry per day for the last 15 days.
    private void loadLast15Days() {
        for (int i = 0; i < 15; i++) {
            dateLabel = formatDateLabel(i);
            addTotalForDate(dateLabel, i);
        }
    }

    private void setupChart() {
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();

        labels = new ArrayList();

        // One slot per offset; if loading stops with an exception, the slots after that point stay
        // null.
        dataPoints = new DataPoint[15];
        try {
            // A non-boolean "kardesim" value makes getBoolean throw ClassCastException, and the
            // flag then falls back to false.
            siblingMode=preferences.getBoolean("kardesim", siblingMode);
        }catch (Exception e){
            siblingMode = false;
        }
        // Only table1 is queried here, as "userm" or "userm11".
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
        try {
            loadLast15Days();
        }catch (Exception e) {

            Toast.makeText(getApplicationContext(),"Error "+e,Toast.LENGTH_SHORT).show();
        }

        BarGraphSeries series = new BarGraphSeries(dataPoints);
        graphView.addSeries(series);

        // Labels are in offset order, today first, and StaticLabelsFormatter spreads them evenly
        // across the x axis from left to right.
        String[] dayLabels = (String[]) labels.toArray(new String[0]);
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphView);
        staticLabelsFormatter.setHorizontalLabels(dayLabels);
        graphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        series.setValueDependentColor(dataPoint -> pointColor((DataPoint) dataPoint));
        series.setDrawValuesOnTop(true);
        series.setValuesOnTopColor(Color.RED);
        series.setAnimated(true);

    }

    public String formatDateLabel(int offset) {


        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        dayOfMonth -= offset;

        // A day below 1 counts back from the last day of the previous month, whatever its length.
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
        // Day 1 is labelled "31" whatever the month's length, and any other day keeps its own
        // number: on 10 March offset 2 gives date "08/03" and label "8".
        if ( dayOfMonth == 1) {
            dayOfMonth = 31;
        }
        labels.add(""+dayOfMonth);
        return date;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Type 3 returns to displayuyku and any other type to Displayemzirme, reusing an existing
        // instance through CLEAR_TOP.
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
        setContentView(R.layout.graphboy);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // A missing "tipi" key makes getInt return 0, which replaces the default of 1.
            type = extras.getInt("tipi");

        }

        preferences = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);

        this.graphView = (GraphView) findViewById(R.id.graph);

        // Only the minimum x is fixed; the other bounds are left to GraphView.
        graphView.getViewport().setMinX(0);

        graphView.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);


        setupChart();
        
    }

}
