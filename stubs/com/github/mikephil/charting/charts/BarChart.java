// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// a bar chart drawn as one plain bar per entry of the first data set, its value above it,
// the x axis labels below and the left axis labels beside it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

/**
 * Draws bars directly on the canvas; the right axis is kept but never drawn, unlike the library,
 * which draws it while it is enabled.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.0");

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Only the first data set is drawn, whereas the library draws every set in the data.
        IBarDataSet set = mData.getDataSetByIndex(0);
        int count = set.getEntryCount();
        float text = mData.getValueTextSize() * mDensity;
        float left = mOffsetLeft + (mAxisLeft.isEnabled() ? 4 * text : text);
        float right = getWidth() - mOffsetRight - text;
        float top = mOffsetTop + 2 * text;
        float bottom = getHeight() - mOffsetBottom - 2 * text;

        float min = Float.isNaN(mAxisLeft.getAxisMinimum()) ? 0f : mAxisLeft.getAxisMinimum();
        float max = min;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        max = max + (max - min) * mAxisLeft.getSpaceTop() / 100f;
        if (max <= min) {
            max = min + 1f;
        }
        float scale = (bottom - top) / (max - min);

        mPaint.setTextSize(text);
        if (mAxisLeft.isEnabled()) {
            int labels = Math.max(2, mAxisLeft.getLabelCount());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labels; i++) {
                float value = min + (max - min) * i / (labels - 1);
                float y = bottom - (value - min) * scale;
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, y, right, y, mPaint);
                }
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(mAxisLeft.getFormattedLabel(value), left - text / 3, y + text / 3, mPaint);
            }
        }

        float slot = count == 0 ? 0 : (right - left) / count;
        float barWidth = slot * mData.getBarWidth();
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getEntryForIndex(i);
            // Bars sit in equal slots by index, and the entry's x is used only for its label,
            // unlike the library, which places each bar at its x value.
            float center = left + slot * (i + 0.5f);
            if (mDrawBarShadow) {
                mPaint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(center - barWidth / 2, top, center + barWidth / 2, bottom, mPaint);
            }
            float barTop = bottom - (entry.getY() - min) * scale;
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(center - barWidth / 2, barTop, center + barWidth / 2, bottom, mPaint);
            mPaint.setColor(mData.getValueTextColor());
            float valueY = mDrawValueAboveBar ? barTop - text / 3 : barTop + text;
            canvas.drawText(mValueFormat.format(entry.getY()), center, valueY, mPaint);
            if (mXAxis.isEnabled()) {
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(mXAxis.getFormattedLabel(entry.getX()), center, bottom + 1.3f * text, mPaint);
            }
        }
    }
}
