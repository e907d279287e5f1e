// Stand-in for GraphView's com.jjoe64.graphview.LegendRenderer: keeps whether the legend is shown.
package com.jjoe64.graphview;

public class LegendRenderer {

    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
