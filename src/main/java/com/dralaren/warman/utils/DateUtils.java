/*
 * Builds display date strings and the label lists behind day, week and month views. getDateLabels
 * parses a yyyy-MM-dd start date and counts whole days and calendar months from now. It then walks
 * one GregorianCalendar backwards through getRecentDays, getRecentWeeks and getRecentMonths,
 * resetting it to now before each walk. The other methods format or shift single values, each with
 * its own formatter except parseDate.
 */
package com.dralaren.warman.utils;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 返回日期的工具类
 */
public class DateUtils {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 获取今天的日期
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 返回日期所在的星期时间段
     */
    public static String getWeekRange(Date date) {
        // Formats the Monday-to-Sunday week that contains date as "MM/dd-MM/dd", with month and
        // day zero-padded.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.getDefault());
        Calendar calendar = new GregorianCalendar();
        //设置每周开始的第一天为星期一
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        //本周的第一天
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // The start must be formatted here, before DAY_OF_WEEK is set again, because the calendar
        // holds only one moment.
        String start = sdf.format(calendar.getTime());
        //本周的最后一天
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 6);
        return start + "-" + sdf.format(calendar.getTime());
    }

    /**
     * 获取最近的日、周、月标签
     */
    public static List<List<String>> getDateLabels(String createdDate) {
        // createdDate must not be null. An empty string stands for today, so days is 0, months is
        // 1 and each list holds one label.
        if (createdDate.isEmpty()) {
            createdDate = DateUtils.formatDate(new Date());
        }
        List<List<String>> labels = new ArrayList<>();
        Date today = new Date(System.currentTimeMillis());
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(today);

        int days = getDaysBetween(calendar, createdDate);
        int months = getMonthsBetween(calendar, createdDate);

        List<String> dayLabels = getRecentDays(calendar, days);

        // Each getRecent walk leaves the calendar on its oldest label, so it is reset to now
        // before the next walk starts.
        calendar.setTime(today);
        List<String> weekLabels = getRecentWeeks(calendar, days);

        calendar.setTime(today);
        List<String> monthLabels = getRecentMonths(calendar, months);

        // The outer list's order is fixed: index 0 holds days, 1 weeks and 2 months, and each
        // inner list runs newest first.
        labels.add(dayLabels);
        labels.add(weekLabels);
        labels.add(monthLabels);
        return labels;
    }

    /**
     * 日历走到指定日期的日期数
     */
    public static int getDaysBetween(GregorianCalendar calendar, String formerDateStr) {
        // Parses formerDateStr as local midnight and returns whole days from it to calendar,
        // truncated toward zero. For example, a start three days ago with now at 10:00 is a gap of
        // 3 days 10 hours, which gives 3. A parse failure leaves date at now and gives 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        GregorianCalendar ago = new GregorianCalendar();
        Date date = new Date();
        try {
            date = format.parse(formerDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ago.setTime(date);
        int days = (int) ((calendar.getTimeInMillis() - ago.getTimeInMillis()) / (24 * 60 * 60 * 1000));
        return days;
    }

    /**
     * 相差天数
     */
    public static int getDaysBetweenCalendars(GregorianCalendar calendarAvailable, GregorianCalendar ago) {
        int days = (int) ((calendarAvailable.getTimeInMillis() - ago.getTimeInMillis()) / (24 * 60 * 60 * 1000));
        return days;
    }

    /**
     * This is an instance method, so it needs a DateUtils object. It returns the unsigned
     * whole-day gap, so argument order does not matter.
     */
    public int getDaysBetweenDates(Date date1, Date date2) {
        final int MILLISECONDS_IN_ONE_DAY = 24 * 60 * 60 * 1000;

        return (int) Math.abs((date1.getTime() - date2.getTime()) / MILLISECONDS_IN_ONE_DAY);
    }

    /**
     * 日历走到指定日期的月份数
     */
    private static int getMonthsBetween(GregorianCalendar calendar, String formerDateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        GregorianCalendar ago = new GregorianCalendar();
        Date date = new Date();
        try {
            date = format.parse(formerDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ago.setTime(date);
        // Only year and month fields count, not days. Created last November with now in February
        // gives 12 + 1 - 10 + 1 = 4, the creation month included.
        int months = (calendar.get(Calendar.YEAR) - ago.get(Calendar.YEAR)) * 12 + calendar.get(Calendar.MONTH) - ago.get(Calendar.MONTH) + 1;
        // months is 0 only when the parsed date falls in the month after the calendar's, and it is
        // then raised to 1. Dates further ahead stay negative and give getRecentMonths an empty
        // list.
        if (months == 0) {
            months = 1;
        }
        return months;
    }

    /**
     * 获取最近若干天的日期
     */
    private static List<String> getRecentDays(GregorianCalendar calendar, int days) {
        // Yields days + 1 labels in unpadded "M/d" form, today first. i counts down, so
        // Math.abs(i) is both the step count and the next list index. A negative days yields an
        // empty list.
        List<String> dayLabels = new ArrayList<>();
        dayLabels.clear();
        for (int i = 0; Math.abs(i) <= days; i--) {
            if (i != 0) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            dayLabels.add(Math.abs(i), (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
        }
        return dayLabels;
    }

    /**
     * 获取最近周的日期
     */
    private static List<String> getRecentWeeks(GregorianCalendar calendar, float days) {
        List<String> weekLabels = new ArrayList<>();
        // weeks counts the Monday-based week boundaries between the start day and today, and
        // the loop's <= adds the current week.
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int weeks = (int) ((days + 6 - dayOfWeek) / 7);
        for (int i = 0; Math.abs(i) <= weeks; i--) {
            if (i != 0) {
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
            }
            weekLabels.add(Math.abs(i), getWeekRange(calendar.getTime()));
        }
        return weekLabels;
    }

    /**
     * 获取最近月的日期
     */
    private static List<String> getRecentMonths(GregorianCalendar calendar, int months) {
        List<String> monthNames = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        // The loop uses < rather than <=, so exactly months labels come out as "yyyy/MM", current
        // month first; getMonthsBetween already counts the start month.
        for (int i = 0; Math.abs(i) < months; i--) {
            if (i != 0) {
                calendar.add(Calendar.MONTH, -1);
            }
            monthNames.add(format.format(calendar.getTime()));
        }
        return monthNames;
    }

    public static String formatCalendar(GregorianCalendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public static String formatDate(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public static String formatTime(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 获取推迟 timeOffset 分钟后的时间
     */
    public static String formatTimeOffset(Date date, int timeOffset) {
        // Only HH:mm is shown, so results wrap past midnight.
        long time = date.getTime() + timeOffset * 60000L;
        date = new Date(time);
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);

    }

    public static String formatYmd(int year, int month, int day) {
        // Takes a 1-based month and subtracts 1 for GregorianCalendar's 0-based field.
        // Out-of-range values roll over leniently, so month 13 means January of the next year.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 在特定时间上减去一段时间
     */
    public static String subtractMinutes(String time, int minutesToSubtract) {
        // 定义时间的格式，指定为小时和分钟
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // 获取时间对象
        Date date = new Date();
        try {
            date = timeFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Subtraction can cross midnight, and the output then wraps: "00:10" minus 20 gives
        // "23:50". A negative amount adds minutes.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // 分钟减去 minutesToSubtract
        calendar.add(Calendar.MINUTE, -minutesToSubtract);

        // 获取新的时间字符串
        String newTime = timeFormat.format(calendar.getTime());
        return newTime;
    }

    /**
     * time的单位是分钟,将分钟的int值转换成"HH:mm"
     *
     * @return 字符串格式为"HH:mm"
     */
    public static String formatMinutes(int time) {
        // No wrap at 24 hours: 125 gives "02:05", and 1500 gives "25:00".
        int hour = time / 60;
        int minute = time % 60;
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append(String.format("%2d", hour).replace(" ", "0")).append(":")
                .append(String.format("%2d", minute).replace(" ", "0"));
        return sb.toString();
    }

    /**
     * 根据日期字符串返回Date对象
     */
    public static Date parseDate(String dateString) {
        // Parsing stops after the date, so trailing text is ignored. A failure prints the stack
        // trace and returns null.
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
