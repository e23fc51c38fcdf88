/*
 * Lets callers use real page indices while the pager sits at a large offset position. With an
 * InfinitePagerAdapter, getOffsetAmount is 100 times getRealCount, setCurrentItem adds that
 * offset, and getCurrentItem maps the raw position back modulo getRealCount. Empty adapters and
 * other adapter types get positions passed through unchanged.
 */
package com.dralaren.warman.widget.calendar.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Goes through the overriding setCurrentItem, so page 0 lands at the offset position
        // without smooth scrolling.
        setCurrentItem(0);
    }

    public void setAdapter(PagerAdapter adapter, int currentItem) {
        super.setAdapter(adapter);
        // Calls super directly, so currentItem is used as a raw pager position with no offset
        // added.
        super.setCurrentItem(currentItem, false);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(getAdapter().getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // With a real count of 7 the offset is 700, so item 3 becomes 700 + 3 % getCount(), that
        // is 703 when getCount() exceeds 3.
        item = getOffsetAmount() + (item % getAdapter().getCount());
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        if(getAdapter().getCount() == 0) {
            return super.getCurrentItem();
        }

        int position = super.getCurrentItem();
        if(getAdapter() instanceof InfinitePagerAdapter) {
            // Undoes the offset: a raw position of 703 with a real count of 7 gives 703 % 7 = 3.
            position = position % ((InfinitePagerAdapter)getAdapter()).getRealCount();
            return position;
        }
        else {
            return super.getCurrentItem();
        }
    }

    public int getOffsetAmount() {
        if(getAdapter().getCount() == 0) {
            return 0;
        }

        if(getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter adapter = (InfinitePagerAdapter)getAdapter();
            // allow for 100 back cycles from the beginning
            return adapter.getRealCount() * 100;
        }
        else {
            return 0;
        }
    }
}
