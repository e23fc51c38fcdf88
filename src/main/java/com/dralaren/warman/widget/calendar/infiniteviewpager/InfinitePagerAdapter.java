package com.dralaren.warman.widget.calendar.infiniteviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter whose pages repeat its real items, so InfiniteViewPager can map a page onto an item.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {
    public abstract int getRealCount();
}
