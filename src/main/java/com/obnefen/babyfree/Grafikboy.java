/*
 * Draws a line chart that plots each row of one table as a point, with x taken from its ad column
 * and y from its tip column, next to three fixed reference curves of nine points each. onCreate
 * first stores the ayarXML preferences in a static field and then calls buildChart, which reads
 * erkek and kardesim from them. buildChart opens the database, picks the table and loads the rows
 * through loadSeriesFromDb. It then selects the male or female reference arrays, pairs each series
 * with a renderer in the same order and adds the chart view to chart_container.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import app.resources.DatabaseHelper;

public class Grafikboy extends Activity {


    /**
     * Static, so all instances share it; each onCreate reassigns it before buildChart reads it.
     */
    static SharedPreferences preferences;
    boolean isMale = false;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private View chartView;
    XYSeries babySeries;
    /**
     * Texts for x positions 1 to 25, added one by one at the end of buildChart.
     */
    private final String[] xLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "MT"};
    String tableName;
    int[] midValues;
    int[] highValues;
    int[] lowValues;
    boolean siblingMode;

    private void loadSeriesFromDb() {
        // Sorted by ad so the line joins the points in x order. Example: rows with ad 6 and ad 3
        // are added as x 3 first, then x 6.
        Cursor heightCursor = database.rawQuery("SELECT * FROM " + tableName + " ORDER BY ad ASC ", null);
        if (heightCursor.moveToFirst()) {
            do {
                // Both columns are read as text and parsed. Text that is not an integer, or null,
                // makes parseInt throw NumberFormatException; buildChart catches it, and points
                // added before the failure stay in the series.
                babySeries.add(Integer.parseInt(heightCursor.getString(heightCursor.getColumnIndex("ad"))), Integer.parseInt(heightCursor.getString(heightCursor.getColumnIndex("tip"))));

            } while (heightCursor.moveToNext());
        }
        heightCursor.close();
    }

    private void buildChart() {
        babySeries = new XYSeries(getString(R.string.bebeniz));

        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();

        // The plain table is the default; a true kardesim flag swaps in the other one.
        tableName = "userm3";
        isMale = preferences.getBoolean("erkek", false);
        // getBoolean throws ClassCastException when kardesim holds another type, and the catch
        // then uses false.
        try {
            siblingMode = preferences.getBoolean("kardesim", siblingMode);

        } catch (Exception ignored) {
            siblingMode = false;
        }
        if (siblingMode) {
            tableName = "userm33";

        }

        // A failed read shows the exception in a toast, and the chart is still drawn with whatever
        // points were loaded.
        try {
            loadSeriesFromDb();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error" + e, Toast.LENGTH_SHORT).show();
        }

        // The loops below read only indexes 0, 3, 6 and so on up to 24.
        int[] weeks = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
        // Each reference array holds nine values, one per plotted point, and the loops below read
        // all nine.
        int[] maleMid = new int[]{50, 61, 68, 72, 76, 79, 82, 85, 88};
        int[] maleHigh = new int[]{53, 65, 72, 76, 80, 84, 87, 90, 93};
        int[] maleLow = new int[]{47, 58, 64, 68, 72, 75, 78, 81, 84};
        int[] femaleMid = new int[]{49, 60, 66, 70, 74, 78, 81, 84, 87};
        int[] femaleHigh = new int[]{53, 64, 70, 75, 79, 83, 86, 89, 92};
        int[] femaleLow = new int[]{46, 56, 62, 66, 70, 73, 76, 78, 80};

        // erkek true picks the male arrays; its default false picks the female ones.
        if (isMale) {
            midValues = maleMid;
            highValues = maleHigh;
            lowValues = maleLow;
        } else {
            midValues = femaleMid;
            highValues = femaleHigh;
            lowValues = femaleLow;
        }
        XYSeries lowPercentileSeries = new XYSeries(getString(R.string.altsin));
        XYSeries highPercentileSeries = new XYSeries(getString(R.string.ustsin));
        XYSeries midPercentileSeries = new XYSeries(getString(R.string.orta));

        // Point i goes at x weeks[i * 3]. Example: i = 2 gives x 6 with y highValues[2], and i = 8
        // gives x 24, the last entry of weeks.
        for (int i = 0; i <= 8; i++) {
            highPercentileSeries.add(weeks[i * 3], highValues[i]);
        }
        for (int i = 0; i <= 8; i++) {
            lowPercentileSeries.add(weeks[i * 3], lowValues[i]);
        }
        for (int i = 0; i <= 8; i++) {
            midPercentileSeries.add(weeks[i * 3], midValues[i]);
        }

        // The order of series here must match the order of renderers below, because each renderer
        // styles the series at the same index.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(babySeries);
        dataset.addSeries(lowPercentileSeries);
        dataset.addSeries(highPercentileSeries);
        dataset.addSeries(midPercentileSeries);


        XYSeriesRenderer babyRenderer = new XYSeriesRenderer();
        babyRenderer.setColor(Color.parseColor("#6200ea"));
        babyRenderer.setPointStyle(PointStyle.DIAMOND);
        babyRenderer.setFillPoints(true);
        babyRenderer.setLineWidth(6);
        babyRenderer.setChartValuesTextSize(16);
        babyRenderer.setDisplayChartValues(true);


        XYSeriesRenderer lowRenderer = new XYSeriesRenderer();


        lowRenderer.setColor(Color.parseColor("#4CAF50"));
        lowRenderer.setPointStyle(PointStyle.CIRCLE);
        lowRenderer.setFillPoints(true);
        lowRenderer.setLineWidth(4);
        lowRenderer.setChartValuesTextSize(14);
        lowRenderer.setDisplayChartValues(true);


        XYSeriesRenderer highRenderer = new XYSeriesRenderer();

        highRenderer.setColor(Color.RED);
        highRenderer.setPointStyle(PointStyle.CIRCLE);
        highRenderer.setFillPoints(true);
        highRenderer.setLineWidth(4);
        highRenderer.setChartValuesTextSize(14);
        highRenderer.setDisplayChartValues(true);

        XYSeriesRenderer midRenderer = new XYSeriesRenderer();


        midRenderer.setColor(Color.parseColor("#FFAB00"));
        midRenderer.setPointStyle(PointStyle.CIRCLE);
        midRenderer.setFillPoints(true);
        midRenderer.setLineWidth(4);

        // With no setChartValuesTextSize call, this curve's values use the library's default text
        // size.
        midRenderer.setDisplayChartValues(true);

        XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
        multipleSeriesRenderer.setXLabelsColor(Color.BLACK);
        multipleSeriesRenderer.setChartTitle(getString(R.string.boy));

        // Sets the approximate number of numeric x labels; the text labels added below are placed
        // as well.
        multipleSeriesRenderer.setXLabels(15);

        multipleSeriesRenderer.setYTitle(getString(R.string.boy));


        multipleSeriesRenderer.setZoomButtonsVisible(true);
        multipleSeriesRenderer.setShowGrid(true);
        multipleSeriesRenderer.setGridColor(Color.parseColor("#6200ea"));
        multipleSeriesRenderer.setApplyBackgroundColor(true);
        multipleSeriesRenderer.setBackgroundColor(Color.WHITE);
        multipleSeriesRenderer.setMarginsColor(Color.parseColor("#FAFAFA"));
        multipleSeriesRenderer.setAxisTitleTextSize(20);
        multipleSeriesRenderer.setChartTitleTextSize(20);
        multipleSeriesRenderer.setLabelsTextSize(20);
        multipleSeriesRenderer.setXLabelsPadding(20);
        multipleSeriesRenderer.setLabelsColor(Color.parseColor("#6200ea"));
        multipleSeriesRenderer.setLegendTextSize(22);
        // Position i + 1 gets xLabels[i], so x 1 reads "1" and x 25 reads "MT", one step past the
        // last reference point at x 24.
        for (int i = 0; i < 25; i++) {
            multipleSeriesRenderer.addXTextLabel(i + 1, xLabels[i]);
        }

        multipleSeriesRenderer.addSeriesRenderer(babyRenderer);
        multipleSeriesRenderer.addSeriesRenderer(lowRenderer);
        multipleSeriesRenderer.addSeriesRenderer(highRenderer);
        multipleSeriesRenderer.addSeriesRenderer(midRenderer);

        // getLineChartView builds one view from the dataset and renderer, which is then added to
        // chart_container from the grafik layout.
        chartView = ChartFactory.getLineChartView(getBaseContext(), dataset, multipleSeriesRenderer);
        LinearLayout layout = findViewById(R.id.chart_container);
        layout.addView(chartView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grafik);
        // Has to be set before buildChart, which reads erkek and kardesim through this static
        // field.
        preferences = getSharedPreferences("ayarXML", MODE_PRIVATE);

        buildChart();
    }

}
