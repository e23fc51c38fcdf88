/*
 * Hosts one BarStatistics chart in a horizontal scroller and snaps the scroll so a bar sits at the
 * reference point, reporting its index to an OnSelectedDataListener. createStatistics must run
 * before setData, because setData removes child 0 and rebinds barStatistics. After a touch down,
 * each scroll change schedules a check 500 ms later. If the scroll has not moved by then,
 * snapToNearestBar turns scrollX into a bar index, counted from the right because the chart draws
 * bar 0 at its right end.
 */
package com.dralaren.warman.widget.chart;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.dralaren.warman.utils.DensityUtils;

import java.util.List;
import java.util.Map;

public class BarLayout extends HorizontalScrollView {

    private String tag = this.getClass().getSimpleName();

    private BarStatistics barStatistics;

    private int contentWidth;

    private int screenWidth;

    //bars长宽属性
    private float smallBarWidth;

    private float mediumBarWidth;

    private float largeBarWidth;

    private float barGap;

    /**
     * Must match the width BarStatistics draws with, since snapping divides scrollX by barWidth +
     * barGap.
     */
    private float barWidth;

    //第一个子View，非空时才处理触摸
    private View firstChild;

    /**
     * Starts null and is set to false only by setData. Once a touch down sets it true, it stays
     * true, so every later scroll change schedules a snap check.
     */
    private Boolean touching;

    private OnSelectedDataListener selectedListener;

    public interface OnSelectedDataListener {
        void onSelected(int index);
    }

    public BarLayout(Context context) {

        super(context);
        initDimens(context);
    }

    public BarLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        initDimens(context);
    }

    public BarLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    private void initDimens(Context context) {

        smallBarWidth = DensityUtils.dpToPx(30, context);
        mediumBarWidth = DensityUtils.dpToPx(54, context);
        largeBarWidth = DensityUtils.dpToPx(72, context);
        barGap = DensityUtils.dpToPx(12, context);
        barWidth = smallBarWidth;
        screenWidth = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public void createStatistics(boolean male, int style) {

        barStatistics = new BarStatistics(getContext(), male, style);
        addView(barStatistics);

        // 首次绘制时，将滚条定位至View的最右端
        barStatistics.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean done;

            @Override
            public void onDraw() {

                // An OnDrawListener fires on every draw, so this scroll and the index-0 callback
                // run only on the first draw.
                if (done) {
                    return;
                }
                done = true;
                // contentWidth here is this layout's field, which setData fills from bindData.
                setScrollX(contentWidth - (int) (barWidth / 2));
                // notifySelected calls the listener without a null check, so
                // setOnSelectedDataListen must be called before the first draw.
                notifySelected(0);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        if (touching) {

            scheduleSnap(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // firstChild is only set by setData, so touches before data is bound are not tracked.
        if (firstChild != null) {
            markTouchDown(ev);
        }
        return super.onTouchEvent(ev);
    }

    //标记是否触摸，触摸时才对滚动距离进行检查
    public void markTouchDown(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
    }

    //计算当前scrollX所在之Bar，移动scrollX以使该bar刚好在可视区域内
    public void snapToNearestBar(float fScrollX) {

        // With barWidth 30 px and barGap 12 px (pitch 42), fScrollX 100 gives index 2.
        int index = (int) (fScrollX / (barWidth + barGap));
        // Offset of scrollX from that bar's centre. For the example, 100 % 42 = 16 and 16 - (12 +
        // 15) = -11, which is non-zero, so the scroll moves to 12 + 15 + 42 * 2 = 111.
        int remainder = (int) (fScrollX % (barWidth + barGap) - (barGap + barWidth / 2));

        if (remainder != 0) {

            smoothScrollTo((int) ((barGap + barWidth / 2 + (barGap + barWidth) * index)), 0);
            // Converts the left-based scroll index into the chart's right-based order. With 10
            // bars, index 2 selects bar 7.
            int selectedIndex = barStatistics.getBarCount() - index - 1;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            barStatistics.setIndexSelected(selectedIndex);
            notifySelected(selectedIndex);
        }

        // Clamps the right end. If the position is past the last bar's stop, a second smooth
        // scroll replaces the first.
        if (fScrollX > contentWidth - screenWidth - (int) barWidth / 2) {

            smoothScrollTo(contentWidth - screenWidth - (int) barWidth / 2, 0);
        }
    }

    public void scheduleSnap(int lastScrollX) {

        //延时500毫秒校验
        Handler h = new Handler();
        // Each scroll change posts its own check. Only the check whose recorded position still
        // equals getScrollX, meaning scrolling has stopped, snaps.
        h.postDelayed(() -> {

            //延时500毫秒后，两次记录的滚动距离一致，表示停止了滚动，开始自动校准；若不一致，表示正在滚动中，不进行校准
            if (getScrollX() == lastScrollX) {

                snapToNearestBar((float) lastScrollX);
            }
        }, 500);
    }
    
    /**
     * style here is a WIDTH_* constant, unlike the STYLE_* value given to createStatistics. An
     * unknown value keeps the previous barWidth.
     */
    public void setData(int style, List<String> labels, Map<String, List<Integer>> values) {
        this.touching = false;

        switch (style) {
            case BarStatistics.WIDTH_SMALL:
                barWidth = smallBarWidth;
                break;
            case BarStatistics.WIDTH_MEDIUM:
                barWidth = mediumBarWidth;
                break;
            case BarStatistics.WIDTH_LARGE:
                barWidth = largeBarWidth;
                break;
            default:
                break;
        }

        // The chart is detached, rebound and re-added so it is laid out again with the new content
        // width returned by bindData.
        removeViewAt(0);
        contentWidth = barStatistics.bindData(style, labels, values);
        addView(barStatistics);
        firstChild = getChildAt(0);

        scrollToEnd();
    }

    private void scrollToEnd() {

        // Selection 0 is the rightmost bar, which is also the bar the deferred scroll shows.
        barStatistics.setIndexSelected(0);
        notifySelected(0);
        Handler h = new Handler();
        // The scroll runs later on the handler's looper rather than inside setData, after the
        // re-added child has been queued for layout.
        h.postDelayed(() -> {

            setScrollX(contentWidth - screenWidth - (int) barWidth / 2);
        } ,10);
    }
    
    private void notifySelected(int index) {
        selectedListener.onSelected(index);
    }
    
    public void setOnSelectedDataListen(OnSelectedDataListener listener) {
        selectedListener = listener;
    }
}
