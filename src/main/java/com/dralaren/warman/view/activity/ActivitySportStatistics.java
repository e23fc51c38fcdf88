/*
 * Shows one consumer's sport records as a bar chart with day, week and month views, plus today's
 * totals above it. onCreate picks one of two layouts from the stored sex flag and resolves whose
 * data to show and the axis labels, then calls loadAllData, which runs loadSportData. That method
 * reads every TableSport row for the consumer and builds a per-day map of [steps, energy,
 * distance, activeTime]. It also groups the same lists by week key and by a "yyyy/MM" month key,
 * then averages each group with averageByKey. After loading, the radio group only swaps which of
 * the three maps the chart draws; nothing is read from the database again.
 */
package com.dralaren.warman.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.bean.dataBase.TableSport;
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
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Acts as the radio group's listener, but it is registered only inside loadSportData, so mode
 * switches take effect once data has been loaded.
 */
public class ActivitySportStatistics extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener{

	BarLayout barChart;
	TextView distanceText;
	TextView activeTimeText;
	TextView energyText;
	TextView stepText;
	
	// 依次为每日，每月，每周的数据
	HashMap<String,List<Integer>> dailyData = new HashMap<>();
	/**
	 * Keyed by "yyyy/MM"; each value holds that month's per-field averages. averageByKey builds a
	 * new map, and that map replaces this one.
	 */
	HashMap<String,List<Integer>> monthlyData = new HashMap<>();
	/**
	 * Keyed by CalendarUtil.getWeekKey of each record date; each value holds that week's per-field
	 * averages.
	 */
	HashMap<String,List<Integer>> weeklyData = new HashMap<>();
	/**
	 * Holds every day list of a week before averaging. These are the same list objects stored in
	 * dailyData, not copies.
	 */
	private HashMap<String,List<List<Integer>>> weeklyRaw = new HashMap<>();
	private HashMap<String,List<List<Integer>>> monthlyRaw = new HashMap<>();

    private RadioGroup modeRadioGroup;
    /**
     * Replaced in onCreate by the labels that CalendarUtil.buildDateLabels returns under key 1;
     * yLabels takes key 2.
     */
    List<String> xLabels = new ArrayList<>();
    List<String> yLabels = new ArrayList<>();

    List<Integer> selectedValues = new ArrayList<>();
    /**
     * 1 = day, 2 = week, 3 = month, matching the first argument that onCheckedChanged passes to
     * setMode.
     */
    int mode =1 ;
    private String consumerId;
    private Date currentDate;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat monthFormat;
    /**
     * Reused for every row in the loadSportData loop; loadSportData uses its own local calendar
     * for today's lookup.
     */
    private GregorianCalendar calendar;
    private boolean isMale;
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserPrefs  prefs = new UserPrefs(this);
		isMale = prefs.getBoolean("UserInfo", "sex");
		// The layout and its view ids come only from the stored flag, so the init method must
		// match the layout that was just inflated.
		if(isMale){
			setContentView(R.layout.activity_male_sport_statistics);
			initMaleViews();
		}else{
			setContentView(R.layout.activity_sport_statistics);
			initFemaleViews();
		}
        CalendarUtil calendarUtil = new CalendarUtil();
        HashMap<Integer, List<String>> map = null ;
        // With a "folk" extra, that id's data is shown and the labels start from the "Folk"
        // creation date; otherwise the logged-in consumer and their own creation date are used.
        if(getIntent().getStringExtra("folk") != null){
            consumerId = getIntent().getStringExtra("folk");
            map = calendarUtil.buildDateLabels(this,prefs.getString("Folk", "girlfriendCreate"));
        }else{
            consumerId = prefs.getConsumerId();
            map = calendarUtil.buildDateLabels(this, prefs.getString("UserInfo", "created"));
        }
        xLabels = map.get(1);
        yLabels = map.get(2);
        // Both formats must exist before loadAllData, because loadSportData parses and builds keys
        // with them.
        dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        monthFormat = new SimpleDateFormat("yyyy/MM");
        calendar = new GregorianCalendar();

        // Replaces the stored flag with the intent's "gender" extra, if one is present. The layout
        // was already chosen above, so only the flag passed to barChart.setData changes.
        isMale = getIntent().getBooleanExtra("gender", isMale);

