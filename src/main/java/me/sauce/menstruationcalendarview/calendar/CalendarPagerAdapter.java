/*
 * Supplies a ViewPager with a fixed three pages, each a full-size RecyclerView in a seven-column
 * grid. instantiateItem returns the view itself as the page key, which is why isViewFromObject can
 * compare with ==.
 */
package me.sauce.menstruationcalendarview.calendar;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CalendarPagerAdapter extends PagerAdapter {
	@Override
	@NonNull
	public Object instantiateItem(ViewGroup container, int position) {
		RecyclerView rv = new RecyclerView(container.getContext());
		rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Seven columns match the seven cells per week row that buildMonth produces.
		rv.setLayoutManager(new GridLayoutManager(container.getContext(), 7));
		container.addView(rv);
		return rv;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// Each call installs a new CalendarAdapter built for the current date, so every page that
		// becomes primary shows the same month.
		super.setPrimaryItem(container, position, object);
		((RecyclerView) object).setAdapter(new CalendarAdapter());
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		return view == o;
	}
}
