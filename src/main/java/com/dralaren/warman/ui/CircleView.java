/*
 * Draws a ring split into max equal steps, with day marking the current step clockwise from the
 * top, and overlays green, orange and red arcs plus dots whose spans depend on where day falls.
 * startcircle animates day from 0 to the given value over three seconds, redrawing on each frame.
 * xOff and yOff turn a clockwise-from-top angle into a point on the ring's center line and are
 * used to place each dot.
 */
package com.dralaren.warman.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dralaren.warman.R;

public class CircleView extends View {

    /**
     * r is half the smaller side and r2 one tenth of it; r2 is both half the stroke width and the
     * radius of every dot.
     */
    private float r, r2, i;
    private int max = 28;
    private float period = 5f;
    /**
     * The current step, fractional while animating; onDraw draws nothing once it exceeds max.
     */
    private float day = 0f;
    private Paint redPaint;
    private Paint greenPaint;
    private Paint orangePaint;
    private Paint backgroundPaint;
    private Paint redItemPaint;
    private Paint greenItemPaint;
    private Paint orangeItemPaint;
    private Handler mHander;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width=MeasureSpec.getSize(widthMeasureSpec);
        int height=MeasureSpec.getSize(heightMeasureSpec);
        r=Math.min(width, height)/2;
        r2 = r/10;
        // Forces a square with side 2r so the ring fills the view.
        setMeasuredDimension((int) (r * 2), (int) (r * 2));


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        canvas.drawCircle(r, r, r-r2, backgroundPaint);

        RectF rectF= new RectF();
        rectF.set(r2, r2, 2 * r - r2, 2 * r - r2);
        if(day <= max) {
            canvas.drawCircle(r, r, r - r2, backgroundPaint);
            // Green covers the rest of the turn, from the current step clockwise back to the top;
            // each step is 360 / max degrees, which is about 12.86 for max 28.
            canvas.drawArc(rectF, 270 + day * 360 / max, 360 - day * 360 / max, false, greenPaint);
            canvas.drawCircle(xOff(day * 360 / max), yOff(day * 360 / max), r2, greenItemPaint);

            // With max 28, the orange window is steps 9 to 19. Inside it, the arc runs from the
            // current step for 19 - day steps, so day 12 gives 90 degrees. Before step 9, the
            // whole 10-step window is drawn with its dot at the start. Past step 19, nothing in
            // this block is drawn.
            if (day <= max - 14 + 5) {
                if (day >= max - 14 - 5) {
                    canvas.drawArc(rectF, 270 + day * 360 / max, (10 - day + 9) * 360 / max, false, orangePaint);
                    canvas.drawCircle(xOff(day * 360 / max), yOff(day * 360 / max), r2, orangeItemPaint);
                } else {
                    canvas.drawArc(rectF, (max - 19) * 360f / max - 90, 3600f / max, false, orangePaint);
                    canvas.drawCircle(xOff((max - 19) * 360f / max), yOff((max - 19) * 360f / max), r2, orangeItemPaint);
                }
                // Marks step max - 9, the far end of the orange window when max is 28.
                canvas.drawCircle(xOff((max - 9) * 360f / max), yOff((max - 9) * 360f / max), r2, greenItemPaint);
            }

            // Past step max - period (23 for max 28), red replaces the green remainder from the
            // current step to the top; before that, red covers only the last period steps before
            // the top.
            if(day>max-period){
                canvas.drawArc(rectF, 270+day*360/max, 360-day*360/max, false, redPaint);
                canvas.drawCircle(xOff(day * 360 / max), yOff(day * 360 / max), r2, redItemPaint);
            }
            else{
                canvas.drawArc(rectF, 270-period*360/max, period*360/max, false, redPaint);
                canvas.drawCircle(xOff(360-period*360/max), yOff(360-period*360/max), r2, redItemPaint);
            }
            // A fixed red dot at the top, where every turn starts.
            canvas.drawCircle(r, r2, r2, redItemPaint);
        }
    }

    private void initPaint(){
        // Paints are rebuilt on each draw because their stroke widths follow r2 from the latest
        // measure.
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.circle_grey));
        backgroundPaint.setStrokeWidth(r2*2);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(getResources().getColor(R.color.circle_red));
        redPaint.setStrokeWidth(r2 * 2);
        redPaint.setStyle(Paint.Style.STROKE);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(getResources().getColor(R.color.circle_green));
        greenPaint.setStrokeWidth(r2 * 2);
        greenPaint.setStyle(Paint.Style.STROKE);

        orangePaint = new Paint();
        orangePaint.setAntiAlias(true);
        orangePaint.setColor(getResources().getColor(R.color.circle_orange));
        orangePaint.setStrokeWidth(r2 * 2);
        orangePaint.setStyle(Paint.Style.STROKE);

        redItemPaint = new Paint();
        redItemPaint.setAntiAlias(true);
        redItemPaint.setColor(getResources().getColor(R.color.circle_red));
        redItemPaint.setStyle(Paint.Style.FILL);

        greenItemPaint = new Paint();
        greenItemPaint.setAntiAlias(true);
        greenItemPaint.setColor(getResources().getColor(R.color.circle_green));
        greenItemPaint.setStyle(Paint.Style.FILL);

        orangeItemPaint = new Paint();
        orangeItemPaint.setAntiAlias(true);
        orangeItemPaint.setColor(getResources().getColor(R.color.circle_orange));
        orangeItemPaint.setStyle(Paint.Style.FILL);

    }

    // Point on the ring for an angle measured clockwise from the top.
    private float xOff(float angel){
        // Subtracting 90 converts the from-top angle into the from-3-o'clock angle that cos and
        // sin expect; with y growing downward the result turns clockwise, so angle 90 gives (r +
        // (r - r2), r).
        double xOff=r+(r-r2)*Math.cos(Math.toRadians(angel-90));
        return (float)xOff;
    }
    private float yOff(float angel){
        double yOff=r+(r-r2)*Math.sin(Math.toRadians(angel-90));
         return (float)yOff;
    }

    public void startcircle(float today){

        // Resetting day to 0 makes every call replay the sweep from the top.
        i=0;
        day = 0f;

        ObjectAnimator circleAnimator=new ObjectAnimator();
        circleAnimator=ObjectAnimator.ofFloat(this, "circleView", new float[]{0f, today});
        circleAnimator.setDuration(3000);
        circleAnimator.setInterpolator(new DecelerateInterpolator());
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's animated value is copied into day and a redraw is requested; the
                // decelerate interpolator makes the ring fill quickly at first and then slow down.
                day = Float.parseFloat(animation.getAnimatedValue().toString());
                invalidate();
            }
        });
        circleAnimator.start();

    }

}
