/*
 * Groups one user's sleep records by day, week and month for charts and detail text. loadRecords
 * fetches the records and turns each into five integers. It keeps one list per day key and
 * averages the lists of each week range and month. It stores the three maps in statsPages and
 * their formatted strings in detailPages. Day labels are built lazily from the creation date of
 * either the own or the folk account. getDayDetail looks a label up as a key. The model is shared
 * through getInstance, so loaded data is seen by every later caller.
 */
package com.dralaren.warman.statistics.model;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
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

public class SleepDataModel {

    /**
     * 统计逻辑
     * <p>
     * 日: 一天的数据
     * 周：七天的平均数据
     * 月: 一个月的平均数据
     */

    private List<List<String>> dayLabels = new ArrayList<>();

    /**
     * Index 0 holds per-day values, 1 holds week averages and 2 holds month averages. Each value
     * list is [duration, deepSleep, score, onset minutes, wake minutes].
     */
    private ArrayList<Map<String, List<Integer>>> statsPages = new ArrayList<>();

    /**
     * Same indices and keys as statsPages. Positions 3 and 4 are held as HH:mm, and every other
     * position as an hours-and-minutes text.
     */
    private ArrayList<Map<String, List<String>>> detailPages = new ArrayList<>();

    private final DataRepository dataManager;
    private final UserPrefs userManager;

    public SleepDataModel(DataRepository dataManager, UserPrefs userManager) {
        this.dataManager = dataManager;
        this.userManager = userManager;
    }

    private static SleepDataModel instance;

