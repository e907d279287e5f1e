// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (+ValuePosition): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Where values are written only shapes the drawing, which is not rebuilt: not kept. */
    public void setYValuePosition(ValuePosition position) {
    }
}
