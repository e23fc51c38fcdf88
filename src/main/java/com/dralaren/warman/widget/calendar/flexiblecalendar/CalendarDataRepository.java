/*
 * Looks up per-day calendar state and cycle settings for the current consumer, backed by
 * DataRepository records and UserPrefs values. A single shared instance is created on first use.
 * One yyyy-MM-dd format is used both to build record query strings and to parse stored strings.
 * The two cycle numbers are read from preferences lazily and refreshed by reloadSettings.
 */
package com.dralaren.warman.widget.calendar.flexiblecalendar;

import android.util.Log;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarDataRepository {
    private static final String LOG_TAG = "CalendarDataRepository";
    private static CalendarDataRepository instance = null;
    /**
     * Built on first call and wired to the DataRepository and UserPrefs singletons.
     */
    public static CalendarDataRepository getInstance() {
        if(instance == null) {
            instance = new CalendarDataRepository(DataRepository.getInstance(), UserPrefs.getInstance());
        }
        return instance;
    }





    private final UserPrefs preferences;
    /**
     * The same pattern serves formatting and parsing, so stored date strings must be in
     * yyyy-MM-dd.
     */
    private final SimpleDateFormat dateFormat;
    private DataRepository dataSource;
    /**
     * Zero marks "not yet loaded from preferences".
     */
    int startDay = 0;
    private Integer endDay = 0;

    private CalendarDataRepository(DataRepository dataSource, UserPrefs pref) {
        this.dataSource = dataSource;
        this.preferences = pref;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    /**
     * month is zero-based as in GregorianCalendar, so 0 is January. The date is formatted to
     * yyyy-MM-dd and looked up together with the consumer id.
     */
    public int getDayState(int year, int month, int date) {
        GregorianCalendar calendarDate = new GregorianCalendar(year, month, date);
        Log.e(LOG_TAG, "getCalendarDate: " + year + month + date);
        CalendarRecord2 calendarRecord = this.dataSource.loadCalendarRecord(dateFormat.format(calendarDate.getTime()), preferences.getConsumerId());
        if(calendarRecord == null) {
            // 20 is returned for a day with no record.
            return 20;
        }

        return calendarRecord.getIsMenstruation();
    }

    /**
     * Returns null when the stored last day cannot be parsed.
     */
    public Date getStoredDate() {
        Date date = null;

        try {
            date = dateFormat.parse(preferences.getLastDay());
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public int getStartWeekDay(){
        // A stored 0 cannot be told apart from "not loaded", so in that case the preference is
        // read again on every call.
        if(startDay == 0){
            startDay = preferences.getCycleCache();

        }
        return  startDay;
    }

    public int getEndWeekDay(){
        if(endDay == 0){
            endDay = preferences.getDurationCache();
        }
        return endDay;
    }
    /**
     * Unlike getStoredDate, a parse failure here returns the current time instead of null.
     */
    public Date parseDate(String dateString) {
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Re-reads both values, for use after the preferences change.
     */
    public void reloadSettings() {
        endDay  = preferences.getDurationCache();
        startDay = preferences.getCycleCache();
    }
}
