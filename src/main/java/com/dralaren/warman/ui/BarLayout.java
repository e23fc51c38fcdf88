/*
 * Wraps the bar chart in a horizontal scroller and snaps to the nearest bar once the user's scroll
 * settles, then reports which bar is selected. setMode changes the chart's bar width and date list
 * and re-adds the chart so it is measured again. It then jumps to the scroll position the chart
 * returns; that jump runs with isUpdate false, so it is not snapped. A touch-down sets isUpdate
 * again. After that, every scroll change schedules a settle check that ends in animationBar, which
 * scrolls, marks the bar on the chart and calls the listener.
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

public class BarLayout extends HorizontalScrollView {

    private String TAG = getClass().getSimpleName();
    private View inner;
    /**
     * These widths come from the same dp sizes BarStatistics uses, so one slot here (modeWeight +
     * padding) has the same stride the chart draws with.
     */
    private final float dayWeight;
    private final float weekWeight;
    private final float monthWeight;
    private final float padding;
    private float modeWeight;
    /**
     * Null until the first touch-down; setMode clears it so that programmatic scrolls do not
     * trigger snapping.
     */
    private Boolean isUpdate;
    /**
     * The content width that setMode got back from the chart; it is still 0 when the constructor
     * runs init, so the first reveal scrolls to 0.
     */
    private int max;
    private BarStatistics barStatistics;
    private OnSelectedDataListen monSelectedDataListen;

    public BarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayWeight = DimensionUtils.getSizeInPixels(30, context);
        weekWeight = DimensionUtils.getSizeInPixels(54, context);
        monthWeight = DimensionUtils.getSizeInPixels(72, context);
        padding = DimensionUtils.getSizeInPixels(12, context);
        modeWeight = dayWeight;
        barStatistics = new BarStatistics(context);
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
        if (getChildCount() > 0) {
            // inner is set only here, and while it is null, touch-downs do not enable snapping.
            inner = getChildAt(0);
            Log.e(TAG, "onFinishInflate: " + inner.getMeasuredWidth());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (Boolean.TRUE.equals(isUpdate)) {
            detectScrollX(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner != null) {
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only ACTION_DOWN matters: it enables snapping, and the drag or fling that follows
        // produces the scroll changes that get checked.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isUpdate = true;
                break;
        }
    }

    public void animationBar(float x) {
        // count is the slot that contains x, and tmp is x's offset within that slot minus the
        // aligned offset. With modeWeight 30, padding 12 and x 100, the slot is 42, count is 2,
        // the remainder is 16 and tmp is 16 - 27 = -11, so the view scrolls to 27 + 84 = 111.
        int count = (int) (x / (modeWeight + padding));
        int tmp = (int) ((x % (modeWeight + padding)) - (padding + modeWeight / 2));
        Log.e(TAG, "animationBar: " + count);
        // Once x sits at the aligned offset, tmp truncates to zero, so the settle check triggered
        // by the snap's own scroll does not scroll again.
        if (tmp != 0) {
            smoothScrollTo((int) (padding + modeWeight / 2 + (padding + modeWeight) * count), 0);
            // Bars are indexed from the newest, drawn at the right end, while count grows from the
            // left; with 10 bars, count 2 selects index 7.
            barStatistics.setIndexSelected(barStatistics.getBarCount() - count - 1);
            onSelectedData(barStatistics.getBarCount() - count - 1);
        }
        // At the far right end, the position is pulled back by one gap plus half a bar.
        if (x == max) {
            scrollBy(0 - (int) padding - (int)modeWeight / 2, 0);
        }
    }

    // Snaps to the nearest bar once scrolling has stopped for 500 ms.
    public void detectScrollX(final int scrollX) {
        // A check is posted on every scroll change, so many may be pending; only checks whose
        // captured position equals the final resting position act.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                int tempScrollX = getScrollX();
                if (tempScrollX == scrollX) {
                    Log.e("TAG", "scrollX = " + scrollX);
                    animationBar(scrollX);
                }
            }
        }, 500);
    }

    public void setMode(int mode,int style) {
        isUpdate = false;
        // Modes other than 1, 2 and 3 keep the previous bar width.
        switch (mode) {
            case 1:
                modeWeight = dayWeight;
                break;
            case 2:
                modeWeight = weekWeight;
                break;
            case 3:
                modeWeight = monthWeight;
                break;
        }
        // Removing and re-adding the chart after its mode changes makes the scroller measure it
        // again at the new width.
        removeViewAt(0);
        max = barStatistics.setMode(mode, style);
        addView(barStatistics);
        init();
    }

    private void init() {
        // Selection returns to the newest bar, and the chart stays hidden until the delayed scroll
        // has run, so the jump is not seen.
        barStatistics.setIndexSelected(0);
        barStatistics.setVisibility(INVISIBLE);
        Log.e(TAG, "setMode: " + max);
        Handler handler = new Handler();
        // The 10 ms delay lets the pending layout finish before scrolling to max.
        handler.postDelayed(new Runnable() {
            public void run() {
                setScrollX(max);
                barStatistics.setVisibility(VISIBLE);
            }
        }, 10);
    }

    public void setData(HashMap<String, ArrayList<Integer>> data) {
        barStatistics.setData(data);
    }

    private void onSelectedData(int order) {
        // The listener is called without a null check, so it must be registered before the user
        // can scroll.
        monSelectedDataListen.onSelectedData(order);
    }

    public void setOnSelectedDataListen(OnSelectedDataListen l) {
        monSelectedDataListen = l;
    }

    public interface OnSelectedDataListen {
        void onSelectedData(int order);
    }

}
