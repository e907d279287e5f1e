// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet: a series drawn as a line.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private int circleColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    // Marks and fill only shape the drawing, which is not rebuilt: they are not kept.

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawFilled(boolean enabled) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }
}
