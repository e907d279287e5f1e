/*
 * Robolectric tests that seed the two databases, DatabaseHelper tables for the older screens and
 * DbHelpers' babydata for the newer ones, then open each chart screen and read back the values its
 * chart library was given. The older screens are read through GraphView and AChartEngine series,
 * the newer ones through MPAndroidChart data sets. Each test writes its settings and rows before
 * building the screen, because the screen reads them while it is set up. Every asserted number is
 * a copy or a sum of seeded rows, so changing a seeded row changes the expected value.
 */
package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.jjoe64.graphview.GraphView;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.graphs.GraphBoyu;
import com.obnefen.babyfree.graphs.GraphUyku;
import com.jjoe64.graphview.series.BaseSeries;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.resources.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

    /**
     * One application context serves settings, database helpers and intents, so the screens read
     * exactly what the test wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lists every point of a GraphView series as text. The window from -1000 to 1000 covers all x
     * values these tests plot, and each point's toString gives the "[x/y]" form that the
     * assertions compare.
     */
    private static String points(BaseSeries series) {
        List<Object> list = new ArrayList<>();
        series.getValues(-1000, 1000).forEachRemaining(list::add);
        return list.toString();
    }

    /**
     * Takes the AChartEngine series at the given index from the first child of chart_container.
     * That child must be a GraphicalView, or the cast fails.
     */
    private XYSeries achartSeries(android.app.Activity screen, int index) {
        LinearLayout container = screen.findViewById(R.id.chart_container);
        return ((GraphicalView) container.getChildAt(0)).getDataset().getSeriesAt(index);
    }

    @Test
    public void growthCurvesOldPlotBabyAgainstReferenceCurves() {
        // The flag is committed before any screen starts, so the reference curves the screens
        // choose follow this setting.
        app.getSharedPreferences("ayarXML", 0).edit().putBoolean("erkek", true).commit();
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // The row with ad 3 is inserted before the row with ad 0. The expected points below still
        // come back ordered by x.
        db.execSQL("INSERT INTO userm3 (ad, tip, yon, tarih) VALUES (3, 61, '6500', '01/04/24'), (0, 50, '3400', '01/01/24')");

        GraphBoy boy = Robolectric.buildActivity(GraphBoy.class,
                new Intent(app, GraphBoy.class).putExtra("boy", true)).setup().get();
        List<BaseSeries> series = ((GraphView) boy.findViewById(R.id.graph)).getSeries();
        // Series 4 is the baby's own line. Its points (0, 50) and (3, 61) come from the ad and tip
        // columns, sorted by x although inserted in the other order.
        assertEquals("BABY", series.get(4).getTitle());
        assertEquals("[[0.0/50.0], [3.0/61.0]]", points(series.get(4)));
        assertEquals("%97", series.get(0).getTitle());
        // Series 0 is the reference curve titled "%97". Its point at x 0 has y 53.
        assertEquals(53, series.get(0).getValues(0, 0).next().getY(), 0);

        Grafikilo kilo = Robolectric.buildActivity(Grafikilo.class).setup().get();
        // The weight chart's series 0 takes yon, so index 1 is the ad 3 row with 6500. Series 1 is
        // a reference curve whose first value is 2600.
        assertEquals(6500, achartSeries(kilo, 0).getY(1), 0);
        assertEquals(2600, achartSeries(kilo, 1).getY(0), 0);
        Grafikboy height = Robolectric.buildActivity(Grafikboy.class).setup().get();
        assertEquals(61, achartSeries(height, 0).getY(1), 0);
    }

    @Test
    public void totalsNewChartPerDayMonthAndKind() {
        // babyid 2 picks which bebe rows are counted. The bebe 3 row of 60 s is seeded to show
        // that it is left out.
        app.getSharedPreferences("ayarimXML", 0).edit().putInt("babyid", 2).commit();
        SimpleDateFormat dayMonth = new SimpleDateFormat("dd/MM", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String today = dayMonth.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        String monthAgo = dayMonth.format(calendar.getTime());
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        // The tip 5 rows carry seconds in topsure and a side in notlar. The tip 11 rows carry a
        // food name in yon. The bound dates put one side '2' row a month back.
        db.execSQL("INSERT INTO babydata (bebe, tip, tarih, notlar, topsure, yon) VALUES (2, 5, ?, '1', 600, ''),"
                + " (2, 5, ?, '1', 300, ''), (2, 5, ?, '2', 1200, ''), (2, 5, ?, '2', 1800, ''), (3, 5, ?, '1', 60, ''),"
                + " (2, 11, ?, '', 0, 'Apple'), (2, 11, ?, '', 0, 'Apple'), (2, 11, ?, '', 0, 'Rice')",
                new Object[] {today, today, today, monthAgo, today, today, today, today});

        GraphUyku feeding = Robolectric.buildActivity(GraphUyku.class,
                new Intent(app, GraphUyku.class).putExtra("tipi", 5)).setup().get();
        BarChart bars = feeding.findViewById(R.id.chart);
        List<BarDataSet> sides = bars.getData().getDataSets();
        // Today, side '1', baby 2: 600 + 300 = 900 s, plotted as 15. Baby 3's 60 s is not added.
        assertEquals(15, sides.get(0).getEntries().get(0).getY(), 0);
        // Side '2' has 1200 s today, plotted as 20 at index 0, and 1800 s a month ago, plotted as
        // 30 at index 1. The axis label at index 1 is that older date.
        assertEquals(20, sides.get(1).getEntries().get(0).getY(), 0);
        assertEquals(30, sides.get(1).getEntries().get(1).getY(), 0);
        assertEquals(monthAgo, ((IndexAxisValueFormatter) bars.getXAxis().getValueFormatter()).getValues()[1]);
        LineChart counts = feeding.findViewById(R.id.chart2);
        // The second chart counts today's tip 5 rows for baby 2: 600, 300 and 1200 make three, not
        // four.
        assertEquals(3, counts.getData().getDataSets().get(0).getEntries().get(0).getY(), 0);

        GraphUyku solids = Robolectric.buildActivity(GraphUyku.class,
                new Intent(app, GraphUyku.class).putExtra("tipi", 11)).setup().get();
        // Pie slices count tip 11 rows by yon. Apple has two rows and comes first; Rice has one.
        List<PieEntry> kinds = ((PieChart) solids.findViewById(R.id.chartpie)).getData().getDataSets().get(0).getEntries();
        assertEquals("Apple", kinds.get(0).getLabel());
        assertEquals(2, kinds.get(0).getValue(), 0);
        assertEquals(1, kinds.get(1).getValue(), 0);
    }

    @Test
    public void growthPercentilesNewPlotBabyRowsAgainstPercentileCurves() {
        // cinsiyet is set next to babyid before the screen starts, so the percentile curves follow
        // it.
        app.getSharedPreferences("ayarimXML", 0).edit().putInt("babyid", 2).putString("cinsiyet", "erkek").commit();
        SQLiteDatabase db = new DbHelpers(app).getWritableDatabase();
        db.execSQL("INSERT INTO babydata (bebe, tip, saatay, ad, yon, tarih) VALUES (2, 6, '0', '50', '3400', '01/01/2024'),"
                + " (2, 6, '2', '58', '5600', '01/03/2024'), (3, 6, '1', '70', '9000', '01/02/2024')");

        GraphBoyu growth = Robolectric.buildActivity(GraphBoyu.class,
                new Intent(app, GraphBoyu.class).putExtra("boy", true)).setup().get();
        List<LineDataSet> height = ((LineChart) growth.findViewById(R.id.chart)).getData().getDataSets();
        // Height points take x from saatay and y from ad. The bebe 3 row at x 1 does not appear.
        assertEquals("[Entry, x: 0.0 y: 50.0, Entry, x: 2.0 y: 58.0]", height.get(0).getEntries().toString());
        assertEquals(45.7, height.get(1).getEntries().get(0).getY(), 0.001);
        LineChart weightChart = growth.findViewById(R.id.chart2);
        List<LineDataSet> weight = weightChart.getData().getDataSets();
        // Weight is stored in yon as 5600 and plotted as 5.6, that is, divided by 1000.
        assertEquals(5.6, weight.get(0).getEntries().get(1).getY(), 0.001);
        assertEquals("%1", weight.get(1).getLabel());
        // The "%1" weight curve has 14 points and starts at 2.5. The x axis granularity is 1.
        assertEquals(14, weight.get(1).getEntries().size());
        assertEquals(2.5, weight.get(1).getEntries().get(0).getY(), 0.001);
        assertEquals(1f, weightChart.getXAxis().getGranularity(), 0);
    }

    @Test
    public void dailyTotalsOldChartLast15Days() {
        String today = new SimpleDateFormat("dd/MM", Locale.US).format(Calendar.getInstance().getTime());
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // Two tip 3 rows today, 1800 + 600 s, and one tip 1 row that the tipi 3 chart must ignore.
        db.execSQL("INSERT INTO userm (tip, tarih, topsure) VALUES (3, ?, 1800), (3, ?, 600), (1, ?, 6000)",
                new Object[] {today, today, today});

        GraphUyu bars = Robolectric.buildActivity(GraphUyu.class,
                new Intent(app, GraphUyu.class).putExtra("tipi", 3)).setup().get();
        BaseSeries days = ((GraphView) bars.findViewById(R.id.graph)).getSeries().get(0);
        // 2400 s today is plotted as 40 at x 0. x 1 is a day with no rows and shows 0.
        assertEquals(40, days.getValues(0, 0).next().getY(), 0);
        assertEquals(0, days.getValues(1, 1).next().getY(), 0);
        Grafikuyu line = Robolectric.buildActivity(Grafikuyu.class,
                new Intent(app, Grafikuyu.class).putExtra("tipi", 3)).setup().get();
        // The AChartEngine line keeps 15 points, one per day, with today's 40 first.
        assertEquals(15, achartSeries(line, 0).getItemCount());
        assertEquals(40, achartSeries(line, 0).getY(0), 0);
    }
}
