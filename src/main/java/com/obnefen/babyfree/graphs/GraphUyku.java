/*
 * Draws charts of one baby's records from the local "babydata" table, with the record type taken
 * from the launching intent. onCreate reads the baby id from preferences and picks a chart by
 * type. Types 5 and 13 get a grouped two-series bar chart, 11 gets a pie chart, and any other type
 * gets a single-series bar chart; a line chart of row counts is always drawn last. Each query
 * helper opens a database, runs one query per label from getMonthLabel for the twelve offsets 0 to
 * 11, and rebuilds the shared monthLabels list that the chart methods then use as x-axis labels.
 */
package com.obnefen.babyfree.graphs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

public class GraphUyku extends Activity {

    /**
     * Static, so every instance of this activity shares the same preferences handle; onCreate
     * reassigns it each time.
     */
    static SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private DbHelpers dbHelper;
    private SQLiteDatabase database;
    String gender, tableName, babyName;
    int babyId = 0;
    BarChart barChart;
    PieChart pieChart;
    LineChart lineChart;
    /**
     * Shared between the query helpers and the chart methods: every helper replaces it with a new
     * list, so a chart's axis formatter must be built after the helper call whose labels it should
     * show.
     */
    List monthLabels;
    String currentMonthLabel;
    /**
     * Defaults to 5, so an intent with no extras draws the two-series bar chart and its line
     * chart.
     */
    int type = 5;
    /**
     * unitDivisor scales summed topsure values by integer division; day and monthIndex are
     * overwritten as side effects of each getMonthLabel call.
     */
    int unitDivisor = 1, day = 1, monthIndex;
    String series1Name = "", series2Name = "";

