/*
 * Groups one user's sport records by day, week and month for charts. loadRecords fetches the
 * records and turns each into four integers. It keeps one list per day key and averages the lists
 * of each week range and month. The three maps go into statsPages. Day labels are built lazily
 * from the creation date of either the own or the folk account. getDayStats looks a label up as a
 * key in its period's map. The model is shared through getInstance, so loaded data is seen by
 * every later caller.
 */
package com.dralaren.warman.statistics.model;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SportDataModel {

    /**
     * 统计逻辑
     *
     * 日: 一天的数据
     * 周：七天的平均数据
     * 月: 一个月的平均数据
     */

    private List<List<String>> dayLabels = new ArrayList<>();

    /**
     * Index 0 holds per-day values, 1 holds week averages and 2 holds month averages. Each value
     * list is [steps, calories, distance, duration].
     */
    private ArrayList<Map<String, List<Integer>>> statsPages = new ArrayList<>();

    private final DataRepository dataManager;
    private final UserPrefs userManager;

    public SportDataModel(DataRepository dataManager, UserPrefs userManager) {
        this.dataManager = dataManager;
        this.userManager = userManager;
    }

    private static SportDataModel instance;

    /**
     * Built on the first call from the repository and user preference singletons. Later calls
     * return the same model and its loaded pages.
     */
    public static SportDataModel getInstance() {
        if (instance == null) {
            instance = new SportDataModel(DataRepository.getInstance(), UserPrefs.getInstance());

        }
        return instance;
    }

    /**
     * Returns the own consumer id when dataOfOwn is true, and the folk consumer id otherwise.
     */
    public String getGoalText(boolean dataOfOwn) {
        if (dataOfOwn) {
            return userManager.getConsumerId();
        }
        return userManager.getFolkConsumerId();
    }

    public List<String> getDayLabels(int position, boolean dataOfOwn) {
        String firstLogin;
        if (dataOfOwn) {
            firstLogin = userManager.getCreated();
        } else {
            firstLogin = userManager.getFolkCreated();
        }
        // The labels are built on the first call after loadRecords and reused afterwards.
        if (dayLabels.size() == 0)
            dayLabels = DateUtils.getDateLabels(firstLogin);

        return dayLabels.get(position);
    }

    /**
     * Returns null only before the first loadRecords. After a load, all three pages exist, even if
     * there were no records.
     */
    public Map<String, List<Integer>> getPageStats(int position) {
        if (statsPages.size() == 0) {
            return null;
        }
        return statsPages.get(position);
    }

    /**
     * getDayLabels for the same position must have run since loadRecords, because dayLabels is
     * empty until then and the label lookup would throw. Returns null when no record produced that
     * label as a key.
     */
    public List<Integer> getDayStats(int indexOfPage, int position) {
        if (statsPages.size() == 0) {
            return null;
        }
        return statsPages.get(position).get(dayLabels.get(position).get(indexOfPage));
    }

    /**
     *
     * @param consumerId 用户id
     */
    public void loadRecords(String consumerId) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        List<SportRecord> records = dataManager.loadSportRecords(consumerId);
        // Labels are cleared along with the pages, so the next getDayLabels rebuilds them from the
        // current account.
        dayLabels.clear();
        statsPages.clear();

        Calendar calendar = new GregorianCalendar();
        HashMap<String, List<Integer>> statsPage0 = new HashMap<>();
        HashMap<String, List<List<Integer>>> statsPage1 = new HashMap<>();
        HashMap<String, List<List<Integer>>> statsPage2 = new HashMap<>();
        HashMap<String, Date> dayDates = new HashMap<>();

        for (SportRecord record : records) {
            // The getId string is parsed as yyyy-MM-dd. If parsing fails, date keeps the current
            // time, so the record is counted under today's keys.
            String dateStr = record.getId();
            Date date = new Date();
            try {
                date = dayFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            // The day key has no year, so for example month 3 day 5 of two different years share
            // "3/5", and the rule below keeps the later one.
            String key0 = (month + 1) + "/" + dayOfMonth;
            String key1 = DateUtils.getWeekRange(date);
            String key2 = monthFormat.format(calendar.getTime());
            List<Integer> values = toValues(record);
            // Of the records with the same day key, the one with the latest date is kept. Week and
            // month lists keep every record.
            if (dayDates.get(key0) == null || !dayDates.get(key0).after(date)) {
                dayDates.put(key0, date);
                statsPage0.put(key0, values);
            }
            if (statsPage1.get(key1) != null) {
                statsPage1.get(key1).add(values);
            } else {
                List<List<Integer>> list = new ArrayList<>();
                list.add(values);
                statsPage1.put(key1, list);
            }
            if (statsPage2.get(key2) != null) {
                statsPage2.get(key2).add(values);
            } else {
                List<List<Integer>> list = new ArrayList<>();
                list.add(values);
                statsPage2.put(key2, list);
            }
        }

        // Each list here starts with one element, so averaging never divides by zero.
        Map<String, List<Integer>> statsPageMap1 = average(statsPage1);
        Map<String, List<Integer>> statsPageMap2 = average(statsPage2);

        statsPages.add(statsPage0);
        statsPages.add(statsPageMap1);
        statsPages.add(statsPageMap2);

    }

    /**
     * Maps every week or month key to the position-wise average of its value lists.
     */
    private Map<String, List<Integer>> average(Map<String, List<List<Integer>>> statsPage) {
        HashMap<String, List<Integer>> map = new HashMap<>();
        for (Map.Entry<String, List<List<Integer>>> entry : statsPage.entrySet()) {
            List<List<Integer>> value = entry.getValue();
            map.put(entry.getKey(), average(value));
        }
        return map;
    }

    /**
     * Sums each position 0 to 3 across the lists and divides by their count with truncating
     * integer division. The output keeps the input order, so steps of 1000 and 1501 average to
     * 1250 at position 0.
     */
    private List<Integer> average(List<List<Integer>> value) {
        ArrayList<Integer> list = new ArrayList<>();
        int size = value.size();
        int totalCalory = 0;
        int totalTimes = 0;
        int totalSteps = 0;
        int totalDistance = 0;

        for (List<Integer> values : value) {
            totalCalory += values.get(0);
            totalTimes += values.get(1);
            totalSteps += values.get(2);
            totalDistance += values.get(3);
        }

        list.add(totalCalory / size);
        list.add(totalTimes / size);
        list.add(totalSteps / size);
        list.add(totalDistance / size);

        return list;
    }

    private List<Integer> toValues(SportRecord data) {
        ArrayList<Integer> list = new ArrayList<>();
        // The order here sets the indices that average and the presenter read: 0 steps, 1
        // calories, 2 distance, 3 duration.
        list.add(data.getSteps());
        list.add(data.getCalories());
        list.add(data.getDistance());
        list.add(data.getDuration());
        return list;
    }

}
