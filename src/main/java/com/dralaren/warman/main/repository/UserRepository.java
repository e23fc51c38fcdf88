/*
 * Gives the calendar screens access to the current user's day records in the local DataRepository
 * and to cycle settings in UserPrefs: the last period day, cycle length and period duration.
 * Records are looked up by a date key plus the consumer id, which is read from UserPrefs on each
 * call. getPreviousPeriodStart and its text twin both pick the second period-start record after
 * sorting. getInstance shares one lazily created instance.
 */
package com.dralaren.warman.main.repository;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.utils.DateUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class UserRepository {

    private static UserRepository instance;

    private final DataRepository database;
    private final UserPrefs preferences;

    private UserRepository(DataRepository database, UserPrefs preferences) {

        this.database = database;
        this.preferences = preferences;
    }

    public static UserRepository getInstance() {

        if (instance == null) {
            instance = new UserRepository(DataRepository.getInstance(), UserPrefs.getInstance());
        }
        return instance;
    }

    public CalendarRecord2 getRecord(String dataKey) {

        // A null key returns null without querying the database.
        if (dataKey == null) {
            return null;
        }
        return database.loadCalendarRecord(dataKey, preferences.getConsumerId());
    }

    public void saveRecord(CalendarRecord2 entity) {

        // Overwrites whatever consumer id and update flag the caller set, changing the passed
        // entity in place.
        entity.setConsumerId(preferences.getConsumerId());
        entity.setUpdate(false);
        database.saveCalendarRecord(entity);
    }

    public String getLastDay() {

        return preferences.getLastDay();
    }

    public int getCycleCache() {

        return preferences.getCycleCache();
    }

    public int getDurationCache() {

        return preferences.getDurationCache();
    }

    public void setDurationCache(final int duration) {
        preferences.setDurationCache(duration);
    }

    public void setCycleCache(final int cycle) {
        // The sign is dropped and large values are ignored. A cycle of -28 is stored as 28, while
        // 50 or more leaves the previous cached value unchanged.
        int days = Math.abs(cycle);
        if(days < 50){
            preferences.setCycleCache(days);
        }
    }

    public void setLastDay(final String lastDay) {
        preferences.setLastDay(lastDay);
    }

    public List<CalendarRecord2> getPeriodStarts() {
        return database.loadPeriodStarts(preferences.getConsumerId());
    }

    public Date getPreviousPeriodStart() {
        List<CalendarRecord2> entities = database.loadPeriodStarts(preferences.getConsumerId());
        // At least three records are needed, so two records return null. The list is sorted in
        // place by CalendarRecord2's natural order before index 1 is taken.
        if (entities != null && entities.size() > 2) {
            Collections.sort(entities);
            CalendarRecord2 record = entities.get(1);
            return DateUtils.parseDate(record.getDate());
        }
        return null;
    }

    /**
     * Same selection as getPreviousPeriodStart but returns the raw date string; keep both in step.
     */
    public String getPreviousPeriodStartText() {
        List<CalendarRecord2> entities = database.loadPeriodStarts(preferences.getConsumerId());
        if (entities != null && entities.size() > 2) {
            Collections.sort(entities);
            CalendarRecord2 record = entities.get(1);
            return record.getDate();
        }
        return null;
    }
}
