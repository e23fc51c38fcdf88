/*
 * Shows sleep statistics as a bar chart with day, week and month views and fills five text fields
 * for the bar the user selects. initDate loads every TableSleep row from the "warmanDB" database
 * once, keeps the latest record per calendar day, and sums all records into per-week and per-month
 * totals with a record count at index 5. The summed maps are then averaged into display strings by
 * int2String, while day entries keep the raw stored strings. The day, week and month buttons swap
 * which integer map the BarLayout draws and set the mode field, which the selection listener uses
 * to pick the matching string map. The layout and view ids depend on the stored "sex" flag.
 */
package com.dralaren.warman.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralaren.warman.Database.TableSleep;
import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.tools.TrackDate;
import com.dralaren.warman.ui.BarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySleepStatistics extends Activity{
    //睡眠时间
    private  ArrayList<Integer> sleepTime = new  ArrayList<Integer>();
    /**
     * Integer maps drawn by the chart, keyed by day, week and month. Each value holds total, deep
     * and shallow duration at indexes 0 to 2 and bedtime and wake time in minutes at 3 and 4; week
     * and month lists add a record count at index 5.
     */
    private  HashMap<String ,ArrayList<Integer>> sleepMap =new HashMap<String ,ArrayList<Integer>>();
    private  HashMap<String ,ArrayList<Integer>> sleepMonthMap =new HashMap<String ,ArrayList<Integer>>();
    private  HashMap<String ,ArrayList<Integer>> sleepWeekMap =new HashMap<String ,ArrayList<Integer>>();
    /**
     * String maps shown in the text fields, with the same keys and index order; the week and month
     * ones hold averages rather than single records.
     */
    private  HashMap<String ,ArrayList<String>> dataDayMap =new HashMap<String ,ArrayList<String>>();
    private  HashMap<String ,ArrayList<String>> dataWeekMap =new HashMap<String ,ArrayList<String>>();
    private  HashMap<String ,ArrayList<String>> dataMonthMap =new HashMap<String ,ArrayList<String>>();
    private ArrayList<String> dateList = new ArrayList<>();
    private ImageButton bt_back;
    private Button bt_sleep_day;
    private Button bt_sleep_week;
    private Button bt_sleep_month;
    private BarLayout sleepBarLayout;
    private TextView sleeps_bedTime ;
    private TextView sleeps_wakeupTime;
    private TextView sleeps_Time ;
    private TextView sleeps_lightSleep ;
    private TextView sleeps_shnSleep;
    private List<TableSleep> tableList;
    /**
     * Current view: 1 day, 2 week, 3 month. Set by the tab buttons and read by the selection
     * listener.
     */
    private int mode=1;
    private ArrayList<String> createDayDate = new ArrayList<>();
    private ArrayList<String> createWeekDate = new ArrayList<>();
    private ArrayList<String> createMonthDate = new ArrayList<>();
    /**
     * Loaded from the "sex" preference; true selects the male layout, its view ids and its button
     * backgrounds.
     */
    private boolean isSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesHelp sph = new SharedPreferencesHelp();
        isSex= sph.loadBoolean(
                this, "UserInfo",
                "sex");
        if (isSex){
            setContentView(R.layout.activity_male_sleep_statistics);
            initMale();
        }else {
            setContentView(R.layout.activity_sleep_statistics);
            initFemale();
        }

        /**初始化时间表*/
        TrackDate trackDate = new TrackDate();
        // Indexes 0, 1 and 2 hold the key lists for day, week and month. The selection listener
        // treats a bar position as an index into these lists and looks the string up in the data
        // maps, so their entries must match the keys built in initDate.
        HashMap<Integer,ArrayList<String>> timeMap = trackDate.createMap(this);
        createDayDate = timeMap.get(0);
        createWeekDate = timeMap.get(1);
        createMonthDate = timeMap.get(2);

        // Needs the views bound by initMale or initFemale and the key lists above, so it must run
        // last.
        initDate();
    }
    /**
     * Both init methods fill the same fields, so the rest of the class works the same whichever
     * layout is shown.
     */
    private void initMale(){
        sleeps_bedTime = (TextView) findViewById(R.id.tv_male_sleeps_bedTime);
        sleeps_wakeupTime = (TextView) findViewById(R.id.tv_male_sleeps_wakeupTime);
        sleeps_Time = (TextView) findViewById(R.id.tv_male_sleeps_Time);
        sleeps_lightSleep = (TextView) findViewById(R.id.tv_male_sleeps_lightSleep);
        sleeps_shnSleep = (TextView) findViewById(R.id.tv_male_sleeps_deepSleep);
        sleepBarLayout = (BarLayout)findViewById(R.id.bar_male_sleep);
        bt_sleep_day = (Button)findViewById(R.id.bt_male_sleep_day);
        bt_sleep_week = (Button)findViewById(R.id.bt_male_sleep_week);
        bt_sleep_month = (Button)findViewById(R.id.bt_male_sleep_month);
        bt_back = (ImageButton) findViewById(R.id.bt_male_sleep_statistics_back);
    }
    private void initFemale(){
        sleeps_bedTime = (TextView) findViewById(R.id.sleeps_bedTime);
        sleeps_wakeupTime = (TextView) findViewById(R.id.sleeps_wakeupTime);
        sleeps_Time = (TextView) findViewById(R.id.sleeps_Time);
        sleeps_lightSleep = (TextView) findViewById(R.id.sleeps_lightsleep);
        sleeps_shnSleep = (TextView) findViewById(R.id.sleeps_shnleep);
        sleepBarLayout = (BarLayout)findViewById(R.id.bar_sleep);
        bt_sleep_day = (Button)findViewById(R.id.bt_sleep_day);
        bt_sleep_week = (Button)findViewById(R.id.bt_sleep_week);
        bt_sleep_month = (Button)findViewById(R.id.bt_sleep_mouth);
        bt_back = (ImageButton) findViewById(R.id.bt_sleep_statistics_back);
    }

    private BarLayout.OnSelectedDataListen mOnSelectedDataListen = new BarLayout.OnSelectedDataListen() {
        @Override
        public void onSelectedData(int order) {
            Log.e("onSelectedData: ",order+"" );
            Date nowTime = new Date(System.currentTimeMillis());
            GregorianCalendar nowTimeCal = new GregorianCalendar();
            nowTimeCal.setTime(nowTime);

            String date;

            // An order of -1 is ignored and leaves the text fields as they are.
            if (order!=-1){
                switch (mode){
                    case 1:
                        date = createDayDate.get(order);
                        dateList = dataDayMap.get(date);
                        break;
                    case 2 :
                        date = createWeekDate.get(order);
                        dateList = dataWeekMap.get(date);
                        break;
                    case 3 :
                        date = createMonthDate.get(order);
                        dateList = dataMonthMap.get(date);
                        break;
                }

                // A key with no loaded record, such as a day without sleep data, gives null and
                // the fields show zero times.
                if(dateList!=null) {
                    // Index order is total, deep, shallow, bedtime, wake time, as built by
                    // table2List and int2String.
                    sleeps_wakeupTime.setText(dateList.get(4));
                    sleeps_bedTime.setText(dateList.get(3));
                    sleeps_Time.setText(dateList.get(0));
                    sleeps_lightSleep.setText(dateList.get(2));
                    sleeps_shnSleep.setText(dateList.get(1));
                }else {
                    sleeps_wakeupTime.setText("00:00");
                    sleeps_bedTime.setText("00:00");
                    sleeps_Time.setText("00:00");
                    sleeps_lightSleep.setText("00:00");
                    sleeps_shnSleep.setText("00:00");
                }
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    private void initDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar calendar = new GregorianCalendar();
        bt_sleep_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSex) {
                    bt_sleep_day.setBackgroundResource(R.drawable.button_tab_male_left);
                }else {
                    bt_sleep_day.setBackgroundResource(R.drawable.healthy_left);
                }
                bt_sleep_week.setBackgroundResource(android.R.color.transparent);
                bt_sleep_month.setBackgroundResource(android.R.color.transparent);
                // Each tab changes chart data and chart mode together and records mode, which the
                // selection listener needs to choose between dataDayMap, dataWeekMap and
                // dataMonthMap.
                sleepBarLayout.setData(sleepMap);
                sleepBarLayout.setMode(1,1);
                mode = 1;
            }
        });

        bt_sleep_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bt_sleep_day.setBackgroundResource(android.R.color.transparent);
                if (isSex) {
                    bt_sleep_week.setBackgroundResource(R.color.bt_male_healthy_press);
                }else {
                    bt_sleep_week.setBackgroundResource(R.drawable.healthy_mid);
                }
                bt_sleep_month.setBackgroundResource(android.R.color.transparent);
                sleepBarLayout.setData(sleepWeekMap);
                sleepBarLayout.setMode(2,1);
                mode = 2;
            }
        });
        bt_sleep_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_sleep_day.setBackgroundResource(android.R.color.transparent);
                bt_sleep_week.setBackgroundResource(android.R.color.transparent);
                if (isSex) {
                    bt_sleep_month.setBackgroundResource(R.drawable.button_tab_male_right);
                }else {
                    bt_sleep_month.setBackgroundResource(R.drawable.healthy_right);
                }
                sleepBarLayout.setData(sleepMonthMap);
                sleepBarLayout.setMode(3,1);
                mode = 3;
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reads every row of TableSleep; on a DbException tableList stays null, all maps stay
        // empty and the chart is given an empty map.
        DbUtils dbUtils = DbUtils.create(this, "warmanDB");

        try {
            tableList =  dbUtils.findAll(TableSleep.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (tableList!=null){
            HashMap<String, Date> dayDates = new HashMap<>();
            for (TableSleep t:tableList) {
                sleepTime.clear();
                String date = t.getSleepDate();
                Date sleepDate = new Date();
                try {
                    // On a parse failure sleepDate keeps the current time, so the record is
                    // grouped under today, this week and this month.
                    sleepDate = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setTime(sleepDate);
                calendar.getFirstDayOfWeek();
                int day = calendar.get(Calendar.DATE);
                int month = calendar.get(Calendar.MONTH)+1;
                int year = calendar.get(Calendar.YEAR);
                // Keys are unpadded "month/day" with no year, e.g. 3/7. Of the rows with the same
                // key only the most recent date is kept, so a day shows one record and is not averaged.
                String dayKey = String.valueOf(month)+"/"+String.valueOf(day);
                Date latest = dayDates.get(dayKey);
                // Equal dates also replace, so among rows with the same date the one later in the
                // list wins.
                if (latest == null || !latest.after(sleepDate)) {
                    dayDates.put(dayKey, sleepDate);
                    dataDayMap.put(dayKey,table2List(t,0));
                    sleepMap.put(dayKey,table2List(t,1));
                }
                // Every row, including older duplicates of a day, is added to its week and month
                // totals, unlike the day map.
                String week = TrackDate.getWeek(sleepDate);
                // table2List is called again for each map because addList modifies, and may store,
                // the list it is given; sharing one list between the week and month maps would mix
                // their totals.
                sleepWeekMap.put(week,
                        addList(table2List(t, 1),
                                0,week)
                );
                // Unlike the day key, the month key includes the year, written as the year, a
                // slash and the unpadded month number.
                String monthAndYear = year+"/"+month;
                sleepMonthMap.put(monthAndYear,
                        addList(table2List(t, 1),
                                1,monthAndYear)
                );
            }
        }
        if (dataWeekMap!=null){
            // Averaging runs once, after the loop has summed every row, because int2String divides
            // each total by its final count.
            dataWeekMap = int2String(sleepWeekMap);
        }
        if (dataMonthMap!=null) {
            dataMonthMap = int2String(sleepMonthMap);
        }
        sleepBarLayout.setData(sleepMap);
        sleepBarLayout.setOnSelectedDataListen(mOnSelectedDataListen);
        // setMode(1,1) for the initial day view is posted to run 500 ms later on the main thread
        // instead of being called right away.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sleepBarLayout.setMode(1,1);
            }
        }, 500);
    }

    /**
     * Adds one record's integer list to the running total stored under key in sleepWeekMap (mode
     * 0) or sleepMonthMap (mode 1), and returns the list to store back. A new key keeps the passed
     * list itself, with a count of 1 inserted at index 5; an existing key adds fields 0 to 4
     * element by element and increments the count. For example, two records with bedtimes 23:00
     * and 01:00 store 1380 and 1500, summing to 2880 with count 2.
     */
    private ArrayList<Integer> addList(ArrayList<Integer> addList,int mode,String key) {

        // Bedtimes before noon count as the next day so times around midnight average correctly.
        if (addList.size() > 3 && addList.get(3) < 12 * 60) {
            // Example: 01:30 is 90 minutes and becomes 1530, while 23:00 stays 1380. Only index 3
            // is shifted; wake time is left as it is.
            addList.set(3, addList.get(3) + 24 * 60);
        }
        ArrayList<Integer> oldList = new ArrayList<>();
        switch (mode){
            case 0:oldList = sleepWeekMap.get(key);break;
            case 1:oldList = sleepMonthMap.get(key);break;
        }

        if (oldList!=null){
            // The sum is applied only when the new list has exactly one field fewer than the
            // stored one, 5 against 6; otherwise only the count grows.
            if (addList.size()==oldList.size()-1) {
                for (int i =0;i<addList.size();i++){
                    int j = oldList.get(i);
                    oldList.set(i,addList.get(i) + j);
                }
            }
            // The count rises even when the sizes did not match and nothing was added.
            oldList.set(5,oldList.get(5)+1);
        }else{
            addList.add(5,1);
            oldList = addList;
        }

        return oldList;
    }

    /** 睡眠时间戳转换
     * @param mode 0：返回字符串类型 1：整型
     */
    private ArrayList table2List(TableSleep tableSleep,int mode){
        // Mode 0 copies the stored strings as they are; mode 1 parses durations with
        // Integer.valueOf and times into minutes, which throws on text that is not a number. Index
        // order is the same in both modes.
        ArrayList mList = new ArrayList<>();
        String totalTime = tableSleep.getDuration();
        String deepTime = tableSleep.getDeepSleep();
        String shallowSleep = tableSleep.getShallowSleep();
        String starTime = tableSleep.getStartTime();
        String endTime = tableSleep.getEndTime();
        switch (mode){
            case 0:
                mList.add(0,totalTime);
                mList.add(1,deepTime);
                mList.add(2,shallowSleep);
                mList.add(3,starTime);
                mList.add(4,endTime);
                break;
            case 1  :
                mList.add(0,Integer.valueOf(totalTime));
                mList.add(1,Integer.valueOf(deepTime));
                mList.add(2,Integer.valueOf(shallowSleep));
                mList.add(3,time2Int(starTime));
                mList.add(4,time2Int(endTime));
                break;
        }
        return mList;
    }

    /**时间转换 12：00 -> 720 */
    private int time2Int(String time){
        // Splits on the colon, so "23:45" gives 23*60+45 = 1425; a value without a colon throws.
        String[] strings = time.split(":");
        int i = Integer.valueOf(strings[0]);
        int j = Integer.valueOf(strings[1]);
        return (i * 60 + j);
    }

    /**时间转换 720 -> 12：00*/
    private String int2Time(int time){
        String hour,minute;
        // Values of 24 hours or more come from bedtimes shifted by addList, so 24 hours are
        // subtracted once and 1440 prints as 0:0. Neither part is zero-padded, so 425 becomes 7:5.
        if (time/60>=24){
            hour = String.valueOf(time / 60 - 24);
            minute = String.valueOf(time % 60);
        }else {
            hour = String.valueOf(time/60);
            minute = String.valueOf(time%60);
        }
        return hour+":"+minute;
    }

    /**
     * Averages each summed list by its count at index 5 using integer division, so remainders are
     * dropped. Durations at 0 to 2 become plain numbers and times at 3 and 4 become hour:minute
     * text via int2Time. Example: bedtimes 1380 and 1500 with count 2 average to 1440, shown as
     * 0:0.
     */
    private HashMap<String ,ArrayList<String>> int2String(HashMap<String ,ArrayList<Integer>> sleepMap){
        HashMap<String ,ArrayList<String>> newMap = new HashMap<String ,ArrayList<String>>();
        ArrayList<String> newList;
        for (Map.Entry<String, ArrayList<Integer>> entry : sleepMap.entrySet()) {
            newList = new ArrayList<String>();
            String key= entry.getKey();
            ArrayList val = entry.getValue();
            // Lists built by addList always carry a count of at least 1, so this division never
            // divides by zero.
            int count = (Integer) val.get(5);
            for (int i=0;i<=4;i++){
                if (i<=2){
                    newList.add(i,(Integer) val.get(i)/count+"");
                }else {
                    newList.add(i,int2Time((Integer) val.get(i)/count));
                }
            }
            newMap.put(key,newList);
        }
        return newMap;
    }
}
