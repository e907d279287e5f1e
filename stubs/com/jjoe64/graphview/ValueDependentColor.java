// Stand-in for GraphView's com.jjoe64.graphview.ValueDependentColor: the colour of a bar from its point.
package com.jjoe64.graphview;

import com.jjoe64.graphview.series.DataPoint;

public interface ValueDependentColor {

    int get(DataPoint data);
}
