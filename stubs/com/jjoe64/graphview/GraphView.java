// Stand-in for GraphView's com.jjoe64.graphview.GraphView: a plain view that keeps its title and the series added to it; it draws nothing.
package com.jjoe64.graphview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jjoe64.graphview.series.BaseSeries;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {

    private final List<BaseSeries> series = new ArrayList<>();
    private final Viewport viewport = new Viewport();
    private final GridLabelRenderer gridLabelRenderer = new GridLabelRenderer();
    private final LegendRenderer legendRenderer = new LegendRenderer();
    private String title;
    private int titleColor;
    private boolean cursorMode;

    public GraphView(Context context) {
        super(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the series and redraws; the library also attaches the series to the graph and
     * recomputes the viewport.
     */
    public void addSeries(BaseSeries s) {
        series.add(s);
        invalidate();
    }

    public List<BaseSeries> getSeries() {
        return series;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return gridLabelRenderer;
    }

    public LegendRenderer getLegendRenderer() {
        return legendRenderer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setCursorMode(boolean cursorMode) {
        this.cursorMode = cursorMode;
    }
}
