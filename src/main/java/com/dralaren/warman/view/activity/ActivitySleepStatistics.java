/*
 * Shows one user's sleep statistics as day, week and month bar charts. onCreate picks a male or
 * female layout from the stored sex flag and decides whose data to show: the "folk" intent extra
 * or the logged-in user. loadSleepData then reads that user's TableSleep rows from the warmanDB
 * database. Each row becomes five integers in minutes; these are stored per day, summed per week
 * and month for the charts, and kept as per-night lists that averageToTimeStrings turns into
 * averaged text. The radio group switches the BarLayout between the three data maps, and today's
 * values fill the text views.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.bean.dataBase.TableSleep;
import com.dralaren.warman.utils.CalendarUtil;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;
import com.dralaren.warman.widget.chart.BarLayout;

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

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ActivitySleepStatistics extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener{
    BarLayout barLayout;
    private boolean isMale;
    private List<TableSleep> sleepList;
    private String userId;
    private RadioGroup radioGroup;
    private SimpleDateFormat monthFormat;
    TextView bedTimeView, wakeupTimeView, sleepTimeView, lightSleepView, deepSleepView;
    /**
     * Per-day values keyed "M/d" without zero padding, e.g. month 3 day 7 gives "3/7". Each list
     * holds total, deep and light sleep, bed time and wake time, all in minutes. A later row for
     * the same day replaces an earlier one.
     */
    private HashMap<String, List<Integer>> dayData = new HashMap<>();
    /**
     * Per-month sums keyed by the yyyy/MM format, with five totals in the same order as dayData.
     */
    private HashMap<String, List<Integer>> monthData = new HashMap<>();
    private HashMap<String, List<Integer>> weekData = new HashMap<>();
    HashMap<String, List<String>> dayTimeStrings = new HashMap<>();
    HashMap<String, List<String>> weekTimeStrings = new HashMap<>();
    HashMap<String, List<String>> monthTimeStrings = new HashMap<>();
    /**
     * Every night's list under its week key, kept apart so averages can divide by the number of
     * nights.
     */
    private HashMap<String, List<List<Integer>>> weekSleepRecords = new HashMap<>();
    private HashMap<String, List<List<Integer>>> monthSleepRecords = new HashMap<>();
    List<String> selectedDayStrings = new ArrayList<>();
    /**
     * Chart currently shown: 1 day, 2 week, 3 month, as set in onCheckedChanged. It starts at 1 to
     * match the day data that loadSleepData shows first.
     */
    int viewMode = 1;
    List<String> durationList = new ArrayList<>();
    List<String> deepSleepList = new ArrayList<>();
    List<String> shallowSleepList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPrefs userPrefs = new UserPrefs(this);

        isMale = userPrefs.getBoolean("UserInfo", "sex");

        userId=userPrefs.getUserId();
        if (isMale) {
            setContentView(R.layout.activity_male_sleep_statistics);
            initToolBar(R.id.toolbar_male_sleep, 0);
            getGenderCode();
        }else {
            setContentView(R.layout.activity_sleep_statistics);
            initToolBar(R.id.toolbar_female_sleep, 0);
            initFemaleViews();
        }


        CalendarUtil calendarUtil = new CalendarUtil();
        HashMap<Integer, List<String>> allDatas;
        // When the "folk" extra is present, its value replaces the user id and the date labels
        // start from the Folk/girlfriendCreate preference; otherwise they start from the user's
        // own created value.
        if (this.getIntent().getStringExtra("folk") != null){
            userId = this.getIntent().getStringExtra("folk");
            allDatas = calendarUtil.getDateLabels(this,userPrefs.getString("Folk","girlfriendCreate"));
        }else {
            userId = userPrefs.getUserId();
            allDatas = calendarUtil.getDateLabels(this,userPrefs.getString("UserInfo","created"));
        }
        // The three label lists come from keys 0, 1 and 2 of the map that getDateLabels returns.
        durationList = allDatas.get(0);
        deepSleepList = allDatas.get(1);
        shallowSleepList = allDatas.get(2);

        loadSleepData();
    }

    private void getGenderCode(){
        bedTimeView = ((TextView) findViewById(R.id.tv_male_sleeps_bedTime));
        wakeupTimeView = ((TextView) findViewById(R.id.tv_male_sleeps_wakeupTime));
        sleepTimeView= ((TextView) findViewById(R.id.tv_male_sleeps_Time));
        lightSleepView= ((TextView) findViewById(R.id.tv_male_sleeps_lightSleep));
        deepSleepView= ((TextView) findViewById(R.id.tv_male_sleeps_deepSleep));

        barLayout = (BarLayout) findViewById(R.id.bar_male_sleep);
        radioGroup = (RadioGroup) findViewById(R.id.radio_male_sleep);
    }

    private void initFemaleViews(){
        bedTimeView = ((TextView) findViewById(R.id.sleeps_bedTime));
        wakeupTimeView = ((TextView) findViewById(R.id.sleeps_wakeupTime));
        sleepTimeView= ((TextView) findViewById(R.id.sleeps_Time));
        lightSleepView= ((TextView) findViewById(R.id.sleeps_lightsleep));
        deepSleepView= ((TextView) findViewById(R.id.sleeps_shnleep));
        barLayout = (BarLayout) findViewById(R.id.bar_sleep);
        radioGroup = (RadioGroup) findViewById(R.id.radio_female_sleep);
    }

    private void loadSleepData(){
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        monthFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        // Registered here, after one of the layout methods has found radioGroup; registering it
        // earlier would dereference a null field.
        radioGroup.setOnCheckedChangeListener(ActivitySleepStatistics.this);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();

        //load data from db
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("warmanDB")
                                                                 .setDbUpgradeListener(new DbUpgradeListener(this));
        DbManager dbManager = x.getDb(daoConfig);
        try {
            // On a DbException the error is only printed and sleepList stays null, so the loop is
            // skipped and every chart map stays empty.
            sleepList = dbManager.selector(TableSleep.class).where("consumerId","=",userId).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        //process all the data
        if (sleepList != null) {

            for (TableSleep tableSleep:sleepList){
                String sleepDate = tableSleep.getSleepDate();
                Date date = new Date();
                try {
                    // If the date fails to parse, date keeps the current time, so the row is filed
                    // under today, this week and this month.
                    date = dateformat.parse(sleepDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                gregorianCalendar.setTime(date);
                gregorianCalendar.getFirstDayOfWeek();
                int date1 = gregorianCalendar.get(Calendar.DATE);
                int h = gregorianCalendar.get(Calendar.MONTH) + 1;

                String weekOfYear = CalendarUtil.getWeekKey(date);
                String month = monthFormat.format(gregorianCalendar.getTime());
                String day = h+ "/" + date1;

                List sleepValues = toSleepValues(tableSleep, 1);
                dayData.put(day, sleepValues);
                weekSleepRecords.put(weekOfYear, appendSleepRecord(sleepValues, weekSleepRecords, weekOfYear));
                monthSleepRecords.put(month, appendSleepRecord(sleepValues, monthSleepRecords, month));
                // weekData and monthData each get a freshly built list because sumSleepValues adds
                // into the stored list in place. Passing sleepValues here would also change the
                // dayData entry and the record lists that share it.
                weekData.put(weekOfYear, sumSleepValues(toSleepValues(tableSleep, 1), 0, weekOfYear));
                monthData.put(month, sumSleepValues(toSleepValues(tableSleep, 1), 1, month));
            }
        }
        if (dayTimeStrings != null) {
            dayTimeStrings = dayToTimeStrings(dayData);
        }
        if (weekTimeStrings != null) {
            weekTimeStrings = averageToTimeStrings(weekSleepRecords);
        }
        if (monthTimeStrings != null) {
            monthTimeStrings = averageToTimeStrings(monthSleepRecords);
        }


        barLayout.setData(dayData, isMale);
        barLayout.setOnSelectedDataListen(selectedDataListener);

        // DelayedLoadTask runs 500 ms later on this thread's looper, after the text views below
        // have been filled.
        new Handler().postDelayed(new DelayedLoadTask(this),500L);
        // show today's values
        gregorianCalendar.setTime(new Date());
        // Today's key is built the same way as the day keys above, so a row for today matches even
        // without zero padding.
        String today = gregorianCalendar.get(Calendar.MONTH) + 1 + "/" + gregorianCalendar.get(Calendar.DATE);
        selectedDayStrings = dayTimeStrings.get(today);
        if (selectedDayStrings != null) {
            // Positions follow toSleepValues: 0 total, 1 deep, 2 light, 3 bed time, 4 wake time.
            wakeupTimeView.setText(selectedDayStrings.get(4));
            bedTimeView.setText(selectedDayStrings.get(3));
            sleepTimeView.setText(selectedDayStrings.get(0));
            lightSleepView.setText(selectedDayStrings.get(2));
            deepSleepView.setText(selectedDayStrings.get(1));
        } else {
            // With no row for today, every view shows 00:00.
            wakeupTimeView.setText("00:00");
            bedTimeView.setText("00:00");
            sleepTimeView.setText("00:00");
            lightSleepView.setText("00:00");
            deepSleepView.setText("00:00");
        }
    }

    /**
     * Appends values to the list stored under date and creates that list on first use. The caller
     * puts the returned list back, which for an existing key is the same object.
     */
    private List<List<Integer>> appendSleepRecord(List<Integer> values, HashMap<String, List<List<Integer>>> map, String date) {
        List<List<Integer>> oldList = map.get(date);
        List<List<Integer>> newList;
        if (oldList != null) {
            newList = oldList;
        } else {
            newList = new ArrayList<>();
        }
        newList.add(values);
        return newList;
    }

    /**
     * sum all the sleep vaules
     * @param values sleep values
     * @param i mode of view, 0 by week or 1 by month
     * @param date day
     * @return sum value
     */
    private List<Integer> sumSleepValues(List<Integer> values, int i, String date) {
        List<Integer> oldData = new ArrayList<>();
        switch (i) {
            case 0:
                oldData = weekData.get(date);
                break;
            case 1:
                oldData = monthData.get(date);
                break;
        }
        // An existing sum is updated in place and returned. If the sizes differ it is returned
        // unchanged and values is not counted. Example: a stored [420, …] plus [450, …] becomes
        // [870, …].
        if (oldData != null) {
            if (values.size() == oldData.size()) {
                for (int j=0; j<values.size(); j++) {
                    int value = oldData.get(j);
                    oldData.set(j,values.get(j) + value);
                }
            }
            return oldData;
        }
        return values;
    }

    /**
     * format sleep values
     * @param tableSleep Table query object
     * @param i 0 for the raw strings, 1 for integer values with times in minutes
     * @return list of formatted sleep
     */
    private List toSleepValues(TableSleep tableSleep, int i) {
        List values = new ArrayList();
        String duration = tableSleep.getDuration();
        String deepSleep = tableSleep.getDeepSleep();
        String shallowSleep = tableSleep.getShallowSleep();
        String startTime = tableSleep.getStartTime();
        String endTime = tableSleep.getEndTime();
        switch (i) {
            case 0:
                values.add(0, duration);
                values.add(1, deepSleep);
                values.add(2, shallowSleep);
                values.add(3, startTime);
                values.add(4, endTime);
                break;
            case 1:
                // Integer.valueOf throws NumberFormatException for a non-numeric column, and
                // loadSleepData does not catch it.
                values.add(0, Integer.valueOf(duration));//total sleep is in the position 0
                values.add(1, Integer.valueOf(deepSleep));//deep sleep is in the position 1
                values.add(2, Integer.valueOf(shallowSleep));//light sleep is in the position 2
                values.add(3, timeToMinutes(startTime));//bed time is in the position 3
                values.add(4, timeToMinutes(endTime));//wake up time is in the position 4
                break;
        }
        return values;
    }

    /**
     * transfer time in HH:mm format to minute
     * @param time input time
     * @return minutes
     */
    private int timeToMinutes(String time) {
        // Example: "23:30" gives 23 * 60 + 30 = 1410. A string without a colon throws
        // ArrayIndexOutOfBoundsException.
        String[] split = time.split(":");
        int hTom = Integer.valueOf(split[0]) * 60;
        return hTom + Integer.valueOf(split[1]);
    }

    /**
     * transfer minutes to time in H:m format
     * @param minutes minutes
     * @return time
     */
    private String minutesToTime(int minutes) {
        String hour, minute;
        // Hours of 24 or more wrap once: 1530 minutes is 25 h 30 and gives "1:30". Neither part is
        // zero padded, so 65 gives "1:5".
        if ((minutes / 60) >= 24) {
            hour = String.valueOf(minutes / 60 - 24);
            minute = String.valueOf(minutes % 60);
        }else {
            hour = String.valueOf(minutes / 60);
            minute = String.valueOf(minutes % 60);
        }
        return (hour + ":" + minute);
    }

    /**
     * get the average sleep values of week or month
     */
    private HashMap<String, List<String>> averageToTimeStrings(HashMap<String, List<List<Integer>>> data) {
        HashMap<String, List<String>> timeStrings = new HashMap<>();
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // For each key, the nightly lists are summed position by position and then divided by the
        // number of nights, using integer division.
        for (Map.Entry<String, List<List<Integer>>> entrys:data.entrySet()) {
            List<List<Integer>> value = entrys.getValue();
            List<Integer> valueList = new ArrayList<>();
            List<String> stringList = new ArrayList<>();
            int size = value.size();
            for (List<Integer> integerList:value) {
                if (valueList.size() == 0) {
                    valueList.addAll(integerList);
                }else {
                    for (int i=0; i<integerList.size(); i++) {
                        int value1 = valueList.get(i);
                        // Inserting the sum at i and then removing the old value, now at i+1,
                        // replaces position i without changing the list size.
                        valueList.add(i, integerList.get(i) + value1);
                        valueList.remove(i+1);
                    }
                }
            }
            for (int i=0; i<valueList.size(); i++) {
                // Example: bed times 1380 and 1410 sum to 2790; divided by 2 nights this gives
                // 1395, shown as 23:15.
                int total = valueList.get(i) / size;
                switch (i) {
                    case 3:
                    case 4:
                        // Bed and wake times are formatted as HH:mm through a calendar.
                        // GregorianCalendar is lenient by default, so an hour of 24 or more rolls
                        // into the next day instead of failing.
                        gregorianCalendar.set(Calendar.HOUR_OF_DAY, total / 60);
                        gregorianCalendar.set(Calendar.MINUTE, total % 60);
                        stringList.add(dateformat.format(gregorianCalendar.getTime()));
                        break;
                    default:
                        // Durations fill the sleep_time string resource with hours and minutes;
                        // for example, 450 minutes passes 7 and 30.
                        stringList.add(i,
                                String.format(getResources().getString(R.string.sleep_time), total / 60, total % 60));
                        break;
                }

            }

            timeStrings.put(entrys.getKey(), stringList);
        }
        return timeStrings;
    }

    /**
     * format sleep times
     * @param data raw data
     * @return formatted data
     */
    private HashMap<String, List<String>> dayToTimeStrings(HashMap<String, List<Integer>> data) {
        // Formats each day the same way as averageToTimeStrings, but every day has a single list,
        // so no averaging is done.
        HashMap<String, List<String>> timeStrings = new HashMap<>();
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        for (Map.Entry<String, List<Integer>> entrys:data.entrySet()) {
            List<String> stringList = new ArrayList<>();
            List<Integer> value = entrys.getValue();
            for (int i=0; i<value.size(); i++) {
                int total = value.get(i);
                switch (i) {
                    case 3:
                    case 4:
                        gregorianCalendar.set(Calendar.HOUR_OF_DAY, total / 60);
                        gregorianCalendar.set(Calendar.MINUTE, total % 60);
                        stringList.add(dateformat.format(gregorianCalendar.getTime()));
                        break;
                    default:
                        stringList.add(i,
                                String.format(getResources().getString(R.string.sleep_time), total / 60, total % 60));
                        break;
                }

            }
            timeStrings.put(entrys.getKey(), stringList);
        }

        return timeStrings;
    }

    /**
     * Set by a field initializer, so it is non-null by the time loadSleepData passes it to
     * barLayout.
     */
    private BarLayout.OnSelectedDataListener selectedDataListener = new SleepSelectionListener(this);

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The male and female layouts use different radio ids for the same mode, so each case
        // accepts both ids.
        switch (checkedId) {
            case R.id.bt_male_sleep_day:
            case R.id.bt_sleep_day:
                barLayout.setData(dayData, isMale);
                barLayout.setMode(1, 1);
                viewMode = 1;
                break;
            case R.id.bt_male_sleep_week:
            case R.id.bt_sleep_week:
                barLayout.setData(weekData, isMale);
                barLayout.setMode(2, 1);
                viewMode = 2;
                break;
            case R.id.bt_male_sleep_month:
            case R.id.bt_sleep_mouth:
                barLayout.setData(monthData, isMale);
                barLayout.setMode(3, 1);
                viewMode = 3;
                break;
        }
    }
}
