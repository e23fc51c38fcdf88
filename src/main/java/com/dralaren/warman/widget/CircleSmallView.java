/*
 * Draws a ring-shaped progress gauge, sized from the smaller measured side, with a full background
 * ring and a progress arc over it. onMeasure sets the radius and stroke, onDraw rebuilds both
 * paints from them and draws, and setPercentage stores a new value and schedules a redraw.
 */
package com.dralaren.warman.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dralaren.warman.R;

public class CircleSmallView extends View {
    private float strokeWidth;
    private float radius;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private float percentage = 75f;


    public CircleSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The division is done on ints before widening, so a 101 by 101 spec gives a radius of 50,
        // not 50.5. The stroke is then an eighth of that radius.
        this.radius = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 2;
        this.strokeWidth =  radius / 8;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are rebuilt on every draw so that they use the stroke width from the latest
        // measure.
        initPaints();
        canvas.drawCircle(radius, radius, radius - strokeWidth, backgroundPaint);
        RectF rect = new RectF();
        rect.set(strokeWidth, strokeWidth, radius * 2 - strokeWidth, radius * 2 - strokeWidth);
        // counter-clockwise arc starting at the top
        canvas.drawArc(rect, 270, 0 - percentage * 360 / 100, false, progressPaint);
    }
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // A stroke of twice strokeWidth, centred on radius - strokeWidth, makes the ring run from
        // the view edge inward by 2 * strokeWidth.
        backgroundPaint.setStrokeWidth(strokeWidth  * 2);
        backgroundPaint.setColor(getResources().getColor(R.color.sCircle_background));
        backgroundPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth * 2);
        progressPaint.setColor(getResources().getColor(R.color.sCircle_red));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
    }
    /**
     * percentage is in hundredths of a turn: 50 sweeps -180 degrees, and the default of 75 sweeps
     * -270. postInvalidate allows calls from off the UI thread.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        postInvalidate();
    }
}
