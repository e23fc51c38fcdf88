// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// a pie chart drawn as plain slices, each with its label and value (a percentage of the total
// when setUsePercentValues is on), a hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Draws slices, values, hole and centre text directly on the canvas, each slice sweeping its share
 * of the total from the rotation angle.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mRotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /** Touch gestures are not rebuilt: the pie does not turn. */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float text = mData.getValueTextSize() * mDensity;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float width = getWidth() - mOffsetLeft - mOffsetRight;
        float height = getHeight() - mOffsetTop - mOffsetBottom;
        float cx = mOffsetLeft + width / 2;
        float cy = mOffsetTop + height / 2;
        float radius = Math.min(width, height) / 2 - (outside ? 3 * text : text);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getY();
        }
        IValueFormatter formatter = mData.getValueFormatter();
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : 360f * entry.getY() / total;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);

            float value = mUsePercentValues && total != 0 ? entry.getY() / total * 100f : entry.getY();
            // With no formatter set, String.valueOf writes the raw float, whereas the library
            // falls back to a default formatter with fixed decimals.
            String valueText = formatter != null ? formatter.getFormattedValue(value, entry, 0) : String.valueOf(value);
            double mid = Math.toRadians(angle + sweep / 2);
            float at = outside ? radius + 1.5f * text : radius * (1 + mHoleRadiusPercent / 100f) / 2;
            float x = cx + (float) Math.cos(mid) * at;
            float y = cy + (float) Math.sin(mid) * at;
            mPaint.setColor(mData.getValueTextColor());
            canvas.drawText(valueText, x, y, mPaint);
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y + text, mPaint);
            }
            angle += sweep;
        }

        mPaint.setColor(mTransparentCircleColor);
        mPaint.setAlpha(mTransparentCircleAlpha);
        canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        if (mDrawCenterText) {
            mPaint.setColor(Color.BLACK);
            // The centre text goes out as one line through toString, so line breaks and styling
            // are lost, unlike the library, which lays it out over several lines.
            canvas.drawText(mCenterText.toString(), cx, cy + text / 3, mPaint);
        }
    }
}
