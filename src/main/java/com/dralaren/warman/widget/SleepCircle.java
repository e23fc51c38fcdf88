/*
 * Draws a dashed grey ring and animates dashed purple progress over it, filling clockwise from the
 * top. The constructors build the paints and stroke once, onMeasure sizes a square view and the
 * arc bounds from the smaller side, and onDraw lays the track and then the progress dashes.
 * startAnimation moves the percentage from 0 to its target over three seconds.
 */
package com.dralaren.warman.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dralaren.warman.utils.DensityUtils;

public class SleepCircle extends View {
    private RectF arcBounds;
    private Paint backgroundPaint, progressPaint;
    /**
     * The track is light grey and the progress is opaque purple, both given as ARGB, so that both
     * show on the light page behind them.
     */
    private static final int trackColor = 0xFFE0E0E0;
    private static final int progressColor = 0xFF7E57C2;
    private int strokeWidth;
    private float radius;
    private float percentage = 0f;

    public SleepCircle(Context context) {
        super(context);
        initPaints(context);
    }

    public SleepCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SleepCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // strokeWidth is the int that DensityUtils.dp2px returns for 16, so strokeWidth / 2 below
        // truncates: a stroke of 33 insets by 16.
        strokeWidth = DensityUtils.dp2px(16, context);
        arcBounds = new RectF();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(trackColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.radius = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 2f;
        // The bounds are inset by half the stroke so that the stroke, which is centred on the arc
        // path, stays inside the square.
        arcBounds.set((strokeWidth / 2), (strokeWidth / 2), radius * 2 - (strokeWidth / 2), radius * 2 - (strokeWidth / 2));
        // The cast binds to radius before the doubling, so a radius of 50.5 gives a 100 pixel
        // square.
        setMeasuredDimension((int) radius * 2, (int) radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dashed track: 1 degree segments every 2 degrees
        for (float n = 0; n < 180; n++) {
            canvas.drawArc(arcBounds, 2 * n, 1, false, backgroundPaint);
        }

        // The loop draws percentage * 1.8 dashes, rounded up: 50 gives 90 dashes (m from 0 to 89),
        // 100 gives all 180, and 0 gives none.
        for (float m = 0; m < (percentage * 180 / 100); m++) {
            // An offset of -90 puts the first dash at the top. Because -90 is even, each dash
            // lands on a track dash.
            canvas.drawArc(arcBounds, 2 * m - 90, 1, false, progressPaint);
        }


    }

    public void startAnimation(int percentage) {
        this.percentage = 0;
        ObjectAnimator animate = new ObjectAnimator();
        animate = ObjectAnimator.ofFloat(this, "circleView", 0, percentage);
        animate.setDuration(3000);
        animate.setInterpolator(new DecelerateInterpolator());
        animate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On each frame the animated value is parsed back to a float and the view is
                // invalidated so that onDraw shows it.
                SleepCircle.this.percentage = Float.parseFloat(animation.getAnimatedValue().toString());
                invalidate();
            }
        });

        animate.start();
    }
}
