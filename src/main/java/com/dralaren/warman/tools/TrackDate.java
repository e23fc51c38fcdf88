/*
 * Builds day, week and month label lists running from the current period back to the "created"
 * date in the UserInfo preferences. createMap derives a day count and a month count from that
 * date, then calls the three builders, resetting the shared calendar to now before each because
 * every builder moves it backward.
 */
package com.dralaren.warman.tools;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class TrackDate {

	// returns the Monday-to-Sunday range of the given date's week as "MM/dd-MM/dd"
	public static String getWeek(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		String beginDate;
		String endDate;
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		beginDate = format.format(c.getTime());
		// Calendar.MONDAY is 2, so this sets 8; six days past Monday lands on the Sunday that
		// closes the same week.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
		endDate = format.format(c.getTime());

		return beginDate + "-" + endDate;
	}
	public HashMap<Integer, ArrayList<String>> createMap(Context context) {
		HashMap<Integer, ArrayList<String>> createMap = new HashMap<Integer, ArrayList<String>>();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();

		ArrayList<String> createDayDate;
		ArrayList<String> createWeekDate;
		ArrayList<String> createMonthDate;
		Date nowTime = new Date(System.currentTimeMillis());
		GregorianCalendar nowTimeCal = new GregorianCalendar();
		nowTimeCal.setTime(nowTime);
		int dayCount = between(nowTimeCal, sph.loadData(context,SharedPreferencesHelp.Utils.UserInfo,"created"));
		int monthCount = betweenMonth(nowTimeCal, sph.loadData(context,SharedPreferencesHelp.Utils.UserInfo,"created"));
		createDayDate = createDayList(nowTimeCal, dayCount);
		nowTimeCal.setTime(nowTime);
		createWeekDate = createWeekList(nowTimeCal, dayCount);
		nowTimeCal.setTime(nowTime);
		createMonthDate = createMonthList(nowTimeCal, monthCount);
		// keys: 0 = day, 1 = week, 2 = month
		createMap.put(0, createDayDate);
		createMap.put(1, createWeekDate);
		createMap.put(2, createMonthDate);
		return createMap;
	}
	// a missing or unreadable "created" date counts as today, here and in betweenMonth
	private int between(GregorianCalendar nowTimeCal, String createData) {		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date2 = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		try {
			date2 = simpleDateFormat.parse(createData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(date2);
		// Whole days, truncated: the parsed date is midnight while now carries the time of day, so
		// a creation two midnights back with now at 15:00 gives 63 hours and a count of 2.
		return (int) ((nowTimeCal.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
	}

	private int betweenMonth(GregorianCalendar calendar,
			String createData) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date2 = new Date();
		int count;
		GregorianCalendar calendar1 = new GregorianCalendar();
		try {
			date2 = simpleDateFormat.parse(createData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar1.setTime(date2);
		// Counts month boundaries, ignoring days: now in March, created in November of the
		// previous year, gives 12 + (2 - 10) = 4.
		count = (calendar.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR))
				* 12
				+ (calendar.get(Calendar.MONTH) - calendar1.get(Calendar.MONTH));
		return count;
	}

	private ArrayList<String> createDayList(GregorianCalendar calendar,
			int dayCount) {
		ArrayList<String> tmpList = new ArrayList<String>();
		tmpList.clear();
		// Runs dayCount + 1 times, so dayCount 2 gives today, yesterday and the day before as
		// "M/d", month plus one because Calendar.MONTH starts at 0; a negative count yields an
		// empty list.
		for (int i = 0; Math.abs(i) <= dayCount; i--) {
			if (i != 0)
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			tmpList.add(Math.abs(i),
					(calendar.get(calendar.MONTH) + 1) + "/"
							+ calendar.get(Calendar.DAY_OF_MONTH));
		}
		return tmpList;
	}

	private ArrayList<String> createWeekList(GregorianCalendar calendar,
			int dayCount) {
		ArrayList<String> tmpList = new ArrayList<String>();
		// monthCount here holds a week count: dayCount 10 gives 2 entries, the current and
		// previous week, and any count from 0 to 6 gives 1.
		int monthCount = dayCount / 7 + 1;
		for (int i = 0; Math.abs(i) < monthCount; i--) {
			if (i != 0)
				calendar.add(Calendar.WEEK_OF_YEAR, -1);
			tmpList.add(Math.abs(i), getWeek(calendar.getTime()));
		}
		return tmpList;
	}

	private ArrayList<String> createMonthList(GregorianCalendar calendar,
			int monthCount) {
		// calendarTmp is the caller's calendar, not a copy, so the month steps below move it too;
		// monthCount 4 gives five "yyyy/M" labels.
		GregorianCalendar calendarTmp = calendar;
		ArrayList<String> tmpList = new ArrayList<String>();
		for (int i = 0; Math.abs(i) <= monthCount; i--) {
			if (i != 0)
				calendarTmp.add(Calendar.MONTH, -1);
			tmpList.add(Math.abs(i),
					calendarTmp.get(Calendar.YEAR) + "/"
							+ (calendarTmp.get(Calendar.MONTH) + 1));
		}
		return tmpList;
	}
}
