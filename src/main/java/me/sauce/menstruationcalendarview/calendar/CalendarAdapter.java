/*
 * Shows one month as a flat list of CalendarDay labels, one plain TextView per grid cell. The
 * constructor fills the list from buildMonth for today's date, and setDays swaps in a new list and
 * redraws every cell.
 */
package me.sauce.menstruationcalendarview.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.sauce.menstruationcalendarview.holder.CalendarDayHolder;
import me.sauce.menstruationcalendarview.model.CalendarDay;
import me.sauce.menstruationcalendarview.utils.CalendarDayBuilder;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarDayHolder> {

	List<CalendarDay> days = new ArrayList<>();

	public CalendarAdapter() {
		// buildMonth always returns 42 cells, which makes six rows in a seven-column grid.
		days = new CalendarDayBuilder().buildMonth(new Date());
	}

	@Override
	public CalendarDayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CalendarDayHolder(new TextView(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(CalendarDayHolder holder, int position) {
		((TextView) holder.itemView).setText(days.get(position).getLabel());
	}

	public void setDays(List<CalendarDay> days) {
		// The caller's list is kept by reference. notifyDataSetChanged rebinds every cell because
		// no per-item change is worked out.
		this.days = days;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return days.size();
	}

	public interface DateSelectionListener {
		void onDateSelected(Date date);
	}
}