    /**
     * Built on the first call from the repository and user preference singletons. Later calls
     * return the same model and its loaded pages.
     */
    public static SleepDataModel getInstance() {
        if (instance == null) {
            instance = new SleepDataModel(DataRepository.getInstance(), UserPrefs.getInstance());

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

    public List<String> getDayLabels(int state, boolean dataOfOwn) {
        String firstLogin;
        if (dataOfOwn) {
            firstLogin = userManager.getCreated();
        } else {
            firstLogin = userManager.getFolkCreated();
        }
        // The labels are built on the first call after loadRecords and reused afterwards.
        if (dayLabels.size() == 0)
            dayLabels = DateUtils.getDateLabels(firstLogin);

        return dayLabels.get(state);
    }

    /**
     * Returns null until getDayLabels has run after loadRecords, because dayLabels stays empty
     * until then. It also returns null when no record produced that label as a key.
     */
    public List<String> getDayDetail(int state, int indexOfPage) {
        if (dayLabels.size() == 0) {
            return null;
        }
        String key = dayLabels.get(state).get(indexOfPage);
        return detailPages.get(state).get(key);
    }

    /**
     * Returns null only before the first loadRecords. After a load, all three pages exist, even if
     * there were no records.
     */
    public Map<String, List<Integer>> getPageStats(int state) {
        if (statsPages.size() == 0) {
            return null;
        }
        return statsPages.get(state);
    }

    public void loadRecords(String consumerId) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        List<SleepRecord2> records = dataManager.loadSleepRecords(consumerId);
        dayLabels.clear();
        statsPages.clear();
        detailPages.clear();

        Calendar calendar = new GregorianCalendar();
        HashMap<String, List<Integer>> statsPage0 = new HashMap<>();
        HashMap<String, List<List<Integer>>> statsPage1 = new HashMap<>();
        HashMap<String, List<List<Integer>>> statsPage2 = new HashMap<>();
        HashMap<String, Date> dayDates = new HashMap<>();

        for (SleepRecord2 record : records) {
            // The getUserId string is parsed as yyyy-MM-dd. If parsing fails, date keeps the
            // current time, so the record is counted under today's keys.
            String dateStr = record.getUserId();
            Date date = new Date();
            try {
                date = dayFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // The day key has no year, so for example month 3 day 5 of two different years share
            // "3/5", and the rule below keeps the later one.
            String key0 = (calendar.get(Calendar.MONTH) + 1) + "/" + dayOfMonth;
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
        Map<String, List<Integer>> statsPageMap1 = averageMap(statsPage1);
        Map<String, List<Integer>> statsPageMap2 = averageMap(statsPage2);

        statsPages.add(statsPage0);
        statsPages.add(statsPageMap1);
        statsPages.add(statsPageMap2);

        Map<String, List<String>> detailMap0 = formatDurations(statsPage0);
        Map<String, List<String>> detailMap1 = formatDurations(statsPageMap1);
        Map<String, List<String>> detailMap2 = formatDurations(statsPageMap2);
        detailPages.add(detailMap0);
        detailPages.add(detailMap1);
        detailPages.add(detailMap2);

    }

    private Map<String, List<Integer>> averageMap(HashMap<String, List<List<Integer>>> statsPage) {
        HashMap<String, List<Integer>> map = new HashMap<>();
        for (Map.Entry<String, List<List<Integer>>> entry : statsPage.entrySet()) {
            List<List<Integer>> value = entry.getValue();
            map.put(entry.getKey(), average(value));
        }
        return map;
    }

    /**
     * Averages each of the five positions across the lists with integer division, which truncates.
     * For example, durations 400 and 451 give 425.
     */
    private List<Integer> average(List<List<Integer>> value) {
        ArrayList<Integer> list = new ArrayList<>();
        int size = value.size();
        int totalDuration = 0;
        int totalDeepSleep = 0;
        int totalScore = 0;
        int totalOnsetTime = 0;
        int totalOffsetTime = 0;

        for (List<Integer> values : value) {
            totalDuration += values.get(0);
            totalDeepSleep += values.get(1);
            totalScore += values.get(2);
            // Onset minutes before 720 (noon) count as the next day, so times around midnight
            // average correctly. For example, 23:00 (1380) and 01:00 (60 to 1500) sum to 2880,
            // which divided by 2 is 1440, and modulo 1440 gives 0, which is 00:00. Wake minutes
            // are averaged as they are.
            totalOnsetTime += values.get(3) < 720 ? values.get(3) + 1440 : values.get(3);
            totalOffsetTime += values.get(4);
        }

        list.add(totalDuration / size);
        list.add(totalDeepSleep / size);
        list.add(totalScore / size);
        list.add(totalOnsetTime / size % 1440);
        list.add(totalOffsetTime / size);

        return list;
    }

    private List<Integer> toValues(SleepRecord2 data) {
        ArrayList<Integer> list = new ArrayList<>();
        //duration 睡眠时长
        int duration = data.getDuration();
        //deepSleep 睡眠质量
        int deepSleep = data.getQuality();
        //score 睡眠分值
        int score = data.getScore();
        //入睡时间
        int startTime = toMinutes(data.getType());
        //醒来时间
        int endTime = toMinutes(data.getRemark());

        list.add(0, duration);//分钟数
        list.add(1, deepSleep);
        list.add(2, score);
        list.add(3, startTime);//分钟数
        list.add(4, endTime);//分钟数
        return list;
    }

    /**
     * Turns "H:mm" text into minutes after midnight, so "23:15" gives 1395. Text without a colon
     * or with non-numeric parts throws.
     */
    private int toMinutes(String time) {
        String[] src = time.split(":");
        return Integer.valueOf(src[0]) * 60 + Integer.valueOf(src[1]);
    }

    /**
     * 格式化数据
     */
    private Map<String, List<String>> formatDurations(Map<String, List<Integer>> statsPage) {
        // One calendar is reused, and only hour and minute are set, because the pattern prints
        // nothing else. Other positions become hours and minutes, so 450 gives 7小时30分钟.
        HashMap<String, List<String>> map = new HashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        GregorianCalendar calendar = new GregorianCalendar();
        String result;

        for (Map.Entry<String, List<Integer>> entry : statsPage.entrySet()) {
            List<String> list = new ArrayList<>();
            List<Integer> datas = entry.getValue();

            for (int i = 0; i < datas.size(); i++) {
                int data = datas.get(i);
                switch (i) {
                    case 3://入睡时间
                    case 4://醒来时间
                        calendar.set(Calendar.HOUR_OF_DAY, data / 60);
                        calendar.set(Calendar.MINUTE, data % 60);
                        list.add(simpleDateFormat.format(calendar.getTime()));
                        break;
                    default:
                        result = String.format("%1$d小时%2$d分钟", data / 60, data % 60);
                        list.add(i, result);
                }
            }
            map.put(entry.getKey(), list);
        }

        return map;
    }
}
