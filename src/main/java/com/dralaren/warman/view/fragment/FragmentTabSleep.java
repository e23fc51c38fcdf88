/*
 * Runs the sleep tab: it shows today's sleep record from the local warmanDB database and drives
 * the band's sleep sync over Bluetooth. onCreate starts at most one sync per day through the
 * shared BlueService; onCreateView picks the layout from the stored sex flag; onActivityCreated
 * binds the matching views and loads the record. Band frames reach onBlueData through the handler
 * registered on MainActivity. An 0801 reply triggers the 0804 request, and 0804 frames fill the
 * time and duration fields. A frame with 'e' at index 2 ends the sync, shows those fields and
 * saves them as today's row.
 */
package com.dralaren.warman.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaren.warman.R;
import com.dralaren.warman.bean.dataBase.TableSleep;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.CalendarUtil;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.MainActivity;
import com.dralaren.warman.widget.SleepCircle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @Fragment Single Fragment, Sleep
 */
public class FragmentTabSleep extends  Fragment{

    /**
     * Passed to MainActivity.setHandler in onAttach and again each time the tab is shown; it holds
     * this fragment so that incoming data can reach onBlueData.
     */
    public Handler handler = new SleepHandler(this);

    /*  Control Module */
    private SleepCircle sleepCircle;
    private TextView startTimeView,endTimeView,totalTimeView,deepSleepView; // Sleep Time Visualization
    SwipeRefreshLayout swipeRefresh;

    /* Data Module */
    private TableSleep sleepRecord;
    private DbManager dbManager;
    private String sleepDate;
    private UserPrefs preferenceStore;
    private CalendarUtil sleepCalculator;
    /**
     * Filled piece by piece by 0804 frames and read together when the end frame arrives; each
     * stays null until a matching frame has first been seen.
     */
    private String  startTime, endTime,totalSleep, deepSleep, lightSleep;
    private MainActivity mainActivity;
    private Boolean isMale;

    // Static entry point for passing received Bluetooth data to this fragment
    static void handleBlueData(FragmentTabSleep fragment, String info) {
        // Lets other classes in this package hand a received frame to the private onBlueData.
        fragment.onBlueData(info);
    }

