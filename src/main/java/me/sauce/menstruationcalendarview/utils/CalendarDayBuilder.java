package me.sauce.menstruationcalendarview.utils;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import me.sauce.menstruationcalendarview.model.CalendarDay;

public class CalendarDayBuilder {

	LruCache<Date, List<CalendarDay>> cache = new LruCache<>(10);

	// Fills a 42-cell (6 x 7) grid; days of the month get state 3, the other cells state 9.
	public List<CalendarDay> buildMonth(Date date) {
		List<CalendarDay> days = new ArrayList<>();

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Moving to the 1st keeps the time of day from the given date.
		calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);

		int month = calendar.get(GregorianCalendar.MONTH);
		// Leading cells run from the start of the week holding the first of the month up to it;
		// when the month starts on the first day of the week, none are added.
		GregorianCalendar betweenMonths = (GregorianCalendar) calendar.clone();
		betweenMonths.add(GregorianCalendar.DAY_OF_MONTH,
				-((calendar.get(GregorianCalendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
		while (betweenMonths.before(calendar)) {
			days.add(new CalendarDay(9,
					String.valueOf(betweenMonths.get(GregorianCalendar.DAY_OF_MONTH)),
					betweenMonths.getTime()));
			betweenMonths.add(GregorianCalendar.DAY_OF_MONTH, 1);
		}

		while (calendar.get(GregorianCalendar.MONTH) == month) {
			days.add(new CalendarDay(3,
					String.valueOf(calendar.get(GregorianCalendar.DAY_OF_MONTH)),
					calendar.getTime()));
			calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
		}

		// Pads to 42 cells; e.g. a 30-day month with no leading cells gets 12 trailing cells.
		// Nothing is added once the list holds 42 or more.
		while (days.size() < 42) {
			days.add(new CalendarDay(9,
					String.valueOf(calendar.get(GregorianCalendar.DAY_OF_MONTH)),
					calendar.getTime()));
			calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
		}

		return days;
	}
}
