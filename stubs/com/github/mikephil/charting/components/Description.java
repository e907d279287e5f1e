// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description: the text shown on a chart.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";
    private float textSize;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
