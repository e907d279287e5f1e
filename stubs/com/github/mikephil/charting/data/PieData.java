// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData: the one data set of a PieChart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    /** The sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : getDataSets().get(0).getEntries()) {
            sum += entry.getValue();
        }
        return sum;
    }
}
