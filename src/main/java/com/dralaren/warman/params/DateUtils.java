/*
 * Keeps a process-wide running day counter and logs the stored calendar state of every day in a
 * month. Both logMonthStatus and isMonthFullDay build a Calendar from the year, a 1-12 month and a
 * day, take that month's actual length, and ask CalendarDataRepository for the state of days 1
 * through that length; main runs the first one.
 */
package com.dralaren.warman.params;

import android.util.Log;

import com.dralaren.warman.widget.calendar.flexiblecalendar.CalendarDataRepository;

import java.util.Calendar;

public class DateUtils {

    /**
     * Static, so it is shared by every caller, and it starts at 0; getMenstrualDayCount is an
     * instance method but reads this shared value.
     */
    private static int menstrualDayCount = 0;

    public static void addMenstrualDayCount(int day) {
        menstrualDayCount += day;
        Log.i("", "Utiltool addMenstrualDayCount menstrualDayCount : " + menstrualDayCount);
    }

    public int getMenstrualDayCount() {
        return menstrualDayCount;
    }

    /**
     * 设定month 1-12，year和day是真实日期
     */
    public static void logMonthStatus(int year, int month, int day) {
        // A day of 0 or below becomes 1 so the date stays inside the month; the day does not
        // change the month length that is read below.
        if (day <= 0) {
            day = 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month 1-12 maps to 0-11; for example, month 2 in a
        // leap year gives a count of 29.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 得到一个月最大的天数
        Log.i("", "zy getMonthFullDay count : "+ count);
        // i runs from 0 to count-1 and the day passed is i+1, so days 1 through count are queried.
        for (int i = 0; i <= count - 1; i++)
        {
            CalendarDataRepository dataRepository = CalendarDataRepository.getInstance();
            Log.i("","zy getMonthFullDay status : "+ month + "-"+ (i+1) +"," + dataRepository.getDayState(year, month, i +1));
        }
    }

    /**
     * 设定month 1-12，year和day是真实日期；只输出日志，始终返回false
     */
    public static boolean isMonthFullDay(int year, int month, int day) {
        if (day <= 0) {
            day = 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 得到一个月最大的天数
        Log.i("zy", "getMonthFullDay count : "+ count);
        // Same walk as logMonthStatus; no day state affects the return value.
        for (int i = 0; i <= count - 1; i++)
        {
            CalendarDataRepository dataRepository = CalendarDataRepository.getInstance();
            Log.i("zy","zy getMonthFullDay status : "+ month + "-"+ (i+1) +"," + dataRepository.getDayState(year, month, i +1));
        }
        return false;
    }

    public static void main(String[] args) {
        System.out.print("zy------------------------");
        logMonthStatus(2017, 7, 1);
    }

}
