/*
 * A ProgressBar that draws itself as a ring: a full background circle, then an arc clockwise from
 * the top sized by progress over max, with an optional centred title and subtitle. The constructor
 * calls applyAttributes once to set up four Paints from XML attributes. onMeasure makes the view
 * square and fixes the arc bounds that onDraw uses. setProgressAnimated runs a 1500 ms linear
 * animation whose update listener pushes integer progress steps into setProgress and a
 * ProgressListener. The progress, title and subtitle setters invalidate, so the view redraws.
 */
package com.obnefen.babyfree;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;


public class CircularProgressBar extends ProgressBar {

    /**
     * The background ring is drawn first so the progress arc paints over it. super.onDraw runs
     * last, so anything ProgressBar draws itself lands on top of the ring.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas)
    {

        canvas.drawArc(arcBounds,0,360,false,backgroundPaint);

        int progress = getProgress();

        float arcValue = 0;
        // The cast to float comes before the division; integer division would give 0 for any
        // progress below max. Example: 25 of 100 gives 0.25 × 360 = 90 degrees. A max of 0 leaves
        // the arc empty.
        if (getMax() > 0) {arcValue = (float)progress / getMax() * 360;}

        // The shadow only renders because applyAttributes put the view on a software layer. It is
        // set again on every draw while enabled and is never cleared.
        if(shadowEnabled)
            progressPaint.setShadowLayer(3, 0, 1, Color.BLACK);

        // Android angles run clockwise from 3 o'clock, so 270 starts the arc at 12 o'clock.
        canvas.drawArc(arcBounds, 270, arcValue, false, progressPaint);

        if (!TextUtils.isEmpty(title)) {
            // Subtracting half the measured text width centres the title horizontally.
            int xPos = (int) (getMeasuredWidth()/2 - titlePaint.measureText(title)/2);
            int yPos = getMeasuredHeight()/2;
            float heightdiff = Math.abs(titlePaint.descent() + titlePaint.ascent());
            // heightdiff is the text height (ascent is negative). With no subtitle, the baseline
            // drops by half of it so the title sits vertically centred. Otherwise the title's
            // baseline is at the middle and the subtitle goes one text height below.
            if(TextUtils.isEmpty(subTitle))
                yPos+=(int)(heightdiff/2);
            canvas.drawText(title, xPos, yPos, titlePaint);
            xPos = (int) (getMeasuredWidth() / 2 - subTitlePaint.measureText(subTitle) / 2);
            canvas.drawText(subTitle, xPos, yPos + (int) heightdiff, subTitlePaint);
        }

        super.onDraw(canvas);
    }

    private String title = "";
    private String subTitle = "";

    /**
     * onMeasure insets the arc by 20 px, which leaves room for the outer half of strokes up to 40
     * px wide.
     */
    private int strokeWidth = 20;
    public int titleSize =60;
    public int subTitleSize =25;

    private final RectF arcBounds = new RectF();

    private final Paint progressPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint titlePaint = new Paint();
    private final Paint subTitlePaint = new Paint();
    private boolean shadowEnabled = true;

    /**
     * The animated float is truncated to an int. Work is done only when that int differs from the
     * current progress, so the listener gets each whole step once rather than every frame.
     */
    private void updateProgress(ProgressListener progressCallback, ValueAnimator animation) {
        Float progress  = (Float) animation.getAnimatedValue();
        Integer intValue = progress.intValue();
        if (intValue != getProgress()) {
            Log.d("CircularProgressBar", intValue + "");
            setProgress(intValue);
            if (progressCallback != null) {
                progressCallback.onProgressChanged(intValue);
            }
        }

    }

