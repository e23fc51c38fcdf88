/*
 * Draws a fixed 24-slot bar chart from a list of integers, scaled against maxValue. onMeasure
 * splits the width into 24 equal slots, each holding a bar of 5/7 of the slot centred in a 2/7
 * gap. onDraw draws every slot's bar and a line at its right edge. setValue replaces the list and
 * can raise the scale so the tallest bar keeps headroom.
 */
package com.dralaren.warman.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SportBar extends View {

    private float viewHeight;

    private float slotWidth;

    private float barGap;

    private float barWidth;

    private Paint barPaint;

    private Paint linePaint;

    private RectF barRect;

    /**
     * Current slot's value plus 4, so a zero value still shows a short bar.
     */
    float barHeight;

    float maxValue = 3000;

    /**
     * Starts with 24 entries of 5. onDraw reads indices 0 to 23, so any list given to setValue
     * needs at least 24 entries.
     */
    private List<Integer> values = new ArrayList<>();

    /**
     * Never reset, so it is the largest value seen across all setValue calls.
     */
    private float peakValue = 0;

    public SportBar(Context context) {
        super(context);
        initPaints();
    }

    public SportBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {

        barRect = new RectF();

        for(int num = 0; num < 24; num ++) {
            values.add(5);
        }

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.parseColor("#FFFFFF"));
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#BF882A00"));
        linePaint.setStrokeMiter(4);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // For a 720 px width: a slot of 30 px, a gap of about 8.57 px and a bar of about 21.43 px.
        slotWidth = viewWidth / 24;
        barGap = slotWidth / 7 * 2;
        barWidth = slotWidth / 7 * 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        for(int index = 0; index < 24; index ++) {

            // Null entries leave their slot empty.
            if(values.get(index) != null) {

                barHeight = values.get(index) + 4;
                // Half the gap on each side centres the bar in its slot. The bottom is 20 px below
                // the view height.
                barRect.set(index * slotWidth + (barGap / 2), (maxValue - barHeight) * viewHeight / maxValue, barWidth + index * slotWidth + (barGap / 2), viewHeight + 20);
                canvas.drawRoundRect(barRect, 10, 10, barPaint);

                // Runs along the bar's right edge from 10 px below the view height up to the bar's
                // top.
                canvas.drawLine(barWidth + index * slotWidth + (barGap / 2), viewHeight + 10, barWidth + index * slotWidth + (barGap / 2), (maxValue - barHeight) * viewHeight / maxValue, linePaint);
            }
        }
    }

    public List<Integer> getValue() {

        // Returns the list held by the view itself, not a copy.
        return values;
    }

    public void setValue(List<Integer> values) {

        this.values = values;
        for(int value : values) {
            peakValue = Math.max(peakValue, (float)value);
        }
        // Same 80%/120% headroom rule as BarStatistics but without rounding: a peak of 2600
        // against 3000 gives 3120.
        if (peakValue > maxValue * 0.8f) {
            maxValue = peakValue * 1.2f;
        }

        postInvalidate();
    }
}
