// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer: keeps the chart's titles, x text labels, colours and series renderers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, which inherits the background, grid and series-renderer settings from
 * DefaultRenderer, this stub declares them directly and has no base class.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new HashMap<>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private int xLabels;
    private int xLabelsColor;
    private int labelsColor;
    private int gridColor;
    private int backgroundColor;
    private int marginsColor;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    // Sizes, padding and switches below only shape the drawing, which is not rebuilt: they are
    // not kept.

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setShowGrid(boolean showGrid) {
    }

    public void setApplyBackgroundColor(boolean apply) {
    }

    public void setAxisTitleTextSize(float textSize) {
    }

    public void setChartTitleTextSize(float textSize) {
    }

    public void setLabelsTextSize(float textSize) {
    }

    public void setXLabelsPadding(float padding) {
    }

    public void setLegendTextSize(float textSize) {
    }
}
