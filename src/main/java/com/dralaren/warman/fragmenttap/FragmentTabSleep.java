/*
 * Shows one night of sleep data and refreshes it from a Bluetooth band. On start it loads today's
 * row from the local database, with the date as the key, and fills the views. A pull-to-refresh
 * dims the screen and sends a start command. Hex packets then come back through mHandler into
 * Analytical, which replies to the device, parses the wake time and duration packet and the
 * light/deep totals packet into shared fields, and on the end marker shows them, saves them to
 * preferences and the database, and removes the overlay. The layout and view ids are chosen by the
 * stored user sex.
 */
package com.dralaren.warman.fragmenttap;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralaren.warman.Database.TableSleep;
import com.dralaren.warman.R;
import com.dralaren.warman.activity.MainActivity;
import com.dralaren.warman.tools.CircleTimerView;
import com.dralaren.warman.tools.SharedPreferencesHelp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 睡眠数据
 *
 */
public class FragmentTabSleep extends Fragment implements View.OnClickListener {

    private View v;
    /**
     * Deep-sleep minutes as a decimal string, set by a type-2 data packet.
     */
    private String total_dsleep;
    /**
     * Today's date as "yyyy-MM-dd", set in init and used both to look up and to save the database
     * row.
     */
    private String sleepData;
    /**
     * Total sleep minutes as a decimal string, set by a type-1 data packet; it is the divisor for
     * the circle ratio.
     */
    private String sleepTime;//整晚睡眠时间
    private String total_lsleep;
    private String startTime;//睡眠开始时间
    private String endTime;  //睡眠结束时间
    /**
     * Read in onCreateView and read again in onActivityCreated, so it must be set before the view
     * ids are chosen.
     */
    private Boolean isSex;   //用户性别
    private TextView tv_startTime; //开始时间
    private TextView tv_endTime;   //睡眠结束
    private TableSleep tableSleep;
    private MainActivity mainActivity;
    private SharedPreferencesHelp sph=new SharedPreferencesHelp();
    private TextView tv_sleepTotalTime;//总睡眠时间
    private TextView tv_deepsleep;     //深睡眠
    private SwipeRefreshLayout swipeRefreshLayout;
    private CircleTimerView sleep_circle;
    /**
     * Dimming overlay created by showPOP; the end marker or the no-connection timeout dismisses
     * it.
     */
    private PopupWindow windowHabit;
    private DbUtils dbutils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sph = new SharedPreferencesHelp();
        // The stored sex flag picks the layout; the ids bound later must match the layout inflated
        // here.
        isSex = sph.loadBoolean(getActivity(), "UserInfo", "sex");

        if (isSex) {
            v = inflater.inflate(R.layout.fragment_male_sleep, container, false);

        }else
            v = inflater.inflate(R.layout.fragment_sleep, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The two branches bind the same fields to different view ids, then share init.
        if (isSex) {
            initMale();
        }else
            initFemale();
        super.onActivityCreated(savedInstanceState);
    }

