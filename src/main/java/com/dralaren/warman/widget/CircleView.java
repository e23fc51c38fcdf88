package com.dralaren.warman.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dralaren.warman.R;

public class CircleView extends View {
    private Paint greyPaint;
    private Paint redProgressPaint;
    private Paint greenPaint;
    private Paint orangePaint;
    private Paint redDotPaint;
    private Paint greenDotPaint;
    private Paint orangeDotPaint;
    private RectF arcBounds;

    private float radius;
    private float strokeWidth;
    /**
     * A position of n units is n * 360 / totalUnits degrees, so with 28 units one unit is about
     * 12.86 degrees. totalUnits must be non-zero because every angle divides by it.
     */
    private int totalUnits = 28;
    private float trailLength = 5;
    private float progress = 0;


    public CircleView(Context context) {
        super(context);
        arcBounds = new RectF();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcBounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.radius = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 2;
        this.strokeWidth =  radius / 10;
        // This forces a square of side 2 * radius. strokeWidth is a tenth of the radius, so radius
        // 100 gives 10 px.
        this.setMeasuredDimension((int) (radius * 2), (int) (radius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaints();
        //draw grey background
        canvas.drawCircle(radius, radius, radius - strokeWidth, greyPaint);
        // Each later draw paints over the earlier ones, so green, orange, red and the zero dot
        // must stay in this order.
        arcBounds.set(strokeWidth, strokeWidth, radius * 2 - strokeWidth, radius * 2 - strokeWidth);

        if (progress <= totalUnits) {

            //draw grey background
            canvas.drawCircle(radius, radius, radius - strokeWidth, greyPaint);

            //draw green progress
            canvas.drawArc(arcBounds, 270 + progress * 360 / totalUnits, 360 - progress * 360 / totalUnits, false, greenPaint);
            //draw green dot
            canvas.drawCircle(calcX((progress * 360 / totalUnits)), calcY((progress * 360 / totalUnits)), strokeWidth, greenDotPaint);
            //draw orange arc and its dots
            if (progress <= (totalUnits - 14 + 5)) {
                // The orange band spans units totalUnits - 19 to totalUnits - 9, which is 9 to 19
                // of 28. Once progress is inside the band, the arc starts at progress and sweeps
                // totalUnits - 9 - progress units, so 12 gives 7 units, or 90 degrees at 28.
                if (progress >= totalUnits - 14 - 5) {
                    canvas.drawArc(arcBounds,270 + progress * 360 / totalUnits, (totalUnits - 9 - progress) * 360 / totalUnits, false, orangePaint);
                    canvas.drawCircle(calcX((progress * 360 / totalUnits)), calcY((progress * 360 / totalUnits)), strokeWidth, orangeDotPaint);
                } else {
                    //draw the fixed orange arc
                    canvas.drawArc(arcBounds,(totalUnits - 19f) * 360 / totalUnits -90, 3600f / totalUnits, false, orangePaint);
                    //draw an orange dot at its start
                    canvas.drawCircle(calcX((totalUnits - 19f) * 360 / totalUnits), calcY((totalUnits - 19f) * 360 / totalUnits), strokeWidth, orangeDotPaint);
                }
                // This green dot marks the end of the orange band at unit totalUnits - 9.
                canvas.drawCircle(calcX((totalUnits - 9f) * 360 / totalUnits), calcY((totalUnits - 9f) * 360 / totalUnits), strokeWidth, greenDotPaint);
            }

            //draw red part of progress
            if (progress > totalUnits - trailLength) {
                //red arc from the progress point to the top
                canvas.drawArc(arcBounds, 270 + progress * 360 / totalUnits, 360 - progress * 360 / totalUnits, false, redProgressPaint);
                //draw red dot
                canvas.drawCircle(calcX((progress * 360 / totalUnits)), calcY((progress * 360 / totalUnits)), strokeWidth, redDotPaint);
            } else {
                //otherwise draw only the last trailLength units in red
                canvas.drawArc(arcBounds, 270 - trailLength * 360 / totalUnits, trailLength * 360 / totalUnits, false, redProgressPaint);
                // The fixed red trail ends at the top. With 5 of 28 units it starts about 64.3
                // degrees before the top, which is where this dot sits.
                canvas.drawCircle(calcX(360 - trailLength * 360 / totalUnits), calcY(360 - trailLength * 360 / totalUnits), strokeWidth, redDotPaint);
            }
            //draw 0 point
            canvas.drawCircle(radius, strokeWidth, strokeWidth, redDotPaint);
        }
    }

    /**
     * The paints are rebuilt on every draw so they use the strokeWidth from the latest measure.
     * The dots are filled with radius strokeWidth, so they are as wide as the 2 * strokeWidth
     * ring.
     */
    private void initPaints() {
        greyPaint = new Paint();
        greyPaint.setAntiAlias(true);
        greyPaint.setColor(this.getResources().getColor(R.color.circle_grey));
        greyPaint.setStrokeWidth(strokeWidth * 2);
        greyPaint.setStyle(Paint.Style.STROKE);

        redProgressPaint = new Paint();
        redProgressPaint.setAntiAlias(true);
        redProgressPaint.setColor(this.getResources().getColor(R.color.circle_red));
        redProgressPaint.setStrokeWidth(strokeWidth * 2);
        redProgressPaint.setStyle(Paint.Style.STROKE);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(this.getResources().getColor(R.color.circle_green));
        greenPaint.setStrokeWidth(strokeWidth * 2);
        greenPaint.setStyle(Paint.Style.STROKE);

        orangePaint = new Paint();
        orangePaint.setAntiAlias(true);
        orangePaint.setColor(this.getResources().getColor(R.color.circle_orange));
        orangePaint.setStrokeWidth(strokeWidth * 2);
        orangePaint.setStyle(Paint.Style.STROKE);

        redDotPaint = new Paint();
        redDotPaint.setAntiAlias(true);
        redDotPaint.setColor(this.getResources().getColor(R.color.circle_red));
        redDotPaint.setStyle(Paint.Style.FILL);

        greenDotPaint = new Paint();
        greenDotPaint.setAntiAlias(true);
        greenDotPaint.setColor(this.getResources().getColor(R.color.circle_green));
        greenDotPaint.setStyle(Paint.Style.FILL);

        orangeDotPaint = new Paint();
        orangeDotPaint.setAntiAlias(true);
        orangeDotPaint.setColor(this.getResources().getColor(R.color.circle_orange));
        orangeDotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns the x coordinate of the point on the ring at the given angle.
     *
     * @param degree angle in degrees, 0 at the top, clockwise
     */
    private float calcX(float degree) {
        // Degree 0 maps to (radius, strokeWidth), the top of the ring, which is the same point as
        // the zero dot.
        return (float) (radius + (radius - strokeWidth) * Math.cos(Math.toRadians(degree - 90)));
    }

    /**
     * Returns the y coordinate of the point on the ring at the given angle.
     *
     * @param degree angle in degrees, 0 at the top, clockwise
     */
    private float calcY(float degree) {
        return (float) (radius + (radius - strokeWidth) * Math.sin(Math.toRadians(degree - 90)));
    }

    public void startAnimation(float progress) {
        // The reset makes any frame drawn before the first update show no progress.
        this.progress = 0;
        ObjectAnimator animate = new ObjectAnimator();
        animate = ObjectAnimator.ofFloat(this, "circleView", 0, progress);
        animate.setDuration(3000);
        animate.setInterpolator(new DecelerateInterpolator());
        // Each animated value is copied into progress and redrawn, so the view sweeps from 0 to
        // the target over 3 s and slows near the end.
        animate.addUpdateListener(animation -> {
            CircleView.this.progress = Float.parseFloat(animation.getAnimatedValue().toString());
            invalidate();
        });

        animate.start();
    }
    /**
     * This redraws with the new values but leaves progress and any running animation unchanged.
     */
    public void setValue(float trailLength, int totalUnits){
        this.trailLength = trailLength;
        this.totalUnits = totalUnits;
        postInvalidate();
    }
}
