/*
 * Shows an analysis of one recorded period, starting from the date returned by UserPrefs
 * getLastDay and walking the day records in UserRepository forward from it. Pain and flow totals
 * are averaged per day, and the day count and the gap to a period start in an earlier month are
 * turned into scores. loadLastPeriod fills the instance fields and refreshViews then writes them
 * to the bound views, so onCreate runs them in that order after binding. Flow, pain or cycle rows
 * that score below full turn pink and open MPNGActivity with a row index. fenxi_benci_layout opens
 * PingFenAct.
 */
package com.dralaren.warman.zyactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.main.act.MPNGActivity;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.view.WaveView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FenxiAct extends Activity implements View.OnClickListener {

    @BindView(R.id.fenxi_back)
    ImageButton fenxi_back;
    @BindView(R.id.fenxi_benci_layout)
    LinearLayout fenxi_benci_layout;
    @BindView(R.id.fenxi_date)
    TextView tv_date;
    @BindView(R.id.fenxi_yichang)
    TextView tv_yichang;
    @BindView(R.id.fenxi_p_liuliang)
    TextView tv_p_liuliang;
    @BindView(R.id.fenxi_p_tongjing)
    TextView tv_p_tongjing;
    @BindView(R.id.fenxi_p_zhouqi)
    TextView tv_p_zhouqi;
    @BindView(R.id.fenxi_z_liuliang)
    ImageView iv_z_liuliang;
    @BindView(R.id.fenxi_z_tongjing)
    ImageView iv_z_tongjing;
    @BindView(R.id.fenxi_z_zhouqi)
    ImageView iv_z_zhouqi;
    @BindView(R.id.fenxi_wv)
    WaveView waveView;

    @BindView(R.id.fenxi_ll_t)
    ImageView iv_ll_t;
    @BindView(R.id.fenxi_tj_t)
    ImageView iv_tj_t;
    @BindView(R.id.fenxi_zq_t)
    ImageView iv_zq_t;

    @BindView(R.id.tv_dur)
    TextView tvDur;
    @BindView(R.id.iv_dur)
    ImageView ivDur;
    @BindView(R.id.ll_dur)
    LinearLayout llDur;


    private static String TAG = "FenxiAct";

    /**
     * Filled by loadLastPeriod. Full marks are 7 for flow and pain, 70 for cycle and 16 for
     * duration, so the wave total is at most 100. earlyDays and lateDays stay 0 unless
     * evaluateCycle finds both period starts.
     */
    int cycleScore = 0, earlyDays = 0, lateDays = 0, durationScore = 0, flowScore = 0, painScore = 0;
    /**
     * Defaults that stay in place unless a rule replaces them: painStatus only changes when the
     * average pain is above 1, and cycleStatus only when the cycle score drops below 70.
     */
    String cycleStatus = "正常", flowStatus = "正常", painStatus = "无痛";

    /**
     * Stays empty when getPeriodInfo finds no usable start date.
     */
    String dateRange = "";

    /**
     * Set as a side effect of getPeriodInfo. A value of 0 makes the duration label fall back to
     * the stored preference.
     */
    private int durationDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_fenxi);
        // Binding must come before loadLastPeriod, because the scoring methods call setTextColor
        // and findViewById on the inflated layout.
        ButterKnife.bind(this);
        loadLastPeriod();
        // Reads the fields that loadLastPeriod has just set.
        refreshViews();
    }

    private void refreshViews() {
        waveView.setProgress(flowScore + painScore + cycleScore + durationScore);
        tv_date.setText(dateRange);
        tv_p_liuliang.setText(flowStatus);
        tv_p_tongjing.setText(painStatus);
        tv_p_zhouqi.setText(cycleStatus);
        tv_yichang.setText(countAbnormalItems() + "项异常");
        // Hint images are hidden only at full marks: 7 for flow and pain, 70 for cycle.
        iv_ll_t.setVisibility(flowScore == 7 ? View.GONE : View.VISIBLE);
        iv_tj_t.setVisibility(painScore == 7 ? View.GONE : View.VISIBLE);
        iv_zq_t.setVisibility(cycleScore == 70 ? View.GONE : View.VISIBLE);

        // Zero means no period run was counted, so the stored duration preference is shown
        // instead.
        if (durationDays == 0) {
            tvDur.setText(UserPrefs.getInstance().getDuration() + "天");

        } else {
            tvDur.setText(durationDays + "天");
        }

        updateFlowIcon();
        updatePainIcon();
        updateCycleIcon();
    }

    private void updateCycleIcon() {
        // The icon depends only on the day offsets, not on the score. A 32-day gap sets lateDays
        // to 4 and shows the late icon, while the cycle score stays at the full 70.
        if (earlyDays == 0 && lateDays == 0) {
            iv_z_zhouqi.setImageResource(R.mipmap.zhouqizhengchang);
        } else if (earlyDays > 0) {
            iv_z_zhouqi.setImageResource(R.mipmap.tiqian);
        } else {
            iv_z_zhouqi.setImageResource(R.mipmap.tuichi);
        }
    }

    private void updatePainIcon() {
        // Matches the status text set by updatePainInfo. The default 无痛 falls through to the last
        // branch.
        if (painStatus.contains("轻度")) {
            iv_z_tongjing.setImageResource(R.mipmap.qingdu);
        } else if (painStatus.contains("中度")) {
            iv_z_tongjing.setImageResource(R.mipmap.zhongdu2);
        } else if (painStatus.contains("重度")) {
            iv_z_tongjing.setImageResource(R.mipmap.zhongdu);
        } else {
            iv_z_tongjing.setImageResource(R.mipmap.wutong);
        }
    }

    private void updateFlowIcon() {
        // Matches the three status strings set by updateFlowInfo. Any status other than 偏少 or 正常
        // shows the heavy icon.
        if (flowStatus.equals("偏少")) {
            iv_z_liuliang.setImageResource(R.mipmap.liuliangxiao);
        } else if (flowStatus.equals("正常")) {
            iv_z_liuliang.setImageResource(R.mipmap.liuliangzhengchang);
        } else {
            iv_z_liuliang.setImageResource(R.mipmap.liuliangda);
        }
    }

    /**
     * Duration is not counted, so the result ranges from 0 to 3.
     */
    private int countAbnormalItems() {
        int abnormal = 0;
        if (flowScore < 7) {
            abnormal++;
        }

        if (painScore < 7) {
            abnormal++;
        }

        if (cycleScore < 70) {
            abnormal++;
        }
        return abnormal;
    }

    private void loadLastPeriod() {
        String latestPeriodDate = UserPrefs.getInstance().getLastDay();
        Log.e(TAG, "最後一次時間" + latestPeriodDate);
        String[] values = getPeriodInfo(latestPeriodDate);
        // Indices 0 to 2 hold totals as decimal strings, and indices 3 and 4 hold the start and
        // end dates, as built by getPeriodInfo.
        int totalPain = Integer.parseInt(values[0]);
        int totalFlow = Integer.parseInt(values[1]);
        int totalDuration = Integer.parseInt(values[2]);

        Log.e(TAG, "平均之前的流量getFen: " + totalFlow + "持续时间:" + totalDuration);
        String begin = values[3];
        String end = values[4];
        Log.e(TAG, "getFen:begin " + begin + "end:" + end);
        int paindegree = 0;
        int flowdegree = 0;
        // Integer division. A pain total of 9 over 3 days gives 3 (moderate), and a flow total of
        // 17 over 5 days gives 3 (normal). With 0 days both stay 0, which scores as no pain but
        // low flow.
        if (totalDuration != 0) {
            paindegree = totalPain / totalDuration;
            flowdegree = totalFlow / totalDuration;
        }
        Log.e(TAG, "getFen: " + flowdegree + "  stayDay" + totalDuration);
        //根據流量和疼痛程度計算相應的分數
        updatePainInfo(paindegree);
        updateFlowInfo(flowdegree);
        //拼裝日期
        buildDateRange(begin, end);

        //計算天數分數
        computeDurationScore(totalDuration);

       //計算周期時間
        evaluateCycle(begin);


    }

    /**
     * Compares begin with the first period day of an earlier month. It looks one month back if the
     * current month already has a flagged day up to today, otherwise two months back, and rolls
     * the year back in January and February.
     */
    private void evaluateCycle(String begin) {
        int currentYear, currentMonth;
        currentYear = currentYear();
        currentMonth = currentMonth();
        String lastBeginDate;
        if (hasRecordBefore(currentYear, currentMonth, 1)) {
            if (currentMonth == 1) {
                currentYear = currentYear - 1;
                currentMonth = 12;
            } else {
                currentMonth = currentMonth - 1;
            }
            lastBeginDate = findPeriodDate(currentYear, currentMonth, 1);
        } else {
            if (currentMonth == 1) {
                currentYear = currentYear - 1;
                currentMonth = 11;
            } else if (currentMonth == 2) {
                currentYear = currentYear - 1;
                currentMonth = 12;
            } else {
                currentMonth = currentMonth - 2;
            }
            lastBeginDate = findPeriodDate(currentYear, currentMonth, 1);
        }
        Log.i("zy", "lastBeginDate:" + lastBeginDate);
        // If either date is missing, the cycle gets the regular 30 before the fixed 40 is added.
        if (!TextUtils.isEmpty(begin) && lastBeginDate != null) {
            // The gap is compared with 28 days. Above 28 counts as late and 28 or less as early,
            // so a gap of exactly 28 leaves earlyDays at 0.
            int cha = DateUtils.getDaysBetweenCalendars(parseDate(begin), parseDate(lastBeginDate));
            int daysOff;
            if (cha > 28) {
                daysOff = cha - 28;
                lateDays = daysOff;
            } else {
                daysOff = 28 - cha;
                earlyDays = daysOff;
            }
            Log.i("zy", "cha :" + cha + ", cha28:" + daysOff);
            // Up to 7 days off keeps 30 points, and each further day costs one. For example, a gap
            // of 38 gives 10 days off and a score of 27.
            if (daysOff <= 7) {
                cycleScore = 30;
            } else {
                cycleScore = (int) (30 - Math.round((daysOff - 7) * 1.0));
            }
        } else {
            cycleScore = 30;
        }
        // With the fixed 40 added, 70 is the full score, so any offset over 7 days marks the cycle
        // 异常.
        cycleScore += 40;
        if(cycleScore<70){
            cycleStatus = "异常";
        }
        Log.i("zy", "chafen : " + cycleScore);


        // A non-regular cycle row turns pink and opens MPNGActivity with index 2.
        if (!cycleStatus.equals("正常")) {
            tv_p_zhouqi.setTextColor(getResources().getColor(R.color.bg_female_main_pink));
            findViewById(R.id.ll_zhouqi).setOnClickListener(view -> MPNGActivity.start(this, 2)
            );
        }

    }





    /**
     * Parses yyyy-MM-dd with the default locale. On a parse failure it falls back to the current
     * time instead of throwing.
     */
    private GregorianCalendar parseDate(String begin) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        GregorianCalendar startCalendar = new GregorianCalendar();
        Date startDate = new Date();
        try {
            startDate = format.parse(begin);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startCalendar.setTime(startDate);
        return startCalendar;
    }


    /**
     * Under 3 days scores 0, 3 to 7 days scores the full 16, and each day over 7 costs 2. For
     * example, 9 days gives 12 and 10 days gives 10.
     */
    private void computeDurationScore(int duration) {
        if (duration < 3) {
            durationScore = 0;
        } else if (duration <= 7) {
            durationScore = 16;
        } else {
            durationScore = (int) (16 - Math.round((duration - 7) * 2.0));
        }
        Log.i("zy", "dfen:" + durationScore);
    }

    /**
     * Drops everything up to the first dash, which is the year in yyyy-MM-dd, and swaps the
     * remaining dashes for dots, so both ends show as MM.dd. If either date is empty, dateRange is
     * left unchanged.
     */
    private String buildDateRange(String begin, String end) {
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            return dateRange;
        }
        if (begin.contains("-")) {
            begin = begin.substring(begin.indexOf("-") + 1, begin.length());
        }
        if (end.contains("-")) {
            end = end.substring(end.indexOf("-") + 1, end.length());
        }
        dateRange = begin.replace("-", ".") + " - " + end.replace("-", ".");
        Log.i("zy", "date : " + dateRange);
        return dateRange;
    }

    private void updateFlowInfo(int flowdegree) {
        // An average flow of 0 to 2 is low, 3 to 4 is normal and above 4 is heavy. Only normal
        // earns the 7 points.
        if (flowdegree <= 2) {
            flowScore = 0;
            flowStatus = "偏少";
        } else if (flowdegree <= 4) {
            flowScore = 7;
            flowStatus = "正常";
        } else {
            flowScore = 0;
            flowStatus = "偏多";
        }
        Log.e(TAG, "getLliangInfo: " + flowdegree + flowStatus);

        // A non-normal flow row turns pink and opens MPNGActivity with index 3.
        if (!flowStatus.equals("正常")) {
            tv_p_liuliang.setTextColor(getResources().getColor(R.color.bg_female_main_pink));
            findViewById(R.id.ll_liuliang).setOnClickListener(view -> MPNGActivity.start(this, 3)
            );
        }

    }

    private void updatePainInfo(int paindegree) {
        // An average pain of 0 to 1 keeps 无痛 with 7 points. 2 is mild (5 points), 3 to 4 is
        // moderate (2 points) and above 4 is severe (0 points).
        if (paindegree <= 1) {
            painScore = 7;
        } else if (paindegree <= 2) {
            painScore = 5;
            painStatus = "轻度";
        } else if (paindegree <= 4) {
            painScore = 2;
            painStatus = "中度";
        } else {
            painScore = 0;
            painStatus = "重度";
        }
        Log.i("zy", "tfen:" + painScore);


        // A pain row other than 无痛 turns pink and opens MPNGActivity with index 0.
        if (!painStatus.equals("无痛")) {
            tv_p_tongjing.setTextColor(getResources().getColor(R.color.bg_female_main_pink));
            findViewById(R.id.ll_tongjing).setOnClickListener(view -> MPNGActivity.start(this, 0)
            );
        }

    }

    @Override
    @OnClick({R.id.fenxi_back, R.id.fenxi_benci_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fenxi_back:
                finish();
                break;
            case R.id.fenxi_benci_layout:
                Intent i = new Intent(FenxiAct.this, PingFenAct.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    //當前月份
    private int currentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        Log.i("zy", "today time:" + month);// 月
        return month;
    }

    //當前年份
    private int currentYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        Log.i("zy", "today time:" + year);
        return year;
    }


    /**
     * Always scans from day 1; the day argument only seeds the calendar used to get the month
     * length. Returns the stored date of the first record flagged 1, skips records flagged 2, and
     * returns null if none is found.
     */
    public String findPeriodDate(int year, int month, int day) {
        if (day <= 0) {
            day = 1;
        }
        Calendar cd = Calendar.getInstance();
        cd.clear();
        cd.set(Calendar.YEAR, year);
        cd.set(Calendar.MONTH, month - 1);
        cd.set(Calendar.DAY_OF_MONTH, day);
        // Gives 28 to 31 depending on the month and leap year.
        int maxDayOfMonth = cd.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int index = 0; index <= maxDayOfMonth - 1; index++) {
            // The GregorianCalendar constructor also takes a zero-based month, hence month - 1.
            GregorianCalendar mycalendar = new GregorianCalendar(year, month - 1, index + 1);
            String date = DateUtils.formatCalendar(mycalendar);
            CalendarRecord2 record = UserRepository.getInstance().getRecord(date);
            if (record != null && record.getIsMenstruation() == 1) {
                return record.getDate();
            }
        }
        return null;
    }


    /**
     * Reports whether the month has a day flagged 1 or 2 on or before today. The scan stops at the
     * first day whose midnight falls after now, so today is still checked but later days are not.
     */
    public boolean hasRecordBefore(int year, int month, int day) {
        GregorianCalendar now = new GregorianCalendar();
        now.setTime(new Date());
        if (day <= 0) {
            day = 1;
        }
        Calendar cd = Calendar.getInstance();
        cd.clear();
        cd.set(Calendar.YEAR, year);
        cd.set(Calendar.MONTH, month - 1);
        cd.set(Calendar.DAY_OF_MONTH, day);
        int maxDayOfMonth = cd.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int index = 0; index <= maxDayOfMonth - 1; index++) {
            GregorianCalendar mycalendar = new GregorianCalendar(year, month - 1, index + 1);
            String date = DateUtils.formatCalendar(mycalendar);
            //是未來的時間，則返回結果
            if (mycalendar.after(now)) {
                return false;
            }
            CalendarRecord2 record = UserRepository.getInstance().getRecord(date);
            if (record != null) {
                int status = record.getIsMenstruation();
                if (status == 1 || status == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starting at date, walks forward one day at a time while a record exists and is flagged 1 or
     * 2. It sums dysmenorrhea and liuliang, counts the days, and records the last counted day as
     * the end.
     */
    public String[] getPeriodInfo(String date) {
        String[] result = null;
        CalendarRecord2 period = UserRepository.getInstance().getRecord(date);
        Log.e(TAG, "getMenstruationInfo: " + (null == period ? "null*" : (period.getIsMenstruation() == 0 ? "获取未0" : "不是0")));
        // A missing record or a flag of 0 yields zero totals with an empty start. Any other
        // non-zero flag passes this check, but the loop stops at once, giving 0 days with the
        // start and end both equal to date.
        if (null != period && period.getIsMenstruation() != 0) {
            Date startDate = DateUtils.parseDate(date);
            GregorianCalendar startCalendar = new GregorianCalendar();
            startCalendar.setTime(startDate);
            String end = date;
            int totalDay = 0;
            int totalPain = 0;  //痛经程度
            int totalFlow = 0;  //流量
            while (null != period && (period.getIsMenstruation() == 1 || period.getIsMenstruation() == 2)) {

                totalPain += period.getDysmenorrhea();
                totalFlow += period.getLiuliang();
                totalDay++;
                end = DateUtils.formatCalendar(startCalendar);
                // add() carries over month and year ends.
                startCalendar.add(Calendar.DAY_OF_YEAR, 1);
                String nextDate = DateUtils.formatCalendar(startCalendar);
                period = UserRepository.getInstance().getRecord(nextDate);
            }
            // Side effect that refreshViews later uses for the duration label.
            durationDays = totalDay;
            result = new String[]{totalPain + "", totalFlow + "", totalDay + "", date, end};

        } else {
            result = new String[]{"0", "0", "0", "", " "};
        }


        return result;
    }
}
