/*
 * Hosts a SleepBarStatistics chart as its only child in a horizontal scroller and snaps the scroll
 * position onto a bar once the user stops scrolling, then reports the chosen bar to a listener. A
 * touch-down arms snapping. While snapping is armed, each scroll change posts a check that runs
 * 500 ms later and snaps only if the scroll position has not moved since. setMode disarms
 * snapping, switches the chart's bar width and label list, and re-adds the chart. Through init it
 * then scrolls to the width the chart returned.
 */
package com.dralaren.warman.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class SleepBarLayout extends HorizontalScrollView {
    private String TAG = getClass().getSimpleName();
    private final float dayWeight;
    private final float weekWeight;
    private final float monthWeight;
    private final float padding;
    /**
     * Current bar width in pixels, set by setMode in step with the chart's own bar width; the snap
     * arithmetic depends on both using the same value.
     */
    private float modeWeight;
    private HashMap<String, Integer> data = new HashMap<>();
    private SleepBarStatistics barStatistics;
    /**
     * Width returned by the chart's setMode and used as the starting scroll position; it stays 0
     * until setMode first runs.
     */
    private int max;
    /**
     * Set on touch-down and cleared by setMode, so the programmatic scroll after a mode change
     * does not trigger snapping.
     */
    private Boolean isUpdata;
    private View inner;
    private OnSelectedDataListen monSelectedDataListen;

    public SleepBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayWeight = DimensionUtils.getSizeInPixels(30, context);
        weekWeight = DimensionUtils.getSizeInPixels(54, context);
        monthWeight = DimensionUtils.getSizeInPixels(72, context);
        padding = DimensionUtils.getSizeInPixels(12, context);
        modeWeight = dayWeight;
        barStatistics = new SleepBarStatistics(context);
        addView(barStatistics, 0);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // inner is assigned only here, and onTouchEvent ignores touches until it is non-null.
        if (getChildCount() > 0) {
            inner = getChildAt(0);
            Log.e(TAG, "onFinishInflate: " + inner.getMeasuredWidth());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (Boolean.TRUE.equals(isUpdata)) {
            detectScrollX(l);
        }
    }

    /**
     * 按下后开启滑动停止检测
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner != null) {
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isUpdata = true;
                break;
        }
    }

    /**
     * 停止滑动后吸走某条
     *
     * @param x
     */
    public void animationBar(float x) {
        // Index, counted from the left, of the bar slot that x falls in. With 30 px bars and 12 px
        // padding, x = 100 gives count 100 / 42 = 2 and tmp = 16 - 27 = -11, so the view scrolls
        // to 12 + 15 + 42 * 2 = 111.
        int count = (int) (x / (modeWeight + padding));
        int tmp = (int) ((x % (modeWeight + padding) - (padding + (modeWeight) / 2)));
        Log.e(TAG, "animationBar: " + count);
        // A position that is already snapped leaves tmp at 0, so the check that follows the smooth
        // scroll does not snap again.
        if (!(tmp == 0)) {
            smoothScrollTo((int) (padding + modeWeight / 2 + (padding + modeWeight) * count), 0);
            // The chart numbers its bars from the right, with the newest bar at 0, hence the
            // reversal. The listener must already be set, since onSelectedData calls it without a
            // check.
            barStatistics.setIndexSelected(barStatistics.getBarCount() - count - 1);
            onSelectedData(barStatistics.getBarCount() - count - 1);
        }
        if (x == max) {
            scrollBy(0 - (int) padding - (int) modeWeight / 2, 0);
        }
    }

    /**
     * 输入叉子判断两个位置是否想等
     *
     * @param scrollX
     */
    public void detectScrollX(final int scrollX) {
        // Each call posts its own delayed check on the current thread's looper. Only a check whose
        // recorded position still matches the live scroll position after 500 ms leads to a snap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int tempScrollX = getScrollX();
                if (tempScrollX == scrollX) {
                    Log.e("TAG", "scrollX = " + scrollX);
                    animationBar(scrollX);
                }
            }
        }, 500);
    }

    /**
     * 设置模式
     * modeDay = 1;
     * modeWeek = 2;
     * modeMonth = 3;
     *
     * @param mode
     */
    public void setMode(int mode) {
        isUpdata = false;
        switch (mode) {
            case 1://day
                modeWeight = dayWeight;
                break;
            case 2://week
                modeWeight = weekWeight;
                break;
            case 3://month
                modeWeight = monthWeight;
                break;
        }
        // Removing and re-adding the same chart makes it go through layout again with the width
        // for the new mode.
        removeViewAt(0);
        max = barStatistics.setMode(mode);
        addView(barStatistics);
        init();
    }

    private void init() {
        // The chart stays hidden until the delayed scroll to max has run, so the jump is not seen.
        barStatistics.setIndexSelected(0);
        barStatistics.setVisibility(INVISIBLE);
        Log.e(TAG, "setMode: " + max);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setScrollX(max);
                barStatistics.setVisibility(VISIBLE);
            }
        }, 10);
    }

    /**
     * 加载数据
     *
     * @param data
     */
    public void setData(HashMap<String, ArrayList<Integer>> data) {
        barStatistics.setData(data);
    }

    private void onSelectedData(int order) {
        monSelectedDataListen.onSelectedData(order);
    }

    public void setOnSelectedDataListen(OnSelectedDataListen l){
        monSelectedDataListen = l;
    }

    public interface OnSelectedDataListen{
        void onSelectedData(int order);
    }
}
