// Stand-in for GraphView's com.jjoe64.graphview.series.BarGraphSeries: a series drawn as bars; keeps its colour rule and value settings.
package com.jjoe64.graphview.series;

import com.jjoe64.graphview.ValueDependentColor;

public class BarGraphSeries extends BaseSeries {

    private ValueDependentColor valueDependentColor;
    private boolean animated;
    private boolean drawValuesOnTop;
    private int valuesOnTopColor;

    public BarGraphSeries(DataPoint[] data) {
        super(data);
    }

    public void setValueDependentColor(ValueDependentColor valueDependentColor) {
        this.valueDependentColor = valueDependentColor;
    }

    public ValueDependentColor getValueDependentColor() {
        return valueDependentColor;
    }

    /**
     * Only kept: no bars are drawn, so nothing animates, unlike the library's series.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setDrawValuesOnTop(boolean drawValuesOnTop) {
        this.drawValuesOnTop = drawValuesOnTop;
    }

    public void setValuesOnTopColor(int valuesOnTopColor) {
        this.valuesOnTopColor = valuesOnTopColor;
    }
}
