/*
 * Draws a right-to-left bar chart: the bar for labels[0] sits at the right end and later labels
 * move left by barWidth + barGap. bindData stores labels and values, picks the bar width, sizes
 * contentWidth to the bars plus one screen width, and rescales maxValue. onMeasure then reports
 * that width and onDraw lays out bars, a baseline band and labels from it. In STYLE_DOUBLE each
 * bar is a backdrop from the first value with a filled part from the second value.
 * setIndexSelected switches one bar and label to the selected paints.
 */
package com.dralaren.warman.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BarStatistics extends View {

    private String tag = this.getClass().getSimpleName();

    private Paint normalPaint;
    private Paint selectedPaint;

    private Paint dimmedPaint;

    private Paint baselinePaint;
    private Paint strokePaint;

    private RectF barRect;

    private RectF valueRect;

    private Paint selectedBackPaint;

    private TextPaint labelPaint;
    private TextPaint selectedLabelPaint;

    private float labelTextSize;

    private int topMargin;

    private int bottomMargin;

    public static final int STYLE_SINGLE = 0;
    public static final int STYLE_DOUBLE = 1;

    public static final int WIDTH_SMALL = 0;
    public static final int WIDTH_MEDIUM = 1;
    public static final int WIDTH_LARGE = 2;

    private float smallBarWidth;

    private float mediumBarWidth;

    private float largeBarWidth;

    private float barGap;

    private float barWidth;

    private int viewHeight;
    private int contentWidth;

    private int screenWidth;

    /**
     * Value mapped to the full view height. bindData can raise it or, through its 1.2 factor and
     * rounding, move it to a nearby hundred.
     */
    private float maxValue = 3000;

    // 当前选中
    private int selectedIndex = -1;

    private int style;

    private float barValue;

    private Map<String, List<Integer>> valueMap = new HashMap<>();

    private List<String> labels = new ArrayList<>();

    public BarStatistics(Context context) {

        super(context);

        initPaints(context);
        barRect = new RectF();
    }

    public BarStatistics(Context context, AttributeSet attrs) {

        super(context, attrs);

        initPaints(context);
        barRect = new RectF();
    }

    public BarStatistics(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initPaints(context);
        barRect = new RectF();
    }

    public BarStatistics(Context context, Boolean male, int style) {

        super(context);

        initPaints(context);
        barRect = new RectF();

        // Only the baseline band changes colour; bars keep their white paints.
        if (male) {
            baselinePaint.setColor(getResources().getColor(R.color.banner_sport_male));
        }

        this.style = style;
    }

    private void initPaints(Context context) {

        smallBarWidth = DensityUtils.dpToPx(30, context);
        mediumBarWidth = DensityUtils.dpToPx(54, context);
        largeBarWidth = DensityUtils.dpToPx(72, context);
        barGap = DensityUtils.dpToPx(12, context);
        labelTextSize = DensityUtils.dpToPx(10, context);
        bottomMargin = DensityUtils.dpToPx(30, context);
        topMargin = DensityUtils.dpToPx(30, context);

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        dimmedPaint = new Paint();
        dimmedPaint.setAntiAlias(true);
        dimmedPaint.setColor(getResources().getColor(R.color.white_80));
        dimmedPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectedBackPaint = new Paint();
        selectedBackPaint.setAntiAlias(true);
        selectedBackPaint.setColor(getResources().getColor(R.color.white_80));
        selectedBackPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#BF882A00"));
        strokePaint.setStrokeMiter(20);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.text_set_user2));
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        selectedLabelPaint = new TextPaint();
        selectedLabelPaint.setAntiAlias(true);
        selectedLabelPaint.setColor(Color.WHITE);
        selectedLabelPaint.setTextSize(labelTextSize);
        selectedLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedLabelPaint.setTextAlign(Paint.Align.CENTER);

        baselinePaint = new Paint();
        baselinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        baselinePaint.setColor(getResources().getColor(R.color.bg_female_main_pink));

        barWidth = smallBarWidth;
        valueRect = new RectF();

        screenWidth =((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

         int order = 0;
         for (String label : labels) {
             // Reset per label so a label missing from valueMap draws as a zero-height bar.
             barValue = 0;
             int value = 0;
             if (valueMap.get(label) != null) {
                 barValue = valueMap.get(label).get(0);
                 if (style == STYLE_DOUBLE) {
                     value = valueMap.get(label).get(1);
                 }
             }

             // Bar order 0 ends half a screen from the right edge. With contentWidth = n *
             // (barWidth + barGap) + screenWidth, the last bar starts at screenWidth / 2 + barGap,
             // so half a screen of padding is left at each end. Top example: value 1500, maxValue
             // 3000, viewHeight 600, bottomMargin 90 gives 300 - 90 = 210. The bottom extends 10
             // px into the baseline band.
             barRect.set(contentWidth - barWidth - screenWidth / 2 - (barWidth + barGap) * order, (maxValue - barValue) * viewHeight / maxValue - bottomMargin, contentWidth - screenWidth / 2 - (barWidth + barGap) * order, viewHeight - bottomMargin + 10);
             // Same column as barRect but sized by the second value. In STYLE_SINGLE value stays
             // 0, so its top is viewHeight - bottomMargin.
             valueRect.set(contentWidth - barWidth - screenWidth / 2 - (barWidth + barGap) * order, (maxValue - value) * viewHeight / maxValue - bottomMargin, contentWidth - screenWidth / 2 - (barWidth + barGap) * order, viewHeight - bottomMargin + 10);

             switch (style) {
                 case STYLE_SINGLE:
                     if (selectedIndex == order) {
                         canvas.drawRoundRect(barRect, 10, 10, selectedPaint);
                     } else {
                         canvas.drawRoundRect(barRect, 10, 10, normalPaint);
                     }
                     break;
                 case STYLE_DOUBLE:
                     if (selectedIndex == order) {
                         canvas.drawRoundRect(barRect, 10, 10, selectedBackPaint);
                         // Drawn after the rounded backdrop so the second value shows on top of
                         // it.
                         canvas.drawRect(valueRect, selectedPaint);
                     } else {
                         canvas.drawRoundRect(barRect, 10, 10, dimmedPaint);
                         canvas.drawRect(valueRect, normalPaint);
                     }
                     break;
                 default:
                     break;
             }

             order++;
         }

         // Drawn after the bars, so it covers their lower 10 px including the bottom rounded
         // corners.
         canvas.drawRect(0, viewHeight - bottomMargin, contentWidth, viewHeight, baselinePaint);

        for (int index = 0; index < labels.size(); index ++) {
            String label = labels.get(index);
            if (selectedIndex == index) {
                // x is the bar's centre, matching the centred text alignment. bottomMargin / 4 is
                // integer division.
                canvas.drawText(label, contentWidth - barWidth/2 - screenWidth/2 - (barWidth + barGap) * index, viewHeight - bottomMargin/4, selectedLabelPaint);
            } else {
                canvas.drawText(label, contentWidth - barWidth/2 - screenWidth/2 - (barWidth + barGap) * index, viewHeight - bottomMargin/4, labelPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Never narrower than the given width, so the chart fills the view even with few bars.
        contentWidth = Math.max(contentWidth, viewWidth);
        // super.onMeasure is skipped; this call alone provides the measured size.
        setMeasuredDimension(this.contentWidth, viewHeight);
    }

    public int bindData(int barStyle, List<String> labels, Map<String, List<Integer>> values) {

        this.labels = labels;
        this.valueMap = values;

        switch (barStyle) {
            case WIDTH_SMALL:
                barWidth = smallBarWidth;
                break;
            case WIDTH_MEDIUM:
                barWidth = mediumBarWidth;
                break;
            case WIDTH_LARGE:
                barWidth = largeBarWidth;
                break;
            default:
                break;
        }

        // Each dimension is truncated to int before summing. With 30 px bars, 12 px gaps, 10
        // labels and a 1080 px screen the result is 1500.
        contentWidth = ((int)barWidth + (int)barGap) * labels.size() + screenWidth;

        int maxBar = 0;
        Iterator<Map.Entry<String, List<Integer>>> entries = values.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<Integer>> entry = entries.next();
            // Only the first entry of each list counts toward the scale, so second values in
            // STYLE_DOUBLE do not widen it.
            maxBar = Math.max(maxBar, entry.getValue().get(0));
        }
        float actualNum = maxBar;
        if (actualNum > maxValue * 0.8f) {
            // Rescales when the peak passes 80% of the scale. With maxValue 3000, a peak of 2600
            // exceeds 2400, so it becomes 3120. A peak of 2401 gives 2881.2.
            maxValue = actualNum * 1.2f;
        }
        // Rounds up to a hundred: 3120 becomes 3200 and 2881.2 becomes 2900.
        maxValue = (float) Math.ceil(maxValue / 100.0f) * 100;

        postInvalidate();

        // BarLayout uses this width both for its scroll limits and for the snap clamp.
        return contentWidth;
    }

    public void setIndexSelected(int index) {

        this.selectedIndex = index;
        postInvalidate();
    }

    public int getBarCount() {

        return this.labels.size();
    }

}