    private void initMale() {

        sleep_circle = (CircleTimerView) getActivity().findViewById(R.id.sleep_male_circle);
        tv_startTime = (TextView) getActivity().findViewById(R.id.tv_male_startTime);
        tv_endTime = (TextView) getActivity().findViewById(R.id.tv_male_wakeup);
        tv_sleepTotalTime = (TextView) getActivity().findViewById(R.id.tv_male_sleepTotalTime);
        tv_deepsleep = (TextView) getActivity().findViewById(R.id.tv_male_deepsleep);
        swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container_male_sleep);
        init();
    }

    private void initFemale() {

        sleep_circle = (CircleTimerView) getActivity().findViewById(R.id.sleep_circle);
        tv_startTime = (TextView) getActivity().findViewById(R.id.tv_sleepStartTime);
        tv_endTime = (TextView) getActivity().findViewById(R.id.tv_sleepEndTime);
        tv_sleepTotalTime = (TextView) getActivity().findViewById(R.id.tv_sleepTotalTime);
        tv_deepsleep = (TextView) getActivity().findViewById(R.id.tv_deepSleep);
        swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container_sleep);
        init();

    }

    private void init() {
        mainActivity = new MainActivity();
        // Opens the "warmanDB" database that both the startup lookup and DBSleepSave use.
        dbutils = DbUtils.create(getActivity(),"warmanDB");
        //初始化睡眠表实体
        tableSleep = new TableSleep();

        //判断数据库中是否有该日期的睡眠数据，如果有直接读取，没有则为空
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sleepData = sdf.format(new Date());
        try {
            // Looks the row up by today's date string; a DbException leaves tableSleep null, so
            // the views keep their layout defaults.
            tableSleep =dbutils.findById(TableSleep.class, sleepData);
        } catch (DbException e) {
            tableSleep = null;
            e.printStackTrace();
        }

        if (tableSleep != null) {
            tv_startTime.setText(tableSleep.getStartTime());
            tv_endTime.setText(tableSleep.getEndTime());
            // Durations are stored in minutes and split into hours and minutes for the format
            // string, e.g. 480 gives 8 and 0.
            tv_sleepTotalTime.setText(String.format(getResources()
                    .getString(R.string.sleep_time), (Integer.valueOf(tableSleep
                    .getDuration())) / 60, (Integer.valueOf(tableSleep.getDuration())) % 60));
            tv_deepsleep.setText(String.format(getResources().getString(R.string.deepSleep_time),
                    (Integer.valueOf(tableSleep.getDeepSleep()))/60,(Integer.valueOf(tableSleep.getDeepSleep()))%60));
            // The circle shows the deep share of the night scaled to 3600, e.g. 120 deep of 480
            // total gives 0.25 × 3600 = 900.
            sleep_circle.setCurrentTime((int) ((Float.valueOf(tableSleep.getDeepSleep())/Float.valueOf(tableSleep.getDuration()))*3600));
        }

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The overlay opens before the branch, so each path has to dismiss it.
                showPOP();
                if (MainActivity.isBlue) {//开始更新
                    // A request is sent only when MainActivity.isBlue is true; the reply packets
                    // come back through mHandler.
                    MainActivity.myBluetooth.sendCommand("0801010100000000000000000000000000000000", 2);//之后接受数据
                }else{
                    // With no connection, after 1000 ms the overlay and spinner are cleared and a
                    // toast says Bluetooth did not connect.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            windowHabit.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), "蓝牙未连接成功", Toast.LENGTH_SHORT).show();
                        }
                    }, 1 * 1000);

                }
            }

        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        // Gives mHandler to the activity so that incoming device strings can reach Analytical.
        mainActivity.setHandler(mHandler);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Branches on the packet's content. Character 2 equal to 'e' marks the end, prefix "0801" is
     * the start reply, and prefix "0804" carries data, with character 5 as the record type.
     */
    private void Analytical(String string) {
        char data = string.charAt(2);
        // 收到结束标志，显示并保存数据
        if (data == 'e') {
            // Displays values gathered by earlier packets, so both type-1 and type-2 records must
            // come before the end marker or the number parsing gets null. It also needs showPOP to
            // have run, because it dismisses windowHabit.
            MainActivity.myBluetooth.sendCommand("0802010100000000000000000000000000000000", 2);
            tv_startTime.setText(startTime);
            tv_endTime.setText(endTime);
            //设置总睡眠时间
            tv_sleepTotalTime.setText(String.format(getResources()
                    .getString(R.string.sleep_time), (Integer.valueOf(sleepTime)) / 60, (Integer.valueOf(sleepTime)) % 60));
            //设置深睡眠时间
            tv_deepsleep.setText(String.format(getResources().getString(R.string.deepSleep_time),
                    (Integer.valueOf(total_dsleep))/60,(Integer.valueOf(total_dsleep))%60));
            //设置圆盘
            sleep_circle.setCurrentTime((int)((Float.valueOf(total_dsleep)/Float.valueOf(sleepTime))*3600));
            //设置数据库
            DBSleepSave(sleepData, endTime, total_dsleep, sleepTime, total_lsleep,startTime);
            windowHabit.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        }
        // 接受到了起始标志后，校验应用层,取数据
        else if (string.substring(0, 4).equals("0801")) {
            // 控制反馈
            MainActivity.myBluetooth.sendCommand("0804010100000000000000000000000000000000", 2);

        }
        // 接受到了数据,取数据
        else if (string.substring(0, 4).equals("0804")) {
            switch (string.charAt(5)) {

                case '1':
                    // Characters 16–17 hold the end hour and 18–19 the end minute, each one hex
                    // byte, e.g. "07" and "1E" give "07:30".
                    String sleeptem_endtime1 = string.substring(16, 18);
                    String sleeptem_endtime2 = string.substring(18, 20);
                    String endTimeHour=to2time(Integer.parseInt(sleeptem_endtime1, 16));
                    String endTimeSecond=to2time(Integer.parseInt(sleeptem_endtime2, 16));
                    endTime = endTimeHour+":"+endTimeSecond;
                    // Characters 20–23 hold the duration in minutes as a little-endian 16-bit
                    // value; the start time is worked back from the end time and this duration.
                    sleepTime = to4Data(string.substring(20, 24));
                    startTime = SleepStartTime(endTimeHour, endTimeSecond, to4Data(string.substring(20, 24)));

                    //存储于shared
                    sph.saveData(getActivity(), sleepTime, "SleepInfo", "TotalSleep");
                    sph.saveData(getActivity(), endTime, "SleepInfo", "EndTime");
                    sph.saveData(getActivity(), startTime, "SleepInfo", "StartTime");
                    break;

                case '2':
                    //浅睡眠和深睡眠要前后相反一下
                    String sleeptem3 = string.substring(14, 16);
                    String sleeptem4 = string.substring(16, 18);
                    //深睡眠
                    String sleeptem5 = string.substring(18, 20);
                    String sleeptem6 = string.substring(20, 22);

                    total_lsleep = Integer.toString(Integer.parseInt(sleeptem4 + sleeptem3, 16));
                    total_dsleep = Integer.toString(Integer.parseInt(sleeptem6 + sleeptem5, 16));

                    sph.saveData(getActivity(), total_lsleep, "SleepInfo", "Light Sleep");
                    sph.saveData(getActivity(), total_dsleep, "SleepInfo", "Deep Sleep");
                    break;

                default:

                    break;
            }
        }
    }

    public Handler mHandler = new Handler() {
        private String tmpsleep;

        @Override
        public void handleMessage(Message msg) {
            Log.e("接到啦", "我接到了主线程的信息");// 我接到了主线程的信息
            switch (msg.what) {
                case 2:
                    // Only what == 2 is handled; msg.obj must be the received hex String.
                    tmpsleep = (String) msg.obj;
                    Analytical(tmpsleep);
                    break;

                default:
                    break;
            }

        }

    };


    /**
     * Splits a minute count into "h:m" without padding, e.g. "125" gives "2:5".
     */
    private String setTime(String string) {

        int tem = Integer.valueOf(string);
        int s = tem / 60;
        int h = tem % 60;
        String tempp = s + ":" + h;

        return tempp;
    }

    //存储睡眠数据
    private void DBSleepSave(String sleepdate, String endTime, String total_dsleep,
                             String duration, String total_lsleep,String startTime) {
        // A new row holds every field, and saveOrUpdate writes it under today's date.
        tableSleep = new TableSleep();
        try {
            tableSleep.setSleepDate(sleepdate);
            tableSleep.setEndTime(endTime);
            tableSleep.setDuration(duration);
            tableSleep.setDeepSleep(total_dsleep);
            tableSleep.setShallowSleep(total_lsleep);
            tableSleep.setStartTime(startTime);
            tableSleep.setConsumerId(sph.loadData(getActivity(), "UserInfo", "consumerId"));
            dbutils.saveOrUpdate(tableSleep);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //转换获取开始时间
    private String SleepStartTime(String endTimeHour, String endTimeSecond, String during) {
        // The duration is split into whole hours and leftover minutes, then taken from the end
        // time one unit at a time.
        int timeHour = Integer.parseInt(during) / 60;//睡觉时间换算成小时
        int timeSecond = Integer.parseInt(during) % 60;//睡觉时间的余数
        int tmp = 0;
        int startTimeSecond = 0;
        int startTimeHour = 0;

        //计算睡眠开始的分钟
        if (timeSecond > Integer.parseInt(endTimeSecond)) {//如果结束点的睡眠分钟小于睡觉时间的余数,算余数，时间减一小时
            startTimeSecond = (Integer.parseInt(endTimeSecond) + 60) - timeSecond;
            tmp = 1;
        } else {
            startTimeSecond = Integer.parseInt(endTimeSecond) - timeSecond;
            tmp = 0;
        }

        //计算睡眠开始的小时
        if (timeHour >= Integer.parseInt(endTimeHour)) {//跨过零点，从前一天算起
            startTimeHour = (Integer.parseInt(endTimeHour) + 24) - timeHour - tmp;
        } else {
            startTimeHour = Integer.parseInt(endTimeHour) - timeHour - tmp;
        }

        if (String.valueOf(startTimeHour).length() < 0) {

        }

        return to2time(startTimeHour) + ":" + to2time(startTimeSecond);
    }

    //把时间数字补齐为两位，24点记为00
    private String to2time(int int1) {
        String s = null;
        String tmp = "00";
        if (int1 == 24) {
            int1 = 0;
        }

        // One-digit values fall through from case 1 into default with the leading zero added, e.g.
        // 7 gives "07"; two-digit values are used as they are.
        switch (String.valueOf(int1).length()) {
            case 1:
                tmp = "0" + String.valueOf(int1);
            default:
                s = "" + tmp;
                break;
            case 2:
                s = String.valueOf(int1);
                break;
        }

        return s;
    }


    //把低字节在前的4位十六进制数据转成十进制字符串
    private String to4Data(String string) {
        // Swaps the two bytes of a 4-hex-digit little-endian value before parsing, e.g. "E001"
        // becomes "01E0", which gives "480".
        String data = Integer.toString(Integer.parseInt(string.substring(2) + string.substring(0, 2), 16));
        return data;
    }

    //把返回的8位十六进制数据转成 年-月-日
    private String to8Date(String string) {
        // The first two bytes are a little-endian year, followed by one byte for the month and one
        // for the day; month and day are not zero-padded.
        String year = Integer.toString(Integer.parseInt(string.substring(2, 4) + string.substring(0, 2), 16));
        String mouth = Integer.toString(Integer.parseInt(string.substring(4, 6), 16));
        String day = Integer.toString(Integer.parseInt(string.substring(6), 16));

        return year + "-" + mouth + "-" + day;
    }

    //等待更新
    private void showPOP() {

        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popgray, null);

        // A full-screen, non-focusable popup with a transparent background, laid over the
        // fragment's view.
        windowHabit = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        windowHabit.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        windowHabit.setBackgroundDrawable(dw);
        windowHabit.showAtLocation(getView(), Gravity.CENTER, 20, 20);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 70% while the popup is up; the dismiss listener sets
        // it back to 1.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        windowHabit.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                System.out.println("popWindow消失");

            }
        });
    }

}
