/*
 * Reads the current user's data for today from the local DataRepository: the daily sport record,
 * the sleep record, and sport slots folded into 24 hourly step totals. It also passes the step
 * goal and Bluetooth address through to UserPrefs. Today is formatted as yyyy-MM-dd in the default
 * locale on each call, so a call just after midnight reads the new day. getInstance shares one
 * lazily created instance.
 */
package com.dralaren.warman.main.repository;

import android.util.Log;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepRepository {

    private final DataRepository database;
    private final UserPrefs preferences;
    private final SimpleDateFormat dateFormat;
    private static StepRepository instance;


    private StepRepository(final DataRepository database, final UserPrefs preferences) {

        this.database = database;
        this.preferences = preferences;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public static StepRepository getInstance() {
        if (instance == null) {
            instance = new StepRepository(DataRepository.getInstance(), UserPrefs.getInstance());
        }
        return instance;
    }

    public SportRecord getTodayDailyRecord() {

        String today = dateFormat.format(new Date());
        return database.loadSportRecord(today, preferences.getConsumerId());
    }

    public SleepRecord2 getTodayRecord() {
        String dataKey = dateFormat.format(new Date());
        return database.loadSleepRecord(dataKey, preferences.getConsumerId());
    }

    /**
     * Starts from 24 zeros, so with no slots, or a null list, every hour reads 0.
     */
    public List<Integer> getTodayStepsByHour() {
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            values.add(0);
        }
        String todayDate = dateFormat.format(new Date());
        List<WarmRecord2> all = database.loadSportSlots(todayDate, preferences.getConsumerId());
        if (all != null) {
            for (WarmRecord2 entity : all) {
                String name = entity.getName();
                // The fourth dash-separated part of the name is the slot number, and four
                // consecutive numbers share an hour. For example, a part of "37" gives 37 / 4 = 9,
                // so its level is added to hour 9. A name with fewer than four parts, or a slot of
                // 96 or more, throws.
                List<String> split = Arrays.asList(name.split("-"));
                String s = split.get(3);
                int count = Integer.parseInt(s) / 4;
                int steps = values.get(count);
                // Removing and then reinserting at count keeps the list at 24 entries and replaces
                // that hour's total with the old total plus the entity's level.
                values.remove(count);
                Log.i("zy", "getTodaySport :" + name
                        + ",count:" + count + ",step:" + steps);
                values.add(count, steps + entity.getLevel());
            }
        }
        return values;
    }

    public int getStepGoal() {
        return preferences.getStepGoal();
    }

    public void setStepGoal(int goal) {
        preferences.setStepGoal(goal);
    }

    public String getDeviceAddress() {
        return preferences.getBluetoothAddress();
    }
}
