/*
 * Shows step, energy, distance and active-time statistics for one day, week or month, read from
 * the TableSport rows of the local "warmanDB" database. onCreate picks a male or female layout
 * from a stored flag, finds the matching views and loads the date-key lists from TrackDate, then
 * calls init, which wires the tab buttons and calls initDate. initDate builds three maps from the
 * database rows: one entry per calendar day, plus running totals per week and per month. The maps
 * feed the BarLayout chart. The selection callback uses the current tab mode to pick which map to
 * read and writes the chosen values into the four text views.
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
import com.dralaren.warman.Database.TableSport;
import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.tools.TrackDate;
import com.dralaren.warman.ui.BarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class ActivitySportStatistics extends Activity {

    private BarLayout bar;
    private ImageButton bt_back;
    private Button bt_sport_day, bt_sport_week, bt_sport_month;
    private TextView tv_distance,tv_activityTime,tv_energy,tv_step;

    private List<TableSport> tableList;
    private DbUtils dbutils;
    /**
     * Holds one row's values in a fixed order: index 0 steps, 1 energy, 2 distance, 3 active time;
     * every list in the three maps uses the same order.
     */
    private ArrayList<Integer> sportDayList = new ArrayList<>();
    private ArrayList<Integer> sportWeekList = new ArrayList<>();
    private ArrayList<Integer> sportMonthList = new ArrayList<>();
    /**
     * Keyed by "month/day" with no year, one list per key.
     */
    private HashMap<String, ArrayList<Integer>> sportMap = new HashMap<>();
    /**
     * Keyed by "year/month"; each value is the element-wise sum of every row in that month.
     */
    private HashMap<String, ArrayList<Integer>> sportMonthMap = new HashMap<>();
    /**
     * Keyed by the string TrackDate.getWeek returns; each value is the element-wise sum of every
     * row in that week.
     */
    private HashMap<String, ArrayList<Integer>> sportWeekMap = new HashMap<>();

    /**
     * True selects the male layout, view IDs and tab drawables; false selects the female ones.
     */
    private boolean isSex;
    private ArrayList<String> createDayDate = new ArrayList<>();
    private ArrayList<String> createWeekDate = new ArrayList<>();
    private ArrayList<String> createMonthDate = new ArrayList<>();
    /**
     * Key 0 holds day labels, 1 week keys and 2 month keys; the selection callback looks up week
     * and month keys here by chart position.
     */
    private HashMap<Integer, ArrayList<String>> dateMap = new HashMap<>();
    private SimpleDateFormat simpleDateFormat;

    private Date sportDate;
    private GregorianCalendar calendar;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, and each layout uses its own view IDs, so
        // the layout and the init method are chosen together.
        isSex = new SharedPreferencesHelp().loadBoolean(this, "UserInfo", "sex");
        if(isSex){
            setContentView(R.layout.activity_male_sport_statistics);
            initMale();
        }else {
            setContentView(R.layout.activity_sport_statistics);
            initFemale();
        }
        TrackDate trackDate = new TrackDate();
        dateMap = trackDate.createMap(this);
        createDayDate = dateMap.get(0);
        createWeekDate = dateMap.get(1);
        createMonthDate = dateMap.get(2);

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar = new GregorianCalendar();

        // Runs last because initDate, called from init, needs simpleDateFormat and calendar to
        // exist already.
        init();
    }

    private void initFemale(){
        bar = (BarLayout) findViewById(R.id.bar_sport);
        bt_sport_day = (Button) findViewById(R.id.bt_sport_day);
        bt_sport_week = (Button) findViewById(R.id.bt_sport_week);
        bt_sport_month = (Button) findViewById(R.id.bt_sport_mouth);
        bt_back = (ImageButton) findViewById(R.id.bt_sport_statistics_back);
        tv_distance = (TextView) findViewById(R.id.tv_female_statisticsSportDistance);
        tv_activityTime = (TextView) findViewById(R.id.tv_female_statisticsSportActivityTime);
        tv_energy = (TextView) findViewById(R.id.tv_female_statisticsSportEnergy);
        tv_step = (TextView) findViewById(R.id.tv_female_statisticsSportStep);
    }
    private void initMale(){
        bar = (BarLayout) findViewById(R.id.bar_male_sport);
        bt_sport_day = (Button) findViewById(R.id.bt_male_sport_day);
        bt_sport_week = (Button) findViewById(R.id.bt_male_sport_week);
        bt_sport_month = (Button) findViewById(R.id.bt_male_sport_month);
        bt_back = (ImageButton) findViewById(R.id.bt_male_sport_statistics_back);
        tv_distance = (TextView) findViewById(R.id.tv_male_statisticsSportDistance);
        tv_activityTime = (TextView) findViewById(R.id.tv_male_statisticsSportActivityTime);
        tv_energy = (TextView) findViewById(R.id.tv_male_statisticsSportEnergy);
        tv_step = (TextView) findViewById(R.id.tv_male_statisticsSportStep);
    }

    /**
     * Loads every TableSport row, fills the day, week and month maps, hands the day map to the
     * chart, and fills the text views with today's row if there is one.
     */
    private void initDate(){
        dbutils = DbUtils.create(this, "warmanDB");
        try {
            tableList = dbutils.findAll(TableSport.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // If findAll failed, tableList stays null, the maps stay empty and the chart still
        // receives the empty day map.
        if (tableList != null) {
            HashMap<String, Date> dayDates = new HashMap<>();
            for (TableSport tableSport : tableList) {

                // A fresh list is required for each row because the previous list is now held as a
                // value in sportMap.
                sportDayList = new ArrayList<>();

                String date = tableSport.getSportDate();
                // The counts are stored as strings and parsed to int here.
                int step = Integer.parseInt(tableSport.getSteps());
                int energy = Integer.parseInt(tableSport.getEnergy());
                int distance = Integer.parseInt(tableSport.getDistance());
                int activeTime = Integer.parseInt(tableSport.getActiveTime());

                // If parsing fails, sportDate keeps the previous row's date.
                try {
                    sportDate = simpleDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setTime(sportDate);
                calendar.getFirstDayOfWeek();
                int day = calendar.get(GregorianCalendar.DATE);
                // Calendar months are zero-based, so the +1 turns March's index 2 into 3; the
                // seventh of March gives the day key "3/7" and a month key ending in "/3".
                int month = calendar.get(GregorianCalendar.MONTH) + 1;
                int year = calendar.get(GregorianCalendar.YEAR);
                String week = TrackDate.getWeek(sportDate);
                String monthAndYear = year + "/" + month;
                // Day keys carry only month/day, so only the most recent date for each month and
                // day is kept.
                String dayAnd = month + "/" + day;

                sportDayList.add(0, step);
                sportDayList.add(1, energy);
                sportDayList.add(2, distance);
                sportDayList.add(3, activeTime);

                Date latest = dayDates.get(dayAnd);
                // The later date wins; on an equal date the row read later replaces the earlier
                // one.
                if (latest == null || !latest.after(sportDate)) {
                    dayDates.put(dayAnd, sportDate);
                    sportMap.put(dayAnd, sportDayList);
                }

                // An existing week total is increased in place by addList; a first row is stored
                // as a copy so later additions don't change the day entry that shares
                // sportDayList.
                if (sportWeekMap.get(week) != null) {
                    sportWeekMap.put(week, addList(sportDayList, 0, week));
                } else {
                    sportWeekMap.put(week, new ArrayList<>(sportDayList));
                }
                if (sportMonthMap.get(monthAndYear) != null) {
                    sportMonthMap.put(monthAndYear, addList(sportDayList, 1, monthAndYear));
                } else {
                    sportMonthMap.put(monthAndYear, new ArrayList<>(sportDayList));
                }
            }
        }
        // The day map is the data the chart shows first, matching mode's starting value of 1.
        bar.setData(sportMap);
        bar.setOnSelectedDataListen(mOnSelectedDataListen);

        Date nowTime = new Date(System.currentTimeMillis());
        GregorianCalendar nowTimeCal = new GregorianCalendar();
        nowTimeCal.setTime(nowTime);
        String day = simpleDateFormat.format(nowTimeCal.getTime());
        TableSport tableSport = null;
        try {
            // Today's row is fetched by an id equal to today's date as yyyy-MM-dd, the same
            // pattern used to parse stored dates.
            tableSport = dbutils.findById(TableSport.class,day);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(tableSport != null){
            tv_step.setText(tableSport.getSteps() + "步");
            tv_distance.setText(tableSport.getDistance() + "米");
            tv_energy.setText(tableSport.getEnergy() + "卡");
            // The active time is split by 60 for the sleep_time format, so 135 becomes 2 and 15.
            tv_activityTime.setText(String.format(getResources().getString(R.string.sleep_time),Integer.valueOf(tableSport.getActiveTime())/60,Integer.valueOf(tableSport.getActiveTime())%60));
        }
        // Selects day mode at position 0 on the main thread half a second later, not straight
        // away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.setMode(1, 0);
            }
        }, 500);
    }

    private void init() {

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tab highlights itself, clears the other two tabs, gives the chart its map, sets the
        // chart mode and stores that mode for the selection callback.
        bt_sport_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSex){
                    bt_sport_day.setBackgroundResource(R.drawable.button_tab_male_left);
                }else {
                    bt_sport_day.setBackgroundResource(R.drawable.healthy_left);
                }
                bt_sport_week.setBackgroundResource(android.R.color.transparent);
                bt_sport_month.setBackgroundResource(android.R.color.transparent);
                bar.setData(sportMap);
                bar.setMode(1, 0);
                // The selection callback reads mode to know which map and which key scheme to use.
                mode =1;
            }
        });
        bt_sport_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_sport_day.setBackgroundResource(android.R.color.transparent);
                if(isSex){
                    bt_sport_week.setBackgroundResource(R.color.bt_male_healthy_press);
                }else {
                    bt_sport_week.setBackgroundResource(R.drawable.healthy_mid);
                }
                bt_sport_month.setBackgroundResource(android.R.color.transparent);
                bar.setData(sportWeekMap);
                bar.setMode(2, 0);
                mode =2;
            }
        });
        bt_sport_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_sport_day.setBackgroundResource(android.R.color.transparent);
                bt_sport_week.setBackgroundResource(android.R.color.transparent);
                if(isSex){
                    bt_sport_month.setBackgroundResource(R.drawable.button_tab_male_right);
                }else {
                    bt_sport_month.setBackgroundResource(R.drawable.healthy_right);
                }
                bar.setData(sportMonthMap);
                bar.setMode(3, 0);
                mode =3;
            }
        });
        initDate();
    }

    // Adds the values of addList to the stored totals of key: mode 0 = week, 1 = month
    private ArrayList<Integer> addList(ArrayList<Integer> addList , int mode , String key){
        // The result is the list already stored in the map, changed in place; for a mode other
        // than 0 or 1 it stays this empty list, so the size check fails and an empty list is
        // returned.
        ArrayList<Integer> oldList = new ArrayList<>();
        switch (mode){
            case 0: oldList =sportWeekMap.get(key);break;
            case 1: oldList =sportMonthMap.get(key);break;
        }
        // Sums only when both lists have the same length; for example [1000, 50, 800, 30] plus
        // [500, 20, 400, 15] gives [1500, 70, 1200, 45].
        if(addList.size() == oldList.size()){
            for(int i = 0 ; i < addList.size() ; i++){
                int intValue = oldList.get(i);
                oldList.set(i , intValue + addList.get(i));
            }
        }
        return oldList;
    }

    /**
     * 1 day
     * 2 week
     * 3 month
     */
    private int mode = 1;
    /**
     * Holds the values last shown; every branch of the switch reassigns it before it is read.
     */
    ArrayList<Integer> dateList = new ArrayList<>();

    private BarLayout.OnSelectedDataListen mOnSelectedDataListen = new BarLayout.OnSelectedDataListen() {
        @Override
        public void onSelectedData(int order) {
            Log.e("onSelectedData: ", order + "");
            Date nowTime = new Date(System.currentTimeMillis());
            GregorianCalendar nowTimeCal = new GregorianCalendar();
            nowTimeCal.setTime(nowTime);
            // An order of -1 leaves the text views as they are.
            if (order != -1) {
                switch (mode) {
                    case 1:
                        // In day mode order counts days back from today: 0 is today and 3 is three
                        // days earlier, turned into the same "month/day" key that sportMap uses.
                        nowTimeCal.add(GregorianCalendar.DAY_OF_YEAR, 0 - order);
                        String day = (nowTimeCal.get(GregorianCalendar.MONTH) + 1) + "/" + nowTimeCal.get(GregorianCalendar.DATE);
                        dateList = sportMap.get(day);
                        break;
                    case 2:
                        // In week and month mode order indexes the key lists from TrackDate, and
                        // those strings must match the keys built in initDate.
                        String week = createWeekDate.get(order);
                        dateList = sportWeekMap.get(week);
                        break;
                    case 3:
                        String month = createMonthDate.get(order);
                        dateList = sportMonthMap.get(month);
                        break;
                }
                // The index order matches sportDayList: 0 steps, 2 distance, 1 energy, 3 active
                // time split into hours and minutes.
                if (dateList != null) {
                    tv_step.setText(dateList.get(0) + "步");
                    tv_distance.setText(dateList.get(2) + "米");
                    tv_energy.setText(dateList.get(1) + "卡");
                    tv_activityTime.setText(String.format(getResources().getString(R.string.sleep_time),dateList.get(3)/60,dateList.get(3)%60));
                } else {
                    tv_distance.setText("0米");
                    tv_activityTime.setText("0分钟");
                    tv_step.setText("0步");
                    tv_energy.setText("0卡");
                }
            }

        }
    };
}
