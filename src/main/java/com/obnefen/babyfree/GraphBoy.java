/*
 * Draws a growth chart with GraphView: three fixed reference curves chosen by sex and by height or
 * weight mode, plus the baby's own measurements from the database. onCreate reads the "boy" extra
 * into heightChart, opens the "ayarXML" preferences and fixes the x viewport to 0..25 before
 * calling buildGraph. buildGraph sets the y range, picks the curve arrays and adds the three
 * reference lines. It then adds a bar series and a line series built from the same stored rows.
 * Each curve array holds 25 values, one per x step from 0 to 24.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import app.resources.DatabaseHelper;

public class GraphBoy extends Activity {

    GraphView graphView;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    boolean isMale = false;
    /**
     * Set from the "boy" extra in onCreate; true selects the height arrays and the 25..95 y range,
     * false the weight arrays and 1500..15600.
     */
    boolean heightChart = true;
    /**
     * These two-element starting values are always replaced in buildGraph, where both branches
     * assign all six arrays before any of them is read.
     */
    int[] curveA = {49,60};
    int[] curveB = {50,61};
    int[] curveC = {53,65};
    int[] curveD = {53,64};
    int[] curveE = {47,58};
    int[] curveF = {46,56};
    boolean siblingMode;
    static SharedPreferences preferences;
    String tableName;
    int[] primaryCurve;
    int[] secondaryCurve;
    int[] tertiaryCurve;
    private void buildGraph() {

        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        tableName = "userm3";

        // An "erkek" value of true uses curves B, C and E; false or a missing key uses A, D and F.
        isMale = preferences.getBoolean("erkek", false);

        try {
            // getBoolean throws ClassCastException if "kardesim" holds a non-boolean value, and
            // the catch then treats the flag as false.
            siblingMode=preferences.getBoolean("kardesim", siblingMode);
        }catch (Exception e){
            siblingMode = false;
        }
        // The sibling flag reads measurements from userm33 instead of userm3.
        if(siblingMode){

            tableName = "userm33";

        }else {

            tableName = "userm3";
        }

        // x has 26 entries, but the loops below read only indexes 0 to 24.
        int[] x = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25};

        if(heightChart) {

            graphView.getViewport().setMinY(25);
            graphView.getViewport().setMaxY(95);


            curveE = new int[] {46, 51, 55, 58, 60, 62, 64, 65, 66, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83};
            curveF = new int[] {45, 50, 53, 56, 58, 60, 61, 63, 64, 65, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81};
            curveA = new int[] {49, 54, 57, 59, 62, 64, 66, 67, 69, 70, 71, 73, 74, 75, 76, 77, 79, 80, 81, 82, 83, 84, 85, 86, 87};
            curveB = new int[] {49, 55, 58, 61, 64, 66, 68, 69, 71, 72, 73, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88};
            curveC = new int[] {53, 58, 62, 65, 68, 70, 72, 73, 75, 76, 78, 79, 80, 81, 83, 84, 85, 86, 87, 88, 90, 91, 92, 93, 94};
            curveD = new int[] {53, 57, 61, 64, 66, 68, 70, 72, 73, 75, 76, 77, 79, 80, 81, 83, 84, 85, 86, 87, 88, 89, 90, 92, 93};
        }
        else {
            graphView.getViewport().setMinY(1500);
            graphView.getViewport().setMaxY(15600);

            curveF = new int[] {2400, 3200, 4000, 4600, 5100, 5500, 5800, 6100, 6300, 6600, 6800, 7000, 7100, 7350, 7500, 7700, 7800, 8000, 8200, 8300, 8500, 8700, 8800, 9000, 9200};

            curveE = new int[] {2500, 3400, 4400, 5100, 5600, 6100, 6400, 6700, 7000, 7200, 7500, 7700, 7800, 8000, 8200, 8400, 8500, 8700, 8900, 9000, 9200, 9300, 9500, 9700, 9800};

            curveA = new int[] {3200, 4200, 5100, 5800, 6400, 6900, 7300, 7600, 7900, 8200, 8500, 8700, 8900, 9200, 9400, 9600, 9800, 10000, 10200, 10400, 10600, 10900, 11100, 11300, 11500};
            curveB = new int[] {3300, 4500, 5600, 6400, 7000, 7500, 7900, 8300, 8600, 8900, 9200, 9400, 9600, 9900, 10100, 10300, 10500, 10700, 10900, 11100, 11300, 11500, 11800, 12000, 12200};
            curveC = new int[] {4300, 5700, 7000, 7900, 8600, 9200, 9700, 10200, 10500, 10900, 11200, 11500, 11800, 12100, 12400, 12700, 12900, 13200, 13500, 13700, 14000, 14300, 14500, 14800, 15100};
            curveD = new int[] {4200, 5400, 6500, 7400, 8100, 8700, 9200, 9600, 10000, 10400, 10700, 11000, 11300, 11600, 11900, 12200, 12500, 12700, 13000, 13300, 13500, 13800, 14100, 14300, 14600};
        }


        // Primary is drawn as the "%50" line, secondary as "%97" and tertiary as "%3", matching
        // the titles set at the end.
        if (isMale){
            primaryCurve = curveB;
            secondaryCurve = curveC;
            tertiaryCurve = curveE;
        }else{
            primaryCurve = curveA;
            secondaryCurve = curveD;
            tertiaryCurve = curveF;
        }


        DataPoint[] highPoints = new DataPoint[secondaryCurve.length];
        // The loop stops at index 24 to match the 25-value arrays; a shorter curve array would
        // throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i<=24; i++){

            highPoints[i] = new DataPoint(x[i], secondaryCurve[i]);// %97
        }
        BaseSeries series1 = new LineGraphSeries(highPoints);
        graphView.addSeries(series1);
        graphView.getGridLabelRenderer().setVerticalLabelsColor(Color.RED);

        DataPoint[] lowPoints = new DataPoint[tertiaryCurve.length];
        for (int i = 0; i<=24; i++){
            //DataPoint(x,y)
            lowPoints[i] = new DataPoint(x[i], tertiaryCurve[i]); // %3
        }
        BaseSeries series2 = new LineGraphSeries(lowPoints);
        graphView.addSeries(series2);



        DataPoint[] midPoints = new DataPoint[primaryCurve.length];
        for (int i = 0; i<=24; i++){
            //DataPoint(x,y)
            midPoints[i] = new DataPoint(x[i], primaryCurve[i]); // %50
        }
        BaseSeries series3 = new LineGraphSeries(midPoints);
        graphView.addSeries(series3);


        // Rows come back in ascending ad order because ad becomes each point's x value, and
        // GraphView series expect x values in ascending order.
        Cursor fetchData = database.rawQuery("SELECT * FROM " + tableName+" ORDER BY ad ASC ", null);
        // The array is sized to the row count, so every slot is filled by the loop; with no rows
        // both baby series are empty.
        DataPoint[] uyum = new DataPoint[fetchData.getCount()];
        int counter = 0;
        if (fetchData.moveToFirst()) {
            do {

                if (heightChart) {

                    // Height mode plots the tip column as y and weight mode the yon column;
                    // Integer.parseInt throws on any non-integer string, and nothing in buildGraph
                    // catches it.
                    uyum[counter] = new DataPoint(Integer.parseInt(fetchData.getString(fetchData.getColumnIndex("ad"))), Integer.parseInt(fetchData.getString(fetchData.getColumnIndex("tip"))));
                }else{
                    uyum[counter] = new DataPoint(Integer.parseInt(fetchData.getString(fetchData.getColumnIndex("ad"))), Integer.parseInt(fetchData.getString(fetchData.getColumnIndex("yon"))));

                }

                counter++;
            } while (fetchData.moveToNext());
        }
        fetchData.close();

        // The bar series is there to print each value above its point: its colour is set to
        // transparent below, so only the magenta numbers show, while series5 draws the connecting
        // line and dots.
        BarGraphSeries series4 = new BarGraphSeries(uyum);
        graphView.addSeries(series4);
        series4.setDrawValuesOnTop(true);
        series4.setValuesOnTopColor(Color.MAGENTA);
        LineGraphSeries series5 = new LineGraphSeries(uyum);
        graphView.addSeries(series5);



        graphView.setTitle(getString(R.string.kilo));
        graphView.setTitleColor(Color.RED);
        graphView.setCursorMode(true);
        series2.setTitle("%3");
        series3.setTitle("%50");
        series1.setTitle("%97");
        series5.setTitle("BABY");
        series2.setColor(Color.CYAN);
        series3.setColor(Color.GREEN);
        series1.setColor(Color.RED);
        series5.setColor(Color.MAGENTA);

        series4.setColor(Color.TRANSPARENT);
        series5.setDrawDataPoints(true);


    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphboy);

        Bundle extras = new Bundle();
        extras=getIntent().getExtras();
        // getBoolean gives false when "boy" is absent, but getExtras returns null for an intent
        // with no extras at all, so callers must always pass extras.
        heightChart=extras.getBoolean("boy");

        preferences = getSharedPreferences("ayarXML", Context.MODE_PRIVATE);

        this.graphView = (GraphView) findViewById(R.id.graph);

        // Manual bounds make the viewport keep the fixed limits set here and in buildGraph instead
        // of fitting the data.
        graphView.getViewport().setYAxisBoundsManual(true);

        graphView.getViewport().setXAxisBoundsManual(true);

        graphView.getViewport().setMinX(0);
        graphView.getViewport().setMaxX(25);
        graphView.getGridLabelRenderer().setNumHorizontalLabels(24);
        graphView.getLegendRenderer().setVisible(true);
        buildGraph();
    }
}
