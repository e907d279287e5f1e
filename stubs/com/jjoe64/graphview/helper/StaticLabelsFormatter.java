// Stand-in for GraphView's com.jjoe64.graphview.helper.StaticLabelsFormatter: keeps the fixed x-axis labels.
package com.jjoe64.graphview.helper;

import com.jjoe64.graphview.GraphView;

public class StaticLabelsFormatter {

    private String[] horizontalLabels;

    /**
     * Ignores the graph, which the library keeps.
     */
    public StaticLabelsFormatter(GraphView graphView) {
    }

    public void setHorizontalLabels(String[] horizontalLabels) {
        this.horizontalLabels = horizontalLabels;
    }

    public String[] getHorizontalLabels() {
        return horizontalLabels;
    }
}
