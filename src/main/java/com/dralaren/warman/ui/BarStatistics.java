/*
 * Draws one rounded bar per date for the current mode, newest at the right, with a thin line at
 * each bar's left edge, a banner strip along the bottom and the date under each bar. The date
 * lists for the three modes come from TrackDate at construction. Values come from setData, keyed
 * by the same date strings. setMode picks the bar width and date list and returns the full content
 * width. That width leaves about half a screen of blank space past each end of the bars, so the
 * host scroller can bring any bar to mid-screen.
 */
package com.dralaren.warman.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.dralaren.warman.tools.TrackDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BarStatistics extends View {
    private String TAG = getClass().getSimpleName();
    /**
     * The value that maps to the full view height; setData raises it when the largest inner value
     * comes near it.
     */
    private float mMax = 3000;
    /**
     * Maps a date string to a list whose element 0 is the bar value and element 1 the inner (deep)
     * value; a date with no entry draws as zero.
     */
    private HashMap<String, ArrayList<Integer>> data = new HashMap<>();
    /**
     * Keys 0, 1 and 2 hold the lists used for modes 1, 2 and 3; createDate points at the current
     * one, and its first entry is drawn rightmost.
     */
    private HashMap<Integer, ArrayList<String>> dateMap = new HashMap<>();
    private ArrayList<String> createDate = new ArrayList<String>();
    private ArrayList<String> createDayDate = new ArrayList<String>();
    private ArrayList<String> createWeekDate = new ArrayList<String>();
    private ArrayList<String> createMonthDate = new ArrayList<String>();
    private Paint barPaint;
    private Paint backGroundPaint;
    private Paint textPaint;
    private Paint linePaint;
    private Paint selectedBarPaint;
    private float barWeight;
    private float dayWeight;
    private float weekWeight;
    private float monthWeight;
    private float padding;
    /**
     * Scratch values overwritten for each bar during onDraw.
     */
    private float values;
    private int style;
    private int deep;
    private Paint deepPaint;
    private Paint selectedDeepPaint;

    /**
     * Only 1, 2 or 3 change the layout in setMode.
     */
    private int mode = 1;
    private float textSize;
    /**
     * Position in createDate of the highlighted bar, counted from the newest; -1 highlights none.
     */
    private int indexSelected = -1;

    private int screenWidth;
    /**
     * Full content width from the last measure or setMode: one bar plus one gap per date, plus one
     * screen width.
     */
    private int maxWidth;

    private int bannerHeight;
    private int textHeight;
    private int viewHeight;
    private int viewWidth;

    /**
     * Reused across draws for the outer bar; the inner bar uses a fresh RectF on each draw.
     */
    private RectF rect = new RectF();

    public BarStatistics(Context context) {
        super(context);
        init(context);
    }

    public BarStatistics(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarStatistics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        TrackDate trackDate = new TrackDate();

        dateMap = trackDate.createMap(context);
        createDayDate = dateMap.get(0);
        createWeekDate = dateMap.get(1);
        createMonthDate = dateMap.get(2);


        dayWeight = DimensionUtils.getSizeInPixels(30, context);
        weekWeight = DimensionUtils.getSizeInPixels(54, context);
        monthWeight = DimensionUtils.getSizeInPixels(72, context);
        padding = DimensionUtils.getSizeInPixels(12, context);
        textSize = DimensionUtils.getSizeInPixels(10, context);
        bannerHeight = DimensionUtils.getSizeInPixels(30, context);
        textHeight = DimensionUtils.getSizeInPixels(30, context);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.parseColor("#FAC96F"));
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectedBarPaint = new Paint();
        selectedBarPaint.setAntiAlias(true);
        selectedBarPaint.setColor(Color.parseColor("#FFE1AA"));
        selectedBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(Color.parseColor("#FB9440"));
        deepPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectedDeepPaint = new Paint();
        selectedDeepPaint.setAntiAlias(true);
        selectedDeepPaint.setColor(Color.parseColor("#FFAE6D"));
        selectedDeepPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#BF882A00"));
        linePaint.setStrokeMiter(20);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        backGroundPaint = new Paint();
        backGroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backGroundPaint.setColor(Color.parseColor("#f37a9c"));


        // Starts with the mode 1 width and dates, matching the default mode.
        barWeight = dayWeight;
        createDate = createDayDate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WindowManager wm = (WindowManager)getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // screenWidth is read again on each draw so the centering offset follows the current
        // display width.
        screenWidth = wm.getDefaultDisplay().getWidth();


        RectF rectF = new RectF();
        int count = 0;
        // Bars are laid out right to left, starting from the newest date.
        for (String time : createDate) {
            values = 0;
            deep = 0;
            if (data.get(time) != null) {
                values = data.get(time).get(0);
                deep = data.get(time).get(1);
            }
            // The right edge of bar count is maxWidth - screenWidth/2 - (barWeight + padding) *
            // count, so index 0 ends half a screen from the right and each later date sits one
            // slot further left. The top scales the value against mMax over the whole view height,
            // then lifts it by the banner height plus 5. With viewHeight 300, bannerHeight 30 and
            // mMax 3000, a value of 1500 gives a top of 115 over a bottom of 270, and a missing
            // value gives a 5 px stub.
            rect.set(maxWidth - barWeight - screenWidth / 2 - (barWeight + padding) * count,
                    (mMax - values) * viewHeight / mMax - bannerHeight - 5,
                    maxWidth - screenWidth / 2 - (barWeight + padding) * count, viewHeight - bannerHeight);

            // Same horizontal span, but the height comes from the deep value, so it overlays the
            // lower part of the bar when deep is below value.
            rectF.set(maxWidth - barWeight - screenWidth / 2 - (barWeight + padding) * count,
                    (mMax - deep) * viewHeight / mMax - bannerHeight - 5,
                    maxWidth - screenWidth / 2 - (barWeight + padding) * count, viewHeight - bannerHeight);

            // Style 0 draws only the outer bar; style 1 also draws the square-cornered deep
            // rectangle on top; other styles draw no bar but still get the line and label.
            switch (style) {
                case 0: {
                    if (indexSelected == count) {
                        canvas.drawRoundRect(rect, 10, 10, selectedBarPaint);
                    } else {
                        canvas.drawRoundRect(rect, 10, 10, barPaint);
                    }
                    break;
                }
                case 1: {
                    if (indexSelected == count) {
                        canvas.drawRoundRect(rect, 10, 10, selectedBarPaint);
                        canvas.drawRect(rectF, selectedDeepPaint);
                    } else {
                        canvas.drawRoundRect(rect, 10, 10, barPaint);
                        canvas.drawRect(rectF, deepPaint);
                    }
                    break;
                }
            }

            // The line runs up from textSize above the view bottom. With bannerHeight 30 and
            // textSize 10, it stops 35 px below the bar's top.
            canvas.drawLine(maxWidth - barWeight - screenWidth / 2 - (barWeight + padding) * count, viewHeight - textSize,
                    maxWidth - barWeight - screenWidth / 2 - (barWeight + padding) * count, (mMax - values) * viewHeight / mMax - textSize + 10, linePaint);
            count++;


        }
        // The banner is drawn after the bars so it covers the lower end of each line, and before
        // the labels so the text sits on it.
        canvas.drawRect(0, viewHeight - bannerHeight, maxWidth, viewHeight, backGroundPaint);

        for (int i = 0; i < createDate.size(); i++) {
            String date = createDate.get(i);
            if (indexSelected == i) {
                // Each label starts at its bar's left edge, with the baseline on the view's bottom
                // edge.
                canvas.drawText(date, maxWidth - barWeight - screenWidth / 2 - (barWeight + padding) * i, viewHeight, textPaint);
            } else {
                canvas.drawText(date, maxWidth - barWeight - screenWidth / 2 - (barWeight + padding) * i, viewHeight, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Example: a bar of 30, a gap of 12, 20 dates and a 1080 px screen give 42 * 20 + 1080 =
        // 1920.
        maxWidth = ((int)barWeight + (int)padding) * createDate.size() + screenWidth;

        // A parent offering more width than the bars need wins, and maxWidth follows it so onDraw
        // still places the newest bar half a screen from the right edge.
        if (viewWidth > maxWidth) {
            setMeasuredDimension(viewWidth, viewHeight);
            maxWidth = viewWidth;
        } else {
            setMeasuredDimension(maxWidth, viewHeight);
        }
        Log.e(TAG, "onMeasure1: " + maxWidth);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the new content width for the host to scroll to; it uses screenWidth from the last
     * measure or draw, which is 0 before the first one.
     */
    public int setMode(int mode,int style) {
        this.mode = mode;
        // An unknown mode is still stored but keeps the previous width and dates.
        switch (mode) {
            case 1 : {
                barWeight = dayWeight;
                createDate = createDayDate;
                break;
            }
            case 2 : {
                barWeight = weekWeight;
                createDate = createWeekDate;
                break;
            }
            case 3 : {
                barWeight = monthWeight;
                createDate = createMonthDate;
                break;
            }
        }
        this.style = style;
        maxWidth = ((int)barWeight + (int)padding) * createDate.size() + screenWidth;
        // This only schedules a redraw; the new measured width needs the parent to measure again,
        // which BarLayout triggers by removing and re-adding this view.
        postInvalidate();
        return maxWidth;
    }

    public void setIndexSelected(int indexSelected) {
        this.indexSelected = indexSelected;
        postInvalidate();
    }

    public int getBarCount() {
        // BarLayout uses this count to turn a slot counted from the left into an index counted
        // from the newest.
        return createDate.size();
    }

    public void setData(HashMap<String, ArrayList<Integer>> data) {
        // The map is kept, not copied, and this call does not redraw by itself.
        this.data = data;
        // Only element 1 of each entry is scanned, and mMax only grows. With the default 3000, a
        // largest value of 2600 exceeds 2400 and sets mMax to 3120, while 2000 leaves it
        // unchanged; an empty map keeps max at 0.
        int max = 0;
        Iterator<Map.Entry<String, ArrayList<Integer>>> iter = data.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<Integer>> entry = iter.next();
            max = Math.max(max, entry.getValue().get(1));
        }
        if (max > mMax * 0.8f) mMax = max * 1.2f;
    }

    private int between(GregorianCalendar nowTimeCal, String createData) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        GregorianCalendar calendar = new GregorianCalendar();
        Date date2 = null;
        try {
            date2 = simpleDateFormat.parse(createData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date2);
        long diff = nowTimeCal.getTimeInMillis()
                - calendar.getTimeInMillis();
        int days = (int) (diff / (24 * 60 * 60 * 1000));
        return days;
    }

    private int betweenMonth(GregorianCalendar calendar, String createData) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        GregorianCalendar calendar1 = new GregorianCalendar();
        Date date2 = null;
        try {
            date2 = simpleDateFormat.parse(createData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar1.setTime(date2);
        int s = (calendar.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR)) * 12 + calendar.get(Calendar.MONTH) - calendar1.get(Calendar.MONTH);
        return s;
    }
}
