/*
 * Draws a line chart that plots each row of one table as a point, with x taken from its ad column
 * and y from its yon column, next to three fixed reference curves of nine points each. onCreate
 * first stores the ayarXML preferences in a static field and then calls buildChart, which reads
 * erkek and kardesim from them. buildChart opens the database, picks the table, fills kiloSeries
 * through loadSeriesFromDb and selects the male or female reference arrays. It then pairs each
 * series with a renderer in the same order and adds the chart view to chart_container.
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

public class Grafikilo extends Activity {


    /**
     * Static and shared by all instances of this class; onCreate assigns it again before
     * buildChart uses it.
     */
    static SharedPreferences preferences;
    boolean isMale = false;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    XYSeries kiloSeries;
    /**
     * Texts for x positions 1 to 25, one per position, added at the end of buildChart.
     */
    private final String[] xLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "MT"};
    String tableName;
    int[] midValues;
    int[] highValues;
    int[] lowValues;
    boolean siblingMode;

    private void loadSeriesFromDb() {
        // Ascending ad order makes the line run left to right. Example: rows with ad 9 and ad 0
        // are added as x 0 first, then x 9.
        Cursor kiloCursor = database.rawQuery("SELECT * FROM " + tableName + " ORDER BY ad ASC ", null);
        if (kiloCursor.moveToFirst()) {
            do {
                // The x value comes from ad and the y value from yon, both parsed from text. A
                // non-integer or null value makes parseInt throw NumberFormatException, which
                // buildChart catches, leaving any points added before it.
                kiloSeries.add(Integer.parseInt(kiloCursor.getString(kiloCursor.getColumnIndex("ad"))), Integer.parseInt(kiloCursor.getString(kiloCursor.getColumnIndex("yon"))));

            } while (kiloCursor.moveToNext());
        }
        kiloCursor.close();
    }

    private void buildChart() {
        kiloSeries = new XYSeries(getString(R.string.bebeniz));

        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();

        // The same two tables as the height-style chart are used here, with the y value taken from
        // yon instead of tip.
        tableName = "userm3";
        isMale = preferences.getBoolean("erkek", false);
        // A ClassCastException from getBoolean, raised when kardesim is not stored as a boolean,
        // leaves siblingMode false.
        try {
            siblingMode = preferences.getBoolean("kardesim", siblingMode);

        } catch (Exception ignored) {
            siblingMode = false;
        }
        if (siblingMode) {
            tableName = "userm33";

        }

        // Any failure while reading is shown as a toast, and the chart is still built from the
        // points loaded so far.
        try {
            loadSeriesFromDb();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error" + e, Toast.LENGTH_SHORT).show();
        }

        // Only indexes 0, 3, 6 and so on up to 24 are read by the loops below.
        int[] weeks = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
        // Each reference array holds nine values, one per plotted point, all on a larger scale
        // than the height-style arrays; the loops below read all nine.
        int[] maleMid = new int[]{3330, 6420, 7920, 8960, 9650, 10360, 11000, 11560, 12220};
        int[] maleHigh = new int[]{4300, 7950, 9750, 10900, 11820, 12740, 13520, 14320, 15150};
        int[] maleLow = new int[]{2600, 5220, 6620, 7450, 8120, 8620, 9130, 9620, 10120};
        int[] femaleMid = new int[]{3220, 5820, 7330, 8250, 8950, 9650, 10250, 10950, 11550};
        int[] femaleHigh = new int[]{4200, 7440, 9250, 10300, 11060, 11850, 12640, 13440, 14240};
        int[] femaleLow = new int[]{2520, 4480, 5920, 6800, 7370, 7960, 8480, 8950, 9450};

        // erkek true picks the male arrays; false, the default, picks the female ones.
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

        // Point i goes at x weeks[i * 3]. Example: i = 1 gives x 3 with y highValues[1], and i = 8
        // gives x 24.
        for (int i = 0; i <= 8; i++) {
            highPercentileSeries.add(weeks[i * 3], highValues[i]);
        }
        for (int i = 0; i <= 8; i++) {
            lowPercentileSeries.add(weeks[i * 3], lowValues[i]);
        }
        for (int i = 0; i <= 8; i++) {
            midPercentileSeries.add(weeks[i * 3], midValues[i]);
        }

        // The renderers below must be added in this same order, because each renderer styles the
        // series at the same index.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(kiloSeries);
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

        // No setChartValuesTextSize call is made here, so this curve's values keep the library's
        // default text size.
        midRenderer.setDisplayChartValues(true);

        XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();

        // Sets the approximate number of numeric x labels; the text labels from xLabels are added
        // as well.
        multipleSeriesRenderer.setXLabels(15);
        multipleSeriesRenderer.setXLabelsColor(Color.BLACK);
        multipleSeriesRenderer.setChartTitle(getString(R.string.kilo));

        multipleSeriesRenderer.setYTitle(getString(R.string.kilo));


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
        // Position i + 1 gets xLabels[i]. Example: i = 0 labels x 1 as "1", and i = 24 labels x 25
        // as "MT", one step past the last reference point at x 24.
        for (int i = 0; i < 25; i++) {
            multipleSeriesRenderer.addXTextLabel(i + 1, xLabels[i]);
        }

        multipleSeriesRenderer.addSeriesRenderer(babyRenderer);
        multipleSeriesRenderer.addSeriesRenderer(lowRenderer);
        multipleSeriesRenderer.addSeriesRenderer(highRenderer);
        multipleSeriesRenderer.addSeriesRenderer(midRenderer);

        // The chart view is built from the dataset and the combined renderer, then added to
        // chart_container in the grafik layout that Grafikboy also uses.
        View chartView = ChartFactory.getLineChartView(getBaseContext(), dataset, multipleSeriesRenderer);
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
        // Has to be assigned before buildChart, which reads erkek and kardesim through this field.
        preferences = getSharedPreferences("ayarXML", MODE_PRIVATE);


        buildChart();
    }

}
