// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (+XAxisPosition).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    // Where and how labels sit only shapes the drawing, which is not rebuilt: not kept.

    public void setPosition(XAxisPosition pos) {
    }

    public void setLabelRotationAngle(float angle) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
