/*
 * A month pager that settles its height once. When laid out with wrap_content, it measures the
 * first page and derives a fixed height from that page and the number of week rows. From then on
 * it measures itself at exactly that height. setNumWeeks has to be called before that first
 * wrap_content measure to count, since fixedHeight is kept once set.
 */
package com.dralaren.warman.widget.calendar.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dralaren.warman.widget.calendar.infiniteviewpager.InfiniteViewPager;

class MonthViewPager extends InfiniteViewPager {

    
    public MonthViewPager(Context context) {
        super(context);
    }

    
    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass supplies the width and the available height used to measure the child
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // AT_MOST means we are in the wrap_content mode
        int wrapContentFlag = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;

        int mesaSpecHeight = getMeasuredHeight();
        
        // Runs only while fixedHeight is still 0, so the height is worked out once and then
        // reused; with no child yet it stays 0 and the next pass tries again.
        if (wrapContentFlag == View.MeasureSpec.AT_MOST && fixedHeight == 0 ) {
            int mesaSpecWidth = getMeasuredWidth();
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mesaSpecWidth, View.MeasureSpec.EXACTLY);

            if (getChildCount() > 0) {
                View viewPagerItem = getChildAt(0);
                // The available height is only an upper bound here, so the page reports its
                // natural height.
                viewPagerItem.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mesaSpecHeight, View.MeasureSpec.AT_MOST));

                // For example, with numWeeks 5 and a child 250 high, the result is ceil(300) =
                // 300.
                int childHeight = viewPagerItem.getMeasuredHeight();

                // if numWeeks == 6 use just the measured height
                if (numWeeks != 6) {
                    // add about 1/5th if the childHeight to compensate for the extra row height
                    fixedHeight = (int) Math.ceil(childHeight * 6f / 5f);
                }
                else {
                    fixedHeight = childHeight;
                }
                
            }
        }
        // This applies in every mode, so after the first wrap_content pass the pager keeps that
        // height even if the parent later offers EXACTLY.
        heightMeasureSpec =  View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int fixedHeight = 0;
    /**
     * Number of week rows in the shown month; only 6 versus anything else matters here.
     */
    private int numWeeks;

    /**
     * fixedHeight is not reset here, so a later change does not alter a height already computed.
     */
    void setNumWeeks(int numWeeks) {
        this.numWeeks = numWeeks;
    }
}
