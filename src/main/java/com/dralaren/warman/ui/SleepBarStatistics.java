/*
 * Draws a bar chart of sleep values with one bar per day, week or month, from now back to the
 * stored creation date. The chart is anchored to the right, with the newest bar at index 0. init
 * builds the three label lists and the sizes. setMode picks one list and bar width and returns the
 * view's total width, and onMeasure sizes the view to all bars plus one screen width so the end
 * bars can sit at mid-screen. onDraw looks up each label in the map given to setData, which also
 * raises the vertical scale, then draws an outer bar, an inner bar, a marker line and the labels.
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

import com.dralaren.warman.tools.SharedPreferencesHelp;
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

public class SleepBarStatistics extends View {
    private String TAG = getClass().getSimpleName();
    /**
     * Value that maps to the full view height; only setData changes it, and only upward.
     */
    private float mMax = 3000;

    /**
     * Index of the bar drawn with swapped paints; 0 is the newest, rightmost bar.
     */
    private int indexSelected = -1;
    private int textHeight;
    private int screenWidth;
    private int bannerHeight;
    private int viewHeight, viewWidth, maxWidth;
    private int mode = 1;
    private float barWeight;
    private float dayWeight;
    private float weekWeight;
    private float monthWeight;
    private float padding;
    private float textSize;

    private HashMap<String, ArrayList<Integer>> data = new HashMap<>();
    /**
     * The list being drawn; it refers to one of the three lists below, chosen by setMode.
     */
    private ArrayList<String> createDate = new ArrayList<>();
    private ArrayList<String> createDayDate = new ArrayList<>();
    private ArrayList<String> createWeekDate = new ArrayList<>();
    private ArrayList<String> createMonthDate = new ArrayList<>();

    private RectF rect = new RectF();
    private RectF rectF = new RectF();
    private Paint barPaint;
    private Paint textPaint;
    private Paint linePaint;
    private Paint backGroundPaint;

    /**
     * Builds the day, week and month label lists, going back from now to the "created" date stored
     * under "UserInfo" in yyyy-MM-dd form. A missing or unreadable date counts as today.
     */
    private void init(Context context) {
        SharedPreferencesHelp sph = new SharedPreferencesHelp();
        Date nowTime = new Date(System.currentTimeMillis());//获取当前时间
        GregorianCalendar nowTimeCal = new GregorianCalendar();
        nowTimeCal.setTime(nowTime);
        // Whole days since creation. If the creation was at midnight three days ago and it is now
        // midday, 3.5 days truncates to 3, giving labels for today and the two days before. A
        // creation date of today gives 0 and an empty list.
        int dayCount = between(nowTimeCal, sph.loadData(context, "UserInfo", "created"));
        int monthCount = betweenMonth(nowTimeCal, sph.loadData(context, "UserInfo", "created"));

        createDayDate = createDayList(nowTimeCal, dayCount);
        // Each list builder moves the calendar backward, so the calendar is reset to now before
        // the next builder runs.
        nowTimeCal.setTime(nowTime);
        createWeekDate = createWeekList(nowTimeCal, dayCount);
        nowTimeCal.setTime(nowTime);
        createMonthDate = createMonthList(nowTimeCal, monthCount);

        dayWeight = DimensionUtils.getSizeInPixels(30, context);
        weekWeight = DimensionUtils.getSizeInPixels(54, context);
        monthWeight = DimensionUtils.getSizeInPixels(72, context);
        padding = DimensionUtils.getSizeInPixels(12, context);
        textSize = DimensionUtils.getSizeInPixels(10, context);
        bannerHeight = DimensionUtils.getSizeInPixels(30, context);
        textHeight = DimensionUtils.getSizeInPixels(30, context);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);//抗锯齿
        barPaint.setColor(Color.parseColor("#FAC96F"));
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);//抗锯齿
        linePaint.setColor(Color.parseColor("#BF882A00"));
        linePaint.setStrokeMiter(20);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        backGroundPaint = new Paint();
        backGroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backGroundPaint.setColor(Color.parseColor("#f37a9c"));

        barWeight = dayWeight;
        createDate = createDayDate;
    }

    private ArrayList<String> createDayList(GregorianCalendar calendar, int dayCount) {
        ArrayList<String> tmpList = new ArrayList<>();
        // i counts down from 0, so Math.abs(i) runs 0, 1, 2 and each add appends: entry 0 is today
        // and entry k is k days earlier. Calendar.MONTH is 0-based, so month index 2, day 5 gives
        // "3/5".
        for (int i = 0; Math.abs(i) < dayCount; i--) {
            if (!(i == 0)) {
                calendar.add(Calendar.DATE, -1);    //得到前一天
            }
            tmpList.add(Math.abs(i), (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE));
        }
        return tmpList;
    }

    private ArrayList<String> createWeekList(GregorianCalendar calendar, int dayCount) {
        ArrayList<String> tmpList = new ArrayList<>();
        int monthCount;
        // The number of weeks is the ceiling of dayCount / 7: 10 days give 2 weeks, and 14 days
        // also give 2.
        if (!(dayCount % 7 == 0)) {
            monthCount = dayCount / 7 + 1;
        } else {
            monthCount = dayCount / 7;
        }
        for (int i = 0; Math.abs(i) < monthCount; i--) {
            if (!(i == 0)) {
                calendar.add(Calendar.WEEK_OF_YEAR, -1);    //得到前一周
            }
            tmpList.add(Math.abs(i), TrackDate.getWeek(calendar.getTime()));
        }
        return tmpList;
    }

    private ArrayList<String> createMonthList(GregorianCalendar calendar, int monthCount) {
        ArrayList<String> tmpList = new ArrayList<>();
        // Entry 0 is the current month as "year/month". monthCount comes from betweenMonth, so a
        // creation in the current month yields no entries.
        for (int i = 0; Math.abs(i) < monthCount; i--) {
            if (!(i == 0)) {
                calendar.add(Calendar.MONTH, -1);    //得到前一月
            }
            tmpList.add(Math.abs(i), calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1));
        }
        return tmpList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WindowManager wm = (WindowManager) this
                .getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        int count = 0;
        ArrayList<Integer> values = new ArrayList<>();
        // Bar k's right edge is maxWidth - screenWidth / 2 - k * (barWeight + padding), so the
        // newest bar ends half a screen from the right and older bars step leftward.
        for (String time : createDate) {
            // Labels with no entry, or whose entry is not a two-element list, keep these defaults
            // and still draw a short bar.
            int total = 20;
            int deep = 10;
            if (!(data.get(time) == null)) {
                values = new ArrayList<>(data.get(time));
                if (values.size() == 2) {
                    total = values.get(0);
                    deep = values.get(1);
                    values.clear();
                }
            }
            // Bar height scales against mMax and the bar ends at the banner's top. With mMax 3000,
            // total 1500, viewHeight 600 and a 30 px banner, the top is 300 - 30 - 5 = 265 and the
            // bottom is 570.
            rect.set(maxWidth - barWeight - (screenWidth / 2) - (barWeight + padding) * count, (mMax - total) * viewHeight / mMax - bannerHeight - 5, maxWidth - (screenWidth / 2) - (barWeight + padding) * count, viewHeight - bannerHeight);
            rectF.set(maxWidth - barWeight - (screenWidth / 2) - (barWeight + padding) * count, (mMax - deep) * viewHeight / mMax - bannerHeight - 5, maxWidth - (screenWidth / 2) - (barWeight + padding) * count, viewHeight - bannerHeight);
            // The selected bar draws its outer rounded rectangle with textPaint and its inner one
            // with barPaint, the reverse of the other bars.
            if (indexSelected == count) {
                canvas.drawRoundRect(rect, 10, 10, textPaint);
                canvas.drawRect(rectF, barPaint);
            } else {
                canvas.drawRoundRect(rect, 10, 10, barPaint);
                canvas.drawRect(rectF, textPaint);
            }
            // Vertical line along the bar's left edge, from textSize above the bottom of the view
            // up to just under the bar top.
            canvas.drawLine(maxWidth - barWeight - (screenWidth / 2) - (barWeight + padding) * count, viewHeight - textSize, maxWidth - barWeight - (screenWidth / 2) - (barWeight + padding) * count, 10 + ((mMax - total) * viewHeight / mMax - textSize), linePaint);
            count++;
        }
        // Banner strip across the full width, drawn after the bars so the labels sit on top of it.
        canvas.drawRect(0, viewHeight - bannerHeight, maxWidth, viewHeight, backGroundPaint);
        for (int i = 0; i < createDate.size(); i++) {
            String date = createDate.get(i);
            if (indexSelected == i) {
                // Each label starts at its bar's left edge, with its baseline at the bottom of the
                // view.
                canvas.drawText(date, maxWidth - barWeight - (screenWidth / 2) - (barWeight + padding) * i, viewHeight, textPaint);
            } else {
                canvas.drawText(date, maxWidth - barWeight - (screenWidth / 2) - (barWeight + padding) * i, viewHeight, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        WindowManager wm = (WindowManager) this
                .getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Width of all bar slots plus one screen width. In day mode with 30 px bars, 12 px padding
        // and 10 labels on a 1080 px screen, that is 420 + 1080 = 1500.
        maxWidth = ((int) barWeight + (int) padding) * createDate.size() + (screenWidth);
        // If the parent offers more width, the view takes it and the bars are anchored to that
        // wider right edge.
        if (viewWidth > maxWidth) {
            setMeasuredDimension(viewWidth, viewHeight);
            maxWidth = viewWidth;
        } else {
            setMeasuredDimension(maxWidth, viewHeight);
        }
        Log.e(TAG, "onMeasure1: " + maxWidth);
    }

    /**
     * 获取模式
     * 1 天
     * 2 周
     * 3 月
     *
     * @return mode
     */
    public int getMode() {
        return mode;

    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public int setMode(int mode) {
        this.mode = mode;
        // An unknown mode stores the number but keeps the previous bar width and list.
        switch (mode) {
            case 1:
                barWeight = dayWeight;
                createDate = createDayDate;
                break;
            case 2:
                barWeight = weekWeight;
                createDate = createWeekDate;
                break;
            case 3:
                barWeight = monthWeight;
                createDate = createMonthDate;
                break;
        }
        // Same formula as onMeasure, using the screenWidth from the last measure or draw. Before
        // either has run, screenWidth is 0, so the result leaves out the screen width.
        maxWidth = ((int) barWeight + (int) padding) * createDate.size() + (screenWidth);
        postInvalidate();
        return maxWidth;

    }

    public void setIndexSelected(int indexSelected) {
        this.indexSelected = indexSelected;
        postInvalidate();
    }

    public int getBarCount() {
        return createDate.size();
    }

    /**
     * 此方法是为了判断最大值是多少与当前值的大小关系，用来设置坐标轴长度
     * @param data
     */
    public void setData(HashMap<String, ArrayList<Integer>> data) {
        // Only the first value of each two-element entry counts. With mMax 3000, a largest total
        // of 2600 is above 2400, so mMax becomes 3120. A larger total later raises it again, and a
        // smaller one never lowers it.
        int max = 0;
        // Keeps the caller's map itself, so later changes to it show up at the next draw.
        this.data = data;
        Iterator<Map.Entry<String, ArrayList<Integer>>> iter = data.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<Integer>> entry = iter.next();
            ArrayList<Integer> values = new ArrayList<>();
            values = entry.getValue();
            if (values.size() == 2){
                max = Math.max(max, values.get(0));
            }
        }
        if (max > mMax * 0.8f) {
            mMax = max * 1.2f;
        }
    }

    public SleepBarStatistics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SleepBarStatistics(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepBarStatistics(Context context) {
        super(context);
        init(context);
    }

    /**
     * Whole days between now and the parsed date, truncated toward zero.
     */
    private int between(GregorianCalendar nowTimeCal, String createData) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar calendar = new GregorianCalendar();
        Date date2 = new Date();

        try {
            date2 = simpleDateFormat.parse(createData);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar.setTime(date2);

        return (int) ((nowTimeCal.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 3600 * 24));
    }

    private int betweenMonth(GregorianCalendar calendar, String createData) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar calendar1 = new GregorianCalendar();
        Date date2 = new Date();

        try {
            date2 = simpleDateFormat.parse(createData);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar1.setTime(date2);
        // Month difference that ignores the day. From month index 10 of one year to month index 2
        // of the next, it is 12 + 2 - 10 = 4, giving four month labels.
        int c = (calendar.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR)) * 12 + calendar.get(Calendar.MONTH) - calendar1.get(Calendar.MONTH);
        return c;
    }
}
