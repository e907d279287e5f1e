// Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer: the look of one series; keeps its colour and point style.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color;
    private PointStyle pointStyle;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    // Sizes and marks below only shape the drawing, which is not rebuilt: they are not kept.

    public void setFillPoints(boolean fill) {
    }

    public void setLineWidth(float lineWidth) {
    }

    public void setChartValuesTextSize(float textSize) {
    }

    public void setDisplayChartValues(boolean display) {
    }
}