    public void setProgressAnimated(int startProgress, int progress,
                                    final ProgressListener progressCallback) {

        // A start of 0 skips this call; the first animation frame then sets 0 through
        // updateProgress if the bar showed something else.
        if(startProgress!=0)
            setProgress(startProgress);
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "animateProgress", startProgress, progress);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (progressCallback != null) {
                    progressCallback.onAnimationStarted();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The exact target is set before the listener is told, so onAnimationFinished
                // always sees the final progress.
                setProgress(progress);
                if (progressCallback != null) {
                    progressCallback.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // During the run, progress changes only through this listener.
        animation.addUpdateListener(updatedAnimation -> updateProgress(progressCallback, updatedAnimation));
        animation.start();

    }
    /**
     * Every colour attribute falls back to a colour resource when absent. Otherwise it goes
     * through Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * parse.
     */
    public void applyAttributes(AttributeSet attr, int defaultTheme){

        // Turn off hardware acceleration for a layer within the view, so that Shadow can be applied
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.CircularProgressBar, defaultTheme, 0);
        Resources resources = getResources();

        shadowEnabled = typedArray.getBoolean(R.styleable.CircularProgressBar_cpb_hasShadow, true);

        // Only the title size is read from attributes; the subtitle size keeps its field value of
        // 25 unless setsubboy changes it.
        titleSize = typedArray.getInteger(R.styleable.CircularProgressBar_cpb_titleSize,60);

        String progressColor = typedArray.getString(R.styleable.CircularProgressBar_cpb_progressColor);
        if(progressColor ==null)
            this.progressPaint.setColor(resources.getColor(R.color.circular_progress_default_progress));
        else
            this.progressPaint.setColor(Color.parseColor(progressColor));

        String backgroundColor = typedArray.getString(R.styleable.CircularProgressBar_cpb_backgroundColor);
        if(backgroundColor ==null)
            this.backgroundPaint.setColor(resources.getColor(R.color.circular_progress_default_background));
        else
            this.backgroundPaint.setColor(Color.parseColor(backgroundColor));

        String titleColor = typedArray.getString(R.styleable.CircularProgressBar_cpb_titleColor);
        if(titleColor ==null)
            this.titlePaint.setColor(resources.getColor(R.color.circular_progress_default_title));
        else
            this.titlePaint.setColor(Color.parseColor(titleColor));

        String subTitleColor = typedArray.getString(R.styleable.CircularProgressBar_cpb_subtitleColor);
        if(subTitleColor ==null)
            this.subTitlePaint.setColor(resources.getColor(R.color.circular_progress_default_subtitle));
        else
            this.subTitlePaint.setColor(Color.parseColor(subTitleColor));


        String title = typedArray.getString(R.styleable.CircularProgressBar_cpb_title);
        if(title != null)
            this.title = title;

        String subTitle = typedArray.getString(R.styleable.CircularProgressBar_cpb_subtitle);
        if(subTitle != null)
            this.subTitle = subTitle;


        strokeWidth = typedArray.getInt(R.styleable.CircularProgressBar_cpb_strokeWidth,20);

        // All values must be read before recycle, because the TypedArray cannot be used after it.
        typedArray.recycle();

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        titlePaint.setTextSize(titleSize);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.NORMAL));
        titlePaint.setShadowLayer(0.1f, 0, 1, Color.GRAY);

        subTitlePaint.setTextSize(subTitleSize);
        subTitlePaint.setStyle(Paint.Style.FILL);
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.BOLD));
        subTitlePaint.setShadowLayer(0.1f, 0, 1, Color.GRAY);


    }


    /**
     * The view is made square from the smaller side, plus 20 px on each edge. Example: width 300
     * and height 400 give a 340×340 view with the arc bounds from 20 to 320.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min + 40, min + 40);
        arcBounds.set(20, 20, min + 20, min + 20);
    }

    /**
     * During setProgressAnimated, onAnimationStarted comes first, then onProgressChanged for each
     * new whole value, then onAnimationFinished.
     */
    public interface ProgressListener {
        void onProgressChanged(int progress);
        void onAnimationFinished();
        void onAnimationStarted();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    public synchronized void setSubTitle(String subTitle){
        this.subTitle = subTitle;
        invalidate();
    }

    public synchronized void setTitle(String title){
        this.title = title;
        invalidate();
    }

    /**
     * Only the paint's size changes here, with no invalidate, so the new size shows on the next
     * redraw.
     */
    public void setboy(int boy){
        this.titleSize = boy;
        titlePaint.setTextSize(boy);
    }

    public void setsubboy(int subboy){
        this.subTitleSize = subboy;
        subTitlePaint.setTextSize(subboy);
    }
}
