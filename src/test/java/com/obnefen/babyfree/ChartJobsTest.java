package com.obnefen.babyfree;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BaseSeries;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.resources.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String points(BaseSeries series) {
        List<Object> list = new ArrayList<>();
        series.getValues(-1000, 1000).forEachRemaining(list::add);
        return list.toString();
    }

    private XYSeries achartSeries(android.app.Activity screen, int index) {
        LinearLayout container = screen.findViewById(R.id.chart_container);
        return ((GraphicalView) container.getChildAt(0)).getDataset().getSeriesAt(index);
    }

    @Test
    public void growthCurvesOldPlotBabyAgainstReferenceCurves() {
        app.getSharedPreferences("ayarXML", 0).edit().putBoolean("erkek", true).commit();
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("INSERT INTO userm3 (ad, tip, yon, tarih) VALUES (3, 61, '6500', '01/04/24'), (0, 50, '3400', '01/01/24')");

        GraphBoy boy = Robolectric.buildActivity(GraphBoy.class,
                new Intent(app, GraphBoy.class).putExtra("boy", true)).setup().get();
        List<BaseSeries> series = ((GraphView) boy.findViewById(R.id.graph)).getSeries();
        assertEquals("BABY", series.get(4).getTitle());
        assertEquals("[[0.0/50.0], [3.0/61.0]]", points(series.get(4)));
        assertEquals("%97", series.get(0).getTitle());
        assertEquals(53, series.get(0).getValues(0, 0).next().getY(), 0);

        Grafikilo kilo = Robolectric.buildActivity(Grafikilo.class).setup().get();
        assertEquals(6500, achartSeries(kilo, 0).getY(1), 0);
        assertEquals(2600, achartSeries(kilo, 1).getY(0), 0);
        Grafikboy height = Robolectric.buildActivity(Grafikboy.class).setup().get();
        assertEquals(61, achartSeries(height, 0).getY(1), 0);
    }
}
