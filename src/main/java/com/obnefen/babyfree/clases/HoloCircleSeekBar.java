/*
 * Draws a circular dial whose value, from 0 to MAX, is set by the touch angle measured clockwise
 * from the top. Touch events call setValueFromTouch, which stores the value, requests a redraw and
 * notifies the listener. onDraw then paints a grey full ring, a blue arc from the top with a
 * matching sweep, and the number in the centre. The listener gets onStartTrackingTouch on down,
 * onProgressChanged on every down, move and up, and onStopTrackingTouch after the last update on
 * up.
 */
package com.obnefen.babyfree.clases;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular dial: a touch on the ring sets the value by its angle from 12 o'clock, clockwise, from
 * 0 up to MAX, and reports it to the listener.
 */
public class HoloCircleSeekBar extends View {
    /**
     * A full turn maps to 300, so each unit is 1.2 degrees.
     */
    private static final int MAX = 300;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The rectangle is reused by each draw rather than allocated per frame.
     */
    private final RectF bounds = new RectF();
    /**
     * The value changes only through touch and starts at 0.
     */
    private int value;
    private OnCircleSeekBarChangeListener listener;

    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(HoloCircleSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(HoloCircleSeekBar seekBar);

        void onStopTrackingTouch(HoloCircleSeekBar seekBar);
    }

    public HoloCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(20);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(20);
        arcPaint.setColor(Color.rgb(33, 150, 243));
        textPaint.setTextSize(48);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller of the two default sizes is taken for both sides, so the ring stays a
        // circle.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 20 px inset equals the stroke width. A stroke is centred on the oval, so its outer
        // half-width of 10 px still falls inside the view.
        bounds.set(20, 20, getWidth() - 20, getHeight() - 20);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Canvas angle 0 points to 3 o'clock and sweeps clockwise, so 270 is 12 o'clock. A value
        // of 75 sweeps 75 * 360 / 300 = 90 degrees.
        canvas.drawArc(bounds, 270, value * 360f / MAX, false, arcPaint);
        canvas.drawText(String.valueOf(value), getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                setValueFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValueFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                setValueFromTouch(event);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setValueFromTouch(MotionEvent event) {
        // Passing dx first and the upward distance second makes the angle 0 at the top and
        // positive clockwise. A touch to the right of the centre gives 90 and one to the left
        // gives -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        if (angle < 0) angle += 360;
        // Continuing the examples, 90 degrees gives 75 and -90 + 360 = 270 degrees gives 225. Just
        // left of the top, 359.9 degrees gives 299.9, which rounds to 300.
        value = (int) Math.round(angle * MAX / 360);
        invalidate();
        if (listener != null) listener.onProgressChanged(this, value, true);
    }
}