    private String twoDigits(int value) {
        // Return zero-padded two-digit string
        return value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);
    }

    /**
     * Returns twelve BarEntry points, x from 0 to 11, whose y is the number of matching rows;
     * showLineChart passes them to a LineDataSet as Entry values.
     */
    private List getMonthlyCounts(int babyId, int tip) {
        dbHelper = new DbHelpers(this);
        database = dbHelper.getWritableDatabase();
        tableName = "babydata";
        List monthDataList = new ArrayList<>();
        monthLabels = new ArrayList();

        // Loop through the last 12 months
        for (int month = 0; month < 12; month++) {
            currentMonthLabel = getMonthLabel(month);

            String sql = "SELECT * FROM " + tableName +
                    " WHERE   " + "bebe" + " =  " + babyId +
                    "  and  " + "tip" + "=" + tip +
                    " and " + "tarih" + " = '" + currentMonthLabel + "'  ";

            Cursor cursor = database.rawQuery(sql, null);

            // moveToFirst is false only when no row matches, so that month is plotted as 0.
            if (cursor.moveToFirst()) {
                // getCount gives every matching row, not just the first one, so the month's y is
                // the full row count.
                int rowCount = cursor.getCount();
                monthDataList.add(new BarEntry(month, rowCount));
            } else {
                monthDataList.add(new BarEntry(month, 0f)); // No data for this month
            }

            monthLabels.add(currentMonthLabel);

            cursor.close();

        }

        return monthDataList;
    }

    /**
     * Same twelve-step loop as getMonthlySums, but it also keeps only rows whose notlar equals
     * note, so calling it with 1 and then 2 splits one type into two series.
     */
    private ArrayList getMonthlySumsByNote(int babyId, int tip, int note) {
        dbHelper = new DbHelpers(this);
        database = dbHelper.getWritableDatabase();
        tableName = "babydata";
        ArrayList monthDataList = new ArrayList<>();
        monthLabels = new ArrayList();

        // Loop through the last 12 months
        for (int month = 0; month < 12; month++) {
            currentMonthLabel = getMonthLabel(month);

            String sql = "SELECT SUM(topsure) FROM " + tableName +
                    " WHERE   " + "bebe" + " =  " + babyId +
                    "  and  " + "tip" + "=" + tip +
                    " and " + "tarih" + " = '" + currentMonthLabel + "' and " + "notlar" + " ='"+note+"' ";

            Cursor cursor = database.rawQuery(sql, null);

            // An aggregate query without GROUP BY always returns one row, so the else branch
            // applies only if the cursor is empty.
            if (cursor.moveToFirst()) {
                // Integer division drops the remainder: with unitDivisor 60 a sum of 7260 becomes
                // 121, and 59 becomes 0.
                int topsure = cursor.getInt(0) / unitDivisor;
                monthDataList.add(new BarEntry(month, topsure));
            } else {
                monthDataList.add(new BarEntry(month, 0f)); // No data for this month
            }

            monthLabels.add(currentMonthLabel);

            cursor.close();

        }

        return monthDataList;
    }

    /**
     * Sums topsure per label with no note filter; onCreate sets unitDivisor to 3600 for type 8, so
     * a sum of 7200 is drawn as 2.
     */
    private ArrayList getMonthlySums(int babyId, int tip) {
        dbHelper = new DbHelpers(this);
        database = dbHelper.getWritableDatabase();
        tableName = "babydata";
        ArrayList monthDataList = new ArrayList<>();
        monthLabels = new ArrayList();

        // Loop through the last 12 months
        for (int month = 0; month < 12; month++) {
            currentMonthLabel = getMonthLabel(month);

            String sql = "SELECT SUM(topsure) FROM " + tableName +
                    " WHERE   " + "bebe" + " =  " + babyId +
                    "  and  " + "tip" + "=" + tip +
                    " and " + "tarih" + " = '" + currentMonthLabel + "' ";

            Cursor cursor = database.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                int topsure = cursor.getInt(0) / unitDivisor;
                monthDataList.add(new BarEntry(month, topsure));
            } else {
                monthDataList.add(new BarEntry(month, 0f)); // No data for this month
            }

            monthLabels.add(currentMonthLabel);

            cursor.close();

        }

        return monthDataList;
    }

    /**
     * Queries only offset 0, the current date's label, and returns one PieEntry per distinct yon
     * value holding that group's row count.
     */
    private List getSideCounts(int babyId, int tip) {
        dbHelper = new DbHelpers(this);
        database = dbHelper.getWritableDatabase();
        tableName = "babydata";
        List monthDataList = new ArrayList<>();
        monthLabels = new ArrayList();

        currentMonthLabel = getMonthLabel(0);

        String sql = "SELECT count(topsure) as top, yon FROM " + tableName +
                    " WHERE   " + "bebe" + " =  " + babyId +
                    "  and  " + "tip" + "=" + tip +
                    " and " + "tarih" + " = '" + currentMonthLabel + "' group by "+"yon ";

            Cursor cursor = database.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    int count = cursor.getInt(cursor.getColumnIndex("top"));
                    String yon = cursor.getString(cursor.getColumnIndex("yon"));
                    monthDataList.add(new PieEntry(count, yon));
                    // Adds the same label once per group row, so monthLabels ends up as long as
                    // the entry list.
                    monthLabels.add(currentMonthLabel);

                } while (cursor.moveToNext());
                cursor.close();
            }




        return monthDataList;
    }

    /**
     * Builds "dd/MM" from the date ayFarki months before now, with no year: for a date on day 5 of
     * month index 2 the label is "05/03". minusMonths clamps the day when the target month is
     * shorter.
     */
    public String getMonthLabel(int ayFarki) {
        DateTime now = new DateTime();
        DateTime date = now.minusMonths(ayFarki);
        day = date.getDayOfMonth();
        monthIndex = date.getMonthOfYear() - 1;
        return twoDigits(day) + "/" + twoDigits(monthIndex + 1);
    }

    public void showBreastfeedingBarChart(int tip) {

        // Advanced settings
        Description description = new Description();
        description.setText("");
        description.setTextSize(10f);


        // The second call replaces monthLabels, so the x-axis formatter below uses the labels from
        // the note-2 query; both calls produce the same twelve labels.
        ArrayList cisler = getMonthlySumsByNote(babyId,tip,1);
        ArrayList kakalar = getMonthlySumsByNote(babyId,tip,2);

        // series1Name and series2Name are set in onCreate before this runs, so the legend reflects
        // the selected type.
        BarDataSet cislar = new BarDataSet(cisler, series1Name);
        cislar.setColor(Color.parseColor("#F44336"));

        BarDataSet kaka = new BarDataSet(kakalar, series2Name);
        kaka.setColors(Color.parseColor("#9C27B0"));
        BarData barData = new BarData(cislar, kaka);
        // Prints bar values as whole numbers, since the helpers already integer-divide each sum.
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });
        barChart.setData(barData);

        // Axis customization
        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(monthLabels));
        barChart.getAxisLeft().setAxisMinimum(0f);

        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelRotationAngle(90f);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularityEnabled(true);

        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);

        // Passing false lets the chart choose label spacing instead of forcing exactly twelve
        // evenly spread labels.
        barChart.getXAxis().setLabelCount(monthLabels.size(), false);


        // Two bars of 0.44 plus a bar space of 0.04 each and a group space of 0.04 add up to (0.44
        // + 0.04) * 2 + 0.04 = 1.0, so each month's pair fills one x unit.
        barData.setBarWidth(0.44f);
        barChart.getXAxis().setAxisMinimum(0);
        // With twelve entries the axis spans 0 to 12, giving every group, starting at x 0, its own
        // full unit.
        barChart.getXAxis().setAxisMaximum(cisler.size());
        // groupBars must run after setData and after the bar width is set, because it moves the
        // existing entries using that width.
        barChart.groupBars(0f, 0.04f, 0.04f);
        barChart.setDescription(description);
    }

    void showSidePieChart(){
        // Advanced settings
        Description description = new Description();
        description.setText("");
        description.setTextSize(10f);

        // type is the field set in onCreate, which reaches this method only when it is 11.
        List entries = getSideCounts(babyId,type);
        PieDataSet dataset = new PieDataSet(entries, series1Name);
        dataset.setColors(ColorTemplate.JOYFUL_COLORS);
        dataset.setValueTextSize(13f);
        dataset.setValueTextColor(Color.DKGRAY);
        // Values are placed outside the slices, which keeps counts readable on thin slices.
        dataset.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(dataset);
        pieData.getYValueSum();
        pieChart.setData(pieData);
        pieChart.setDescription(description);
        pieChart.invalidate();
    }

    /**
     * Draws one series of per-label sums; unlike the grouped chart, it does not set x-axis bounds
     * or a label count, so the chart derives them from the data.
     */
    void showSleepBarChart(int tip) {

        // Advanced settings
        Description description = new Description();
        description.setText("");
        description.setTextSize(10f);

        ArrayList sums = getMonthlySums(babyId,tip);
        BarDataSet sleepSet = new BarDataSet(sums, getString(R.string.uyku));
        sleepSet.setColor(Color.parseColor("#F44336"));
        BarData barData = new BarData(sleepSet);
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });
        barChart.setData(barData);

        // Axis customization
        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(monthLabels));
        barChart.getAxisLeft().setAxisMinimum(0f);

        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelRotationAngle(90f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);

        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);

        // A width of 0.90 leaves a gap of 0.10 between adjacent single bars.
        barData.setBarWidth(0.90f);
        barChart.setDescription(description);
    }

    void showLineChart(int tip) {

        // advanced settings
        Description description = new Description();
        description.setText(getString(R.string.toplam));
        description.setTextSize(10f);

        // The unchecked List of BarEntry is assigned to List<Entry>; this works because BarEntry
        // is a subclass of Entry.
        List<Entry> entries = getMonthlyCounts(babyId,tip);

        LineDataSet dataSet = new LineDataSet(entries, getString(R.string.toplam));
        dataSet.setColor(Color.BLUE);

        dataSet.setDrawCircles(false);

        dataSet.setDrawHighlightIndicators(true);


        LineData lineData = new LineData(dataSet);

        // X Axis style
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelRotationAngle(90);
        xAxis.setAxisMinimum(0);
        // Built right after getMonthlyCounts, so this formatter holds that call's new labels,
        // while the bar or pie chart keeps the list it was given earlier.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(monthLabels));

        // Y axis style
        lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Floors each left-axis value so fractional gridline values show as whole counts.
                return String.valueOf((int) Math.floor(value));
            }
        });
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });

        lineChart.getAxisLeft().setAxisMinimum(0f);

        // Chart style
        lineChart.setData(lineData);
        lineChart.setTouchEnabled(true);

        // Passing true forces exactly monthLabels.size() labels, evenly spread across the axis.
        lineChart.getXAxis().setLabelCount(monthLabels.size(), true);


        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.setDescription(description);
        lineChart.invalidate();
        // Runs after setData and invalidate, so the animation plays the data just set over three
        // seconds on each axis.
        lineChart.animateXY(3000,3000);




    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgraphs);

        barChart = findViewById(R.id.chart);
        lineChart = findViewById(R.id.chart2);
        pieChart = findViewById(R.id.chartpie);
        // Missing keys fall back to defaults: "kiz" for gender, "Baby" for the name, and 0, the
        // field's initial value, for the baby id.
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        gender = prefs.getString("cinsiyet", "kiz");
        babyName = prefs.getString("adi", "Baby");
        babyId = prefs.getInt("babyid", babyId);
        tableName = "babydata";

        monthLabels = new ArrayList();

        // Receiving the Data
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when "tipi" is absent, which leads to the single-series bar
            // chart branch with unitDivisor 1.
            type = extras.getInt("tipi");
        }

        if (type == 5 || type == 13) {
            if (type == 5) {
                series1Name = getString(R.string.sag);
                series2Name = getString(R.string.sol);
                // Only type 5 sets a divisor of 60; type 13 keeps 1, so its sums are drawn
                // unscaled.
                unitDivisor = 60;
            } else {
                series1Name = getString(R.string.cis);
                series2Name = getString(R.string.kaka);
            }
            showBreastfeedingBarChart(type);
        } else {
            if (type == 11) {
                // Only this branch changes visibility; for every other type both charts keep
                // whatever visibility the layout gives them.
                pieChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                series1Name = getString(R.string.beslen);
                showSidePieChart();
            } else {
                if (type == 8)
                    unitDivisor = 3600;
                showSleepBarChart(type);
            }

        }

        // Runs for every type after the type-specific chart and leaves monthLabels holding the
        // row-count query's labels.
        showLineChart(type);

    }
}
