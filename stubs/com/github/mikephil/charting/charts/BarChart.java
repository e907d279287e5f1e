// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart: keeps its BarData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Places the bars of each x side by side; that is drawing only, so entries keep their x. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        invalidate();
    }
}
