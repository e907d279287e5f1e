// Stand-in for GraphView's com.jjoe64.graphview.series.LineGraphSeries: a series drawn as a line.
package com.jjoe64.graphview.series;

public class LineGraphSeries extends BaseSeries {

    private boolean drawDataPoints;

    public LineGraphSeries(DataPoint[] data) {
        super(data);
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        this.drawDataPoints = drawDataPoints;
    }
}
