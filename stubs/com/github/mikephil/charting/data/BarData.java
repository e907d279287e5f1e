// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData: the bar series of a BarChart.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    /** Bar width only shapes the drawing, which is not rebuilt: not kept. */
    public void setBarWidth(float width) {
    }
}