        loadAllData();// load all sport data
	}

	/**
	 * male initViews
	 */
	private void initMaleViews() {
		initToolBar(R.id.toolbar_male_sport,0);
		barChart = (BarLayout) findViewById(R.id.bar_male_sport);
		distanceText =(TextView) findViewById(R.id.tv_male_statisticsSportDistance);
		activeTimeText = (TextView) findViewById(R.id.tv_male_statisticsSportActivityTime);
		energyText = (TextView) findViewById(R.id.tv_male_statisticsSportEnergy);
		stepText = (TextView) findViewById(R.id.tv_male_statisticsSportStep);
		modeRadioGroup = (RadioGroup) findViewById(R.id.radio_male_sport);
	}

	/**
	 * female initViews
	 */
	private void initFemaleViews() {
		initToolBar(R.id.toolbar_female_sport,0);
		barChart = (BarLayout) findViewById(R.id.bar_sport);
		distanceText =(TextView) findViewById(R.id.tv_female_statisticsSportDistance);
		activeTimeText = (TextView) findViewById(R.id.tv_female_statisticsSportActivityTime);
		energyText = (TextView) findViewById(R.id.tv_female_statisticsSportEnergy);
		stepText = (TextView) findViewById(R.id.tv_female_statisticsSportStep);
        modeRadioGroup = (RadioGroup) findViewById(R.id.radio_female_sport);
	}

    /**
     * load sport data from database
     * data is exist, save its value to data-cube
     */
    private void loadSportData(){

        List<TableSport> listTableSport = new ArrayList<>();
        modeRadioGroup.setOnCheckedChangeListener(this);
        // The database name and upgrade listener set here define which local database both queries
        // in this method read.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("warmanDB")
                .setDbUpgradeListener(new SportDbUpgradeListener(ActivitySportStatistics.this));
        DbManager db = x.getDb(daoConfig);
        try {
            listTableSport = db.selector(TableSport.class)
                    .where("consumerId", "=", consumerId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // from databases to get mode
        if(listTableSport != null){
            for(TableSport ts : listTableSport){
                List<Integer> eachDayList = new ArrayList<>();
                String sportDate = ts.getSportDate();
                // Steps, energy and distance must be numeric strings, or parseInt throws. Only
                // activeTime may be null, and then it counts as 0.
                int steps = Integer.parseInt(ts.getSteps());
                int energy = Integer.parseInt(ts.getEnergy());
                int distance = Integer.parseInt(ts.getDistance());
                int activeTime = 0;
                if (ts.getActiveTime() != null) {
                    activeTime = Integer.parseInt(ts.getActiveTime());
                }
                try {
                    currentDate = dayFormat.parse(sportDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setTime(currentDate);
                calendar.getFirstDayOfWeek();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH counts from 0, so January becomes 1 in the day key.
                int month = calendar.get(Calendar.MONTH) + 1; // 从0 开始计数;
                String keyString; // week key
                keyString = CalendarUtil.getWeekKey(currentDate);
                String keyMonth = monthFormat.format(calendar.getTime());// month key
                // The day key has no year: the 5th of March gives "3/5". Rows sharing a month and
                // day overwrite each other in dailyData, and the later row wins.
                String keyDay = month+"/"+day; // day key

                // The index order 0 steps, 1 energy, 2 distance, 3 activeTime is the order that
                // averageByKey sums and divides element by element.
                eachDayList.add(0,steps);eachDayList.add(1,energy);
                eachDayList.add(2,distance);eachDayList.add(3,activeTime);

                dailyData.put(keyDay, eachDayList);

                // group by week
                if(weeklyRaw.get(keyString) != null){
                    List<List<Integer>> weekList = weeklyRaw.get(keyString);
                    weekList.add(eachDayList);
                    weeklyRaw.put(keyString,weekList);
                }else{
                    List<List<Integer>> weekList = new ArrayList<>();
                    weekList.add(eachDayList);
                    weeklyRaw.put(keyString,weekList);
                }
                // group by month
                if(monthlyRaw.get(keyMonth) != null){
                    List<List<Integer>> monthList = monthlyRaw.get(keyMonth);
                    monthList.add(eachDayList);
                    monthlyRaw.put(keyMonth, monthList);
                }else{
                    List<List<Integer>> monthList = new ArrayList<>();
                    monthList.add(eachDayList);
                    monthlyRaw.put(keyMonth, monthList);
                }
            }
            // Averaging runs only after every row has been grouped, so each week and month is
            // divided by its full day count.
            weeklyData = averageByKey(weeklyRaw);
            monthlyData = averageByKey(monthlyRaw);
        }
        // The daily map is drawn first, which matches the default mode of 1.
        barChart.setData(dailyData, isMale);// set initial mode(daily)
        barChart.setOnSelectedDataListen(selectListener);
        // load today's data to show in the up-part
        Date date = new Date(System.currentTimeMillis());
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        String KeyString = dayFormat.format(calendar.getTime());
        TableSport tableSport = null;
        try {
            tableSport = db.findById(TableSport.class, KeyString);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The row from findById is kept only if the same date appears among this consumer's rows.
        // Otherwise it is dropped and the text views stay unchanged.
        if(tableSport != null){
            boolean ownRow = false;
            if(listTableSport != null){
                for(TableSport ts : listTableSport){
                    if(KeyString.equals(ts.getSportDate())){
                        ownRow = true;
                    }
                }
            }
            if(!ownRow){
                tableSport = null;
            }
        }
        if(tableSport !=null){
            stepText.setText(tableSport.getSteps()+"步" );
            distanceText.setText(tableSport.getDistance()+"米" );
            energyText.setText(tableSport.getEnergy() +"卡");
            // activeTime is split with /60 and %60 for the sleep_time format; for example, 135
            // gives 2 and 15.
            int todayActive = tableSport.getActiveTime() != null ? Integer.valueOf(tableSport.getActiveTime()) : 0;
            activeTimeText.setText(String.format(getResources().getString(R.string.sleep_time),
                    todayActive / 60,
                    todayActive % 60));
        }
        // 延时传值
        new Handler().postDelayed(new SportStatisticsDelayTask(this), 500);
    }

    /**
     * when start activity, load all data once
     */
    private void loadAllData() {
        loadSportData();
    }


    /**
     * 获取周、月数据滤波器
     * 对每一个月、每一周的数据求均值
     * @param rawHashMap
     */
    private HashMap<String,List<Integer>> averageByKey(HashMap<String,List<List<Integer>>> rawHashMap){

        // Sums each group's day lists element by element, then integer-divides by the number of
        // days. For example, [100,20,300,10] and [200,30,100,20] sum to [300,50,400,30], which
        // divided by 2 gives [150,25,200,15].
        HashMap<String,List<Integer>> filteredHashMap = new HashMap<>();

        for(Map.Entry<String,List<List<Integer>>> entry : rawHashMap.entrySet()){
            List<List<Integer>> list = entry.getValue();
            List<Integer> averageList = new ArrayList<>();
            int size = list.size();
            for(List<Integer> subList : list){
                int value;
                // The first day is copied with addAll rather than kept as is, so the running sums
                // never change a list that is shared with dailyData.
                if(averageList.size() == 0){

                    averageList.addAll(subList);
                }else{
                    // The loop runs over each incoming list's size, so every list must be at least
                    // as long as the first; here all of them have four entries.
                    for(int i = 0; i < subList.size(); i++){
                        value = averageList.get(i);
                        // Adding at i and then removing i+1 replaces the element at i with the
                        // running sum.
                        averageList.add(i, value + subList.get(i));
                        averageList.remove(i + 1);
                    }

                }
            }
            for(int i = 0; i < averageList.size(); i++){
                // Integer division truncates; for example, 7 over 2 days gives 3.
                averageList.add(i, averageList.get(i) / size);
                averageList.remove(i + 1);
            }

            filteredHashMap.put(entry.getKey(),averageList);
        }
        return filteredHashMap;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both layouts' button ids share each case, so the male and female screens switch modes
        // the same way.
        switch (checkedId){
            case R.id.bt_sport_day:
            case R.id.bt_male_sport_day:
                barChart.setData(dailyData, isMale);
                barChart.setMode(1, 0);
                mode = 1;
                break;
            case R.id.bt_sport_week:
            case R.id.bt_male_sport_week:
                barChart.setData(weeklyData,isMale);
                barChart.setMode(2, 0);
                mode = 2;
                break;
            case R.id.bt_sport_mouth:
            case R.id.bt_male_sport_mouth:
                barChart.setData(monthlyData,isMale);
                barChart.setMode(3, 0);
                mode = 3;
                break;
        }
    }

    /**
     * barChart回调函数
     */
    private BarLayout.OnSelectedDataListener selectListener = new SportBarSelectListener(this);

}
