/*
 * Draws 24 evenly spaced rounded bars across the view's width from a list of numbers held as
 * strings. init fills the list with 24 copies of "5", and onMeasure splits the width into 24
 * cells. onDraw scales each value against mMax, which setValue raises when a value comes above 80%
 * of it.
 */
package com.dralaren.warman.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class SportBar extends View {
    private float paddingWidth;
    private Paint barPaint;
    private Paint linePaint;
    private float viewHeight;
    private float allWidth;
    private float barWidth;
    /**
     * Scratch value for the bar being drawn, reused on each pass of the loop.
     */
    float values;
    float mMax = 3000;

    private RectF rectF;
    private ArrayList<String> value = new ArrayList<>();
    /**
     * Largest value seen so far; it is never reset, so the scale only grows.
     */
    private float max = 0;

    private void init() {
        rectF = new RectF();
        for (int i = 0; i < 24; i++) {
            value.add(String.valueOf(5));
        }
        for (
                String string : value)

        {
            if (max < Integer.parseInt(string)) {
                max = Integer.parseInt(string);
            }
        }

        // The scale is computed here from the initial values; setValue raises mMax the same way.
        if (max > mMax * 0.8f) {
            mMax = max * 1.2f;
        }
        barPaint = new Paint();
        barPaint.setAntiAlias(true);//抗锯齿
        barPaint.setColor(Color.parseColor("#FAC96F"));
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);//抗锯齿
        linePaint.setColor(Color.parseColor("#BF882A00"));
        linePaint.setStrokeMiter(4);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        allWidth = (viewWidth) / (24);
        // Each cell is split into 2/7 gap and 5/7 bar, with half the gap on the left. A 1080 px
        // width gives 45 px cells, with about 12.9 px of gap and 32.1 px of bar.
        paddingWidth = allWidth / 7 * 2;
        barWidth = allWidth / 7 * 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The list must hold at least 24 entries; a null entry leaves its cell empty.
        for (int i = 0; i < 24; i++) {
            if (!(value.get(i) == null)) {
                // Adding 4 keeps a zero value visible. With mMax 3000 and viewHeight 300, the
                // default 5 becomes 9 and the bar top lands at 299.1.
                values = Integer.parseInt(value.get(i)) + 4;
                // The bottom edge lies 20 px below the measured height, so the lower rounded
                // corners fall outside it.
                rectF.set(allWidth * i + paddingWidth / 2, (mMax - values) * viewHeight / mMax, barWidth + allWidth * i + paddingWidth / 2, viewHeight + 20);
                canvas.drawRoundRect(rectF, 10, 10, barPaint);
                canvas.drawLine(allWidth * i + paddingWidth / 2, 5 + (mMax - values) * viewHeight / mMax, allWidth * i + paddingWidth / 2, viewHeight, linePaint);
            }

        }

    }

    public SportBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportBar(Context context) {
        super(context);
        init();
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public void setValue(ArrayList<String> value) {
        this.value = value;
        for (String string : value) {
            // Entries must parse as integers, or parseInt throws NumberFormatException. The stored
            // reference is the caller's list, and getValue returns it as is.
            if (string != null && max < Integer.parseInt(string)) {
                max = Integer.parseInt(string);
            }
        }
        if (max > mMax * 0.8f) {
            mMax = max * 1.2f;
        }
        postInvalidate();
    }
}
