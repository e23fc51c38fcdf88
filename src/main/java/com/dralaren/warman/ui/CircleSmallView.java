/*
 * Draws a ring track with a colored arc over it covering percentage of a full turn, sized from the
 * smaller side of its measured area; setPercentage stores the value and schedules a redraw.
 */
package com.dralaren.warman.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dralaren.warman.R;

public class CircleSmallView extends View {

    /**
     * r is half the smaller side and r2 one eighth of it; strokes are 2*r2 wide and centered on
     * radius r - r2, so the ring spans from r - 2*r2 out to r.
     */
    private float r;
    private float r2;
    private float percentage = 75f;
    private Paint backgroundPaint;
    private Paint paint;

    public CircleSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width=MeasureSpec.getSize(widthMeasureSpec);
        int height=MeasureSpec.getSize(heightMeasureSpec);
        // This is integer halving: a 201 px side gives r = 100.
        r=Math.min(width, height)/2;
        r2 = r/8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are rebuilt on each draw because their stroke width depends on r2 from the latest
        // measure.
        init();
        canvas.drawCircle(r, r, r-r2, backgroundPaint);

        RectF rectF= new RectF();
        rectF.set(r2, r2, r * 2- r2, r * 2- r2);
        // percentage is given out of 100; the arc runs counter-clockwise from the top
        canvas.drawArc(rectF, 270,0-360 * percentage / 100, false, paint);
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(r2*2);
        backgroundPaint.setColor(getResources().getColor(R.color.sCircle_background));
        backgroundPaint.setStyle(Paint.Style.STROKE);

        paint=new Paint();
        paint.setStrokeWidth(r2 * 2);
        paint.setColor(getResources().getColor(R.color.sCircle_red));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        postInvalidate();
    }
}
