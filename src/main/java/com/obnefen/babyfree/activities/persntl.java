/*
 * Shows one picture chosen from the stored language, the gender in "cins" and the "tip" extra, and
 * lets the user drag it with one finger and pinch-zoom it with two. A touch listener keeps the
 * image matrix in step: a first finger saves the matrix and start point, and a second finger
 * records spacing and midpoint. Each move rebuilds the matrix from that saved copy plus the new
 * offset or scale.
 */
package com.obnefen.babyfree.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obnefen.babyfree.R;

import java.util.Objects;

public class persntl extends Activity {
    SharedPreferences prefs;
    int gender, tip;
    ImageView imageView;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldSpacing = 1f;
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger zoom.
     */
    int touchMode = 0;
    String language;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persn);
        prefs = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        imageView = findViewById(R.id.imay);
        gender = prefs.getInt("cins", 1);
        Bundle bundle = getIntent().getExtras();
        // requireNonNull throws if the activity is started without extras.
        tip = Objects.requireNonNull(bundle).getInt("tip");
        language = prefs.getString("dil", "en");
        // A Turkish language picks the picture by gender alone and ignores tip; other languages
        // use both.
        if (language.equals("tr") && gender == 1) {
            imageView.setImageResource(R.drawable.erk);
        }else if (language.equals("tr")) {
            imageView.setImageResource(R.drawable.kiz);
        } else if (tip == 1 && gender == 1) {
            imageView.setImageResource(R.drawable.kerkek);
        } else if (tip == 1) {
            imageView.setImageResource(R.drawable.kkiz);
        } else if (gender == 1) {
            imageView.setImageResource(R.drawable.berkek);
        } else {
            imageView.setImageResource(R.drawable.bkiz);
        }
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeping a saved copy lets each move apply the full offset from the start
                        // point instead of adding up small steps.
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the gesture; the finger still down does not drag
                    // until a new first touch.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldSpacing = spacing(event);
                        // Spacings of 10 pixels or less are ignored, which keeps a tiny divisor
                        // out of the scale.
                        if (oldSpacing > 10f) {
                            savedMatrix.set(matrix);
                            updateMidpoint(midPoint, event);
                            touchMode = 2;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x,
                                    event.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                matrix.set(savedMatrix);
                                // Fingers that start 100 pixels apart and move to 150 give a scale
                                // of 1.5 around the midpoint.
                                float scale = newSpacing / oldSpacing;
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix);
                return true;
            }
            private void updateMidpoint(PointF point, MotionEvent event) {
                point.set((event.getX(0) + event.getX(1)) / 2,
                        (event.getY(0) + event.getY(1)) / 2);
            }
            // Returns the straight-line distance between the first two pointers: offsets of 3 and
            // 4 give 5.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float squared = x * x + y * y;
                return (float) Math.sqrt(squared);
            }
        });
    }
}
