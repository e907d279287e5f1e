// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate: a palette of colours that tell slices apart.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 60, 80), Color.rgb(250, 170, 40), Color.rgb(240, 220, 60),
            Color.rgb(90, 190, 90), Color.rgb(60, 140, 220)
    };

    private ColorTemplate() {
    }
}
