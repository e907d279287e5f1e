// Stand-in for GraphView's com.jjoe64.graphview.GridLabelRenderer (+GridStyle): keeps the label formatter, label count, colour and grid style.
package com.jjoe64.graphview;

import com.jjoe64.graphview.helper.StaticLabelsFormatter;

public class GridLabelRenderer {

    /**
     * Only HORIZONTAL here; the library's enum also has BOTH, VERTICAL and NONE.
     */
    public enum GridStyle {
        HORIZONTAL
    }

    private StaticLabelsFormatter labelFormatter;
    private GridStyle gridStyle;
    private int numHorizontalLabels;
    private int verticalLabelsColor;

    public void setLabelFormatter(StaticLabelsFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    public StaticLabelsFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public void setGridStyle(GridStyle gridStyle) {
        this.gridStyle = gridStyle;
    }

    public void setNumHorizontalLabels(int numHorizontalLabels) {
        this.numHorizontalLabels = numHorizontalLabels;
    }

    public void setVerticalLabelsColor(int verticalLabelsColor) {
        this.verticalLabelsColor = verticalLabelsColor;
    }
}
