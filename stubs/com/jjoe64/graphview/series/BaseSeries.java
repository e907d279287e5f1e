// Stand-in for GraphView's com.jjoe64.graphview.series.BaseSeries: keeps the points, title and colour of a series.
package com.jjoe64.graphview.series;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSeries {

    private final List<DataPoint> data;
    private String title;
    private int color;

    public BaseSeries(DataPoint[] data) {
        this.data = Arrays.asList(data);
    }

    /** The points whose x lies from {@code from} to {@code until}, in the order given. */
    public Iterator<DataPoint> getValues(double from, double until) {
        List<DataPoint> values = new ArrayList<>();
        for (DataPoint point : data) {
            if (point.getX() >= from && point.getX() <= until) {
                values.add(point);
            }
        }
        return values.iterator();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
