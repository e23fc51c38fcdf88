/*
 * Wraps one calendar cell TextView and gives it the calendar_cell_background drawable when
 * created.
 */
package me.sauce.menstruationcalendarview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import me.sauce.menstruationcalendarview.R;

public class CalendarDayHolder extends RecyclerView.ViewHolder {

	public CalendarDayHolder(TextView v) {
		super(v);
		View cellBackground = v;
		cellBackground.setBackground(v.getResources()
				.getDrawable(R.drawable.calendar_cell_background, null));
	}
}
