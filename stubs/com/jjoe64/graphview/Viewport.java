// Stand-in for GraphView's com.jjoe64.graphview.Viewport: keeps the bounds set on the graph.
package com.jjoe64.graphview;

public class Viewport {

    private double minX, maxX, minY, maxY;
    private boolean xAxisBoundsManual, yAxisBoundsManual;

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public void setXAxisBoundsManual(boolean xAxisBoundsManual) {
        this.xAxisBoundsManual = xAxisBoundsManual;
    }

    public void setYAxisBoundsManual(boolean yAxisBoundsManual) {
        this.yAxisBoundsManual = yAxisBoundsManual;
    }

    /**
     * Ignores completeRange and returns the stored bound; the library may work it out from the
     * data.
     */
    public double getMinY(boolean completeRange) {
        return minY;
    }

    public double getMaxY(boolean completeRange) {
        return maxY;
    }
}