    /** Life Cycle **/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These are set here rather than in onCreate, so onActivityCreated and onBlueData rely on
        // the view having been created first.
        sleepCalculator = new CalendarUtil();
        preferenceStore = new UserPrefs(getActivity());
        isMale = preferenceStore.getBoolean("UserInfo","sex");
        // The layout chosen here must match the id set used in onActivityCreated, which tests the
        // same isMale value.
        return isMale?inflater.inflate(R.layout.fragment_male_sleep, container, false):inflater.inflate(R.layout.fragment_sleep, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateToday = simpleDateFormat.format(new Date());
        UserPrefs preferenceStore = new UserPrefs(getActivity());
        // Holds the date on which a sleep sync last started, in the same TB group as the sport
        // tab's own date.
        String date = preferenceStore.getString("TB", "sleep");
        // A sync starts at most once a day. It needs a connected band, no sync already running,
        // and no stored date or one other than today.
        // Today is stored at once, so later creations on the same day skip it.
        if (date == null || !dateToday.equals(date)){
            if(BlueService.instance.isConnected()){
                if(!BlueService.instance.isSyncing()){
                    if (!dateToday.equals(date)) {
                        // Setting the flag before sending stops the sport tab's onCreate, which
                        // checks the same flag, from starting a second sync. onBlueData clears the
                        // flag when the end frame arrives.
                        BlueService.instance.setSyncing(true);
                        BlueService.instance.sendCommand("0801010100000000000000000000000000000000", 2);
                        preferenceStore.putString(dateToday, "TB", "sleep");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(isMale){
            bindMaleViews();
        }else
            bindViews();
        super.onActivityCreated(savedInstanceState);

    }

    private void bindMaleViews() {
        sleepCircle = (SleepCircle)getActivity().findViewById(R.id.sleep_male_circle);
        startTimeView = (TextView)getActivity().findViewById(R.id.tv_male_startTime);
        endTimeView = (TextView)getActivity().findViewById(R.id.tv_male_wakeup);
        totalTimeView = (TextView)getActivity().findViewById(R.id.tv_male_sleepTotalTime);
        deepSleepView = (TextView)getActivity().findViewById(R.id.tv_male_deepsleep);
        swipeRefresh = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_male_sleep);
        loadSleepData();
    }

    private void bindViews() {
        sleepCircle = (SleepCircle)getActivity().findViewById(R.id.sleep_circle);
        startTimeView = (TextView)getActivity().findViewById(R.id.tv_sleepStartTime);
        endTimeView = (TextView)getActivity().findViewById(R.id.tv_sleepEndTime);
        totalTimeView = (TextView)getActivity().findViewById(R.id.tv_sleepTotalTime);
        deepSleepView = (TextView)getActivity().findViewById(R.id.tv_deepSleep);
        swipeRefresh = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_sleep);
        loadSleepData();
    }

    /**
     * Load Sleep Data From db
     */
    private  void loadSleepData(){

        // Uses the same database name as the sport tab; the open listener receives this fragment.
        dbManager = x.getDb(new DbManager.DaoConfig()
                .setDbName("warmanDB")
                .setDbOpenListener(new SleepDbOpenListener(this)));

        sleepRecord = new TableSleep();
        sleepDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        try {
            // The row's id is today's date, so at most one record per day is read. findById
            // returns null when there is none, and the display is skipped. On a DbException, the
            // blank TableSleep created above is kept, and the block below runs on it.
            sleepRecord = dbManager.findById(TableSleep.class, sleepDate);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(sleepRecord!=null){
            startTimeView.setText(sleepRecord.getStartTime());
            endTimeView.setText(sleepRecord.getEndTime());
            // Durations are stored as minute counts in strings and split into hours and minutes:
            // "450" gives 450/60 = 7 and 450%60 = 30.
            totalTimeView.setText(String.format(getResources().getString(R.string.sleep_time), Integer.valueOf(sleepRecord.getDuration())/60, Integer.valueOf(sleepRecord.getDuration())%60));
            deepSleepView.setText(String.format(getResources().getString(R.string.deepSleep_time), Integer.valueOf(sleepRecord.getDeepSleep())/60, Integer.valueOf(sleepRecord.getDeepSleep())%60));
            // Deep sleep as a truncated percentage of the total: 135 of 450 gives 0.3 × 100 = 30.
            // A total of 0 gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE
            // or 0.
            sleepCircle.setProgress((int) ((Float.valueOf(sleepRecord.getDeepSleep()) / Float.valueOf(sleepRecord.getDuration())) * 100));
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefresh.setOnRefreshListener(new SleepRefreshListener(this));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than MainActivity fails here with a ClassCastException.
        mainActivity = (MainActivity)activity;
        mainActivity.setHandler(handler);   // ★★ 关联Fragment的handler，传递蓝牙数据 ★★
    }


    /** Life Cycle End **/

    private void onBlueData(String info){
        // The end marker is tested before the prefixes, so an end frame is treated as the end
        // whatever its first four characters are.
        if(info.charAt(2)=='e'){
            Toast.makeText(getActivity(), "同步睡眠数据成功", Toast.LENGTH_SHORT).show();
            BlueService.instance.setSyncing(false);
            BlueService.instance.sendCommand("0802010100000000000000000000000000000000", 2);
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);
            // These values come only from 0804 frames of this sync or an earlier one. If none has
            // arrived, Integer.valueOf receives null and throws NumberFormatException.
            totalTimeView.setText(String.format(getResources().getString(R.string.sleep_time), Integer.valueOf(totalSleep)/60, Integer.valueOf(totalSleep)%60));
            deepSleepView.setText(String.format(getResources().getString(R.string.deepSleep_time), Integer.valueOf(deepSleep)/60, Integer.valueOf(deepSleep)%60));
            sleepCircle.setProgress((int) ((Float.valueOf(deepSleep) / Float.valueOf(totalSleep)) * 100));
            // sleepDate is the date set by loadSleepData when the views were bound.
            saveSleepRecord(sleepDate, endTime, deepSleep, totalSleep, lightSleep, startTime);
            swipeRefresh.setRefreshing(false);
        }else if (info.substring(0, 4).equals("0801")){  // 同步睡眠数据
            // The band's answer to the start command is followed by the request for sleep frames.
            BlueService.instance.sendCommand("0804010100000000000000000000000000000000", 2);
        }else if (info.substring(0, 4).equals("0804")){  // 0x04 = 睡眠信息
                // The sixth character selects the frame kind; any value other than '1' or '2' is
                // ignored.
                switch (info.charAt(5)) {
                    case '1':           // 睡眠标识
                        // Hour and minute are single hex bytes at characters 16–17 and 18–19: "07"
                        // and "1e" give 7 and 30, which are padded to "07:30".
                        endTime = padTwoDigits(Integer.parseInt(info.substring(16, 18), 16)) + ":" + padTwoDigits(Integer.parseInt(info.substring(18, 20), 16));
                        // Total minutes come as two bytes, low byte first: "c201" is read as
                        // 0x01c2 = 450.
                        totalSleep =parseLittleEndianHex( info.substring(20, 24));
                        startTime = sleepCalculator.calculateStartTime(endTime, totalSleep);
                        // The values are also kept in the SleepInfo preference group.
                        preferenceStore.putString(totalSleep, "SleepInfo", "TotalSleep");
                        preferenceStore.putString(endTime,"SleepInfo","EndTime");
                        preferenceStore.putString(startTime,"SleepInfo","StartTime");
                        break;
                    case '2':           // 睡眠信息值
                        String lightSleepHeight = info.substring(14, 16);
                        String lightSleepLow = info.substring(16, 18);
                        String deepSleepHeight = info.substring(18, 20);
                        String deepSleepLow = info.substring(20, 22);
                        // Each pair is joined with its second byte first, so the byte named Height
                        // is the low-order one: "2c" then "01" gives 0x012c = 300 minutes.
                        lightSleep = Integer.toString(Integer.parseInt(lightSleepLow + lightSleepHeight, 16));
                        deepSleep = Integer.toString(Integer.parseInt(deepSleepLow + deepSleepHeight, 16));
                        preferenceStore.putString(lightSleep, "SleepInfo", "LightSleep");
                        preferenceStore.putString(deepSleep, "SleepInfo", "DeepSleep");
                        break;
                }
        }
    }

    /**
     * 保存睡眠数据
     * @param date       日期
     * @param endTime    结束时间
     * @param deepSleep  深睡分钟数
     * @param sleepTime  睡眠总分钟数
     * @param lightSleep 浅睡分钟数
     * @param startTime  开始时间
     */
    private void saveSleepRecord(String date, String endTime, String deepSleep, String sleepTime, String lightSleep, String startTime) {

        // A fresh record keyed by today's date; saveOrUpdate writes it over any row with that id,
        // so a repeated sync replaces the day's data.
        sleepRecord = new TableSleep();
        try {
            sleepRecord.setUpData(false);
            sleepRecord.setSleepDate(date);
            sleepRecord.setEndTime(endTime);
            sleepRecord.setDuration(sleepTime);
            sleepRecord.setDeepSleep(deepSleep);
            sleepRecord.setShallowSleep(lightSleep);
            sleepRecord.setStartTime(startTime);
            // The owner and band come from the stored UserInfo consumerId and Bluetooth address.
            sleepRecord.setConsumerId(preferenceStore.getString("UserInfo", "consumerId"));
            sleepRecord.setWareMAC(preferenceStore.getString("Bluetooth", "Address"));
            dbManager.saveOrUpdate(sleepRecord);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a value as two digits; 24 becomes "00", values longer than two digits give "00".
     */
    private String padTwoDigits(int value){
        String StrA;
        String padded = "00";
        if(value==24)
            value=0;
        // case 1 builds the padded string and falls through into default, which copies it. case 2
        // keeps the number unchanged, and any other length falls to default and keeps "00". So 7
        // gives "07" and 15 gives "15".
        switch (String.valueOf(value).length()){
            case 1: padded = '0'+String.valueOf(value);
            default: StrA = ""+ padded;
                break;
            case 2: StrA = String.valueOf(value);
                break;
        }
        return StrA;
    }

    /**
     * Parses a four-digit little-endian hex string as a decimal string.
     */
    private String parseLittleEndianHex(String littleEndian) {
        // Swaps the two bytes before parsing: "c201" becomes "01c2", which is returned as "450".
        return Integer.toString(Integer.parseInt(littleEndian.substring(2) + littleEndian.substring(0, 2), 16));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the refresh spinner; showing registers this tab's handler with the activity
        // again.
        if(hidden){
            swipeRefresh.setRefreshing(false);
        }else {
            mainActivity.setHandler(handler);   // ★★ 关联Fragment的handler，传递蓝牙数据 ★★
        }
    }
}
