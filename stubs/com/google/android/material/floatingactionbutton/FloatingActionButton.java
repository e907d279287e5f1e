// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton (Material Components): the framework ImageButton, its image scaled down to fit as the real button does.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        int inset = Math.round(2 * getResources().getDisplayMetrics().density);
        setPadding(inset, inset, inset, inset);
    }
}
