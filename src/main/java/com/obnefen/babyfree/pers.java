/*
 * Shows a chart image and lets the user drag it with one finger and pinch-zoom it with two. The
 * image is chosen from the stored language, the selected profile's isMale flag and the "tip"
 * extra. The touch listener keeps matrix as the live transform and savedMatrix as the transform at
 * gesture start. Each move rebuilds matrix from savedMatrix, so offsets and scales are measured
 * from where the gesture began.
 */
package com.obnefen.babyfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Objects;

public class pers extends Activity{

    ImageView imageView;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    SharedPreferences prefs;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance at the start of a pinch; used as the divisor of the zoom scale.
     */
    float startSpacing = 1f;
    /**
     * 0 means idle, 1 dragging, 2 pinching.
     */
    int touchMode = 0;
    boolean isMale;
    boolean siblingMode;
    String language;
    int tipType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persn);
        prefs = this.getSharedPreferences("ayarXML", MODE_PRIVATE);
        imageView = findViewById(R.id.imay);
        try {
            // The field starts false, so that is also the default when the key is absent.
            siblingMode = prefs.getBoolean("kardesim", siblingMode);
        }  catch (Exception e) {
            siblingMode= false;
        }
        if(siblingMode){
            isMale = prefs.getBoolean("erkekkardes",false);
        }else{
            isMale = prefs.getBoolean("erkek",false);
        }
        Bundle extras = getIntent().getExtras();
        // requireNonNull throws if the activity starts without extras; menum's height and weight
        // buttons put "tip" 0 or 1.
        tipType = Objects.requireNonNull(extras).getInt("tip");
        language = prefs.getString("dil","en");
        // With "tr" stored, tip is ignored and erk or kiz is shown. Otherwise tip 1 picks the
        // k-images and any other tip picks the b-images. A missing language reads as "en".
        if(language.equals("tr")) {
            if(isMale) {
                imageView.setImageResource(R.drawable.erk);
            }
            else
            {
                imageView.setImageResource(R.drawable.kiz);
            }
        }else if(tipType==1){
            if(isMale) {
                imageView.setImageResource(R.drawable.kerkek);
            }
            else
            {
                imageView.setImageResource(R.drawable.kkiz);
            }
        }else{
            if(isMale) {
                imageView.setImageResource(R.drawable.berkek);
            }
            else
            {
                imageView.setImageResource(R.drawable.bkiz);
            }
        }

        // Drag with one finger, pinch with two to zoom the chart.
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent rawEvent) {
                ImageView view = (ImageView) v;
                final int action = rawEvent.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Snapshot the current transform and the touch point so that moves
                        // translate relative to them.
                        savedMatrix.set(matrix);
                        startPoint.set(rawEvent.getX(), rawEvent.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(rawEvent);
                        // Fingers closer than 10 px do not start a pinch, which keeps the scale
                        // divisor away from zero.
                        if (startSpacing > 10f) {
                            savedMatrix.set(matrix);
                            setMidPoint(midPoint, rawEvent);
                            touchMode = 2;

                        }
                        break;
                    // Falls through, so lifting any finger ends the gesture.
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {

                            matrix.set(savedMatrix);
                            matrix.postTranslate(rawEvent.getX() - startPoint.x,
                                    rawEvent.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            final float endSpacing = spacing(rawEvent);
                            if (endSpacing > 10f) {
                                matrix.set(savedMatrix);
                                // Example: fingers 100 px apart at start and 150 px now give scale
                                // 1.5 about the initial midpoint.
                                final float scale = (endSpacing / startSpacing);
                                matrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);

                            }
                        }
                        break;
                    }
                // The matrix is applied on every event; returning true consumes the event, so
                // later move events keep arriving.
                view.setImageMatrix(matrix);
                return true;
            }

            private void setMidPoint(PointF point, MotionEvent event) {
                // Average of the first two pointers' coordinates.
                final float x = event.getX(0) + event.getX(1);
                final float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }

            private float spacing(MotionEvent event) {
                final float x = event.getX(0) - event.getX(1);
                final float y = event.getY(0) - event.getY(1);
                // Euclidean distance between the first two pointers, e.g. deltas 30 and 40 give
                // 50.
                final float squared = x * x + y * y;
                return (float) Math.sqrt(squared);
            }
        });
    }
}
