/*
 * Shows the girlfriend's cycle state: a large ring for the cycle, a small ring and text for a
 * pregnancy percentage, and the date of the next period. onActivityCreated binds the views, writes
 * initial values, wires the menu button and queues a GET for the cycle record. updateCycle turns
 * cycle length, period length and start date into a countdown and a percentage. loadSportRecords
 * and loadSleepRecords open the local database, show a loading dialog and send their requests
 * through the shared Volley queue.
 */
package com.dralaren.warman.view.fragment.male;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.utils.CalendarUtil;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.widget.CircleSmallView;
import com.dralaren.warman.widget.CircleView;
import com.dralaren.warman.widget.DensityUtil;
import com.dralaren.warman.widget.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.x;

/*女朋友的健康状态*/
public class FragmentHerMale extends Fragment {

    CircleView circleView;
    UserPrefs preferences;
    private CircleSmallView smallCircle;
    private TextView pregnantText;
    private TextView rangeText;
    private TextView dataText;
    String dateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_male_her, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        circleView = (CircleView) getActivity().findViewById(R.id.circle_her);
        smallCircle = (CircleSmallView) getActivity().findViewById(R.id.circle_her_small);
        rangeText = (TextView) getActivity().findViewById(R.id.tv_her_range);
        pregnantText = (TextView) getActivity().findViewById(R.id.tv_pregnant);
        dataText=(TextView) getActivity().findViewById(R.id.tv_her_data);
        // These initial values stay on screen until updateCycle, if it runs, overwrites the date,
        // the countdown and the percentage.
        int nextTime=2;
        int pregnantnum=2;
        dataText.setText(String.format(getResources().getString(R.string.nextMenstrual),
                nextTime,pregnantnum));
        pregnantnum=75;
        //改变内部小环的数值
        pregnantText.setText(pregnantnum + "%");
        smallCircle.setPercentage(pregnantnum);
        getActivity().findViewById(R.id.bt_male_her_menu).setOnClickListener(new MenuClickListener(this));

        preferences = new UserPrefs(getActivity());
        loadMenstruation();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateText = format.format(new Date());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is created on the main thread here, so DelayedLoadRunnable runs there 500 ms
        // later, and each resume posts another one.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedLoadRunnable(this), 500);
    }

    final void showMenu(){
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.pop_ment, null);
        PopupWindow pop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        // Being focusable with a background drawable lets outside taps and Back close the popup,
        // and the color is a semi-transparent black.
        pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        layout.findViewById(R.id.bt_male_menu_sport).setOnClickListener(new SportMenuListener(this, pop));
        layout.findViewById(R.id.bt_male_menu_sleep).setOnClickListener(new SleepMenuListener(this, pop));
        // The anchor view only supplies the window token, so the popup is placed at the window's
        // top-end corner, 75 dp down.
        pop.showAtLocation(getActivity().findViewById(R.id.bt_male_her_menu), Gravity.END | Gravity.TOP, 0, DensityUtil.dpToPx(75, getActivity()));
    }

    //从服务器加载月经记录
    private void loadMenstruation(){
        // folkConsumerId is the "girlfriend" value stored under "Folk"; the response goes to
        // MenstruationSuccessListener and failures go to MenstruationErrorListener.
        StringRequest stringRequest=new StringRequest(Request.Method.GET,
                "https://203.0.113.10/warman/menstruation/folk/record?consumerId="+preferences.getConsumerId()+
                        "&authToken="+preferences.getAuthToken()+"&folkConsumerId="+preferences.getValue("Folk","girlfriend"),
                new MenstruationSuccessListener(this), new MenstruationErrorListener(this));
        MyApplication.requestQueue.add(stringRequest);
    }

    //更新倒计时
    private void updateCycle(int moistrualCycle,int moistrualLast,String startTime){
        CalendarUtil calendarUtil=new CalendarUtil();

        GregorianCalendar calendar = new GregorianCalendar();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());

        // startTime must use the yyyy-MM-dd pattern parsed below, and moistrualCycle must be
        // nonzero or the division below throws ArithmeticException.
        int nowDate=calendarUtil.daysBetween(calendar, startTime);

        // Example with a 28-day cycle and nowDate 30: monthNum = 30/28+1 = 2, so the next start is
        // startTime plus 56 days.
        int monthNum=nowDate/moistrualCycle+1;
        try {
            // If parsing fails, the calendar keeps today's date and the step is added to today
            // instead.
            calendar.setTime(format.parse(startTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, monthNum*moistrualCycle);
        dataText.setText(String.format(getResources().getString(R.string.nextMenstrual),
                (calendar.get(Calendar.MONTH) + 1),calendar.get(Calendar.DAY_OF_MONTH)));

        // This gives the days left until that next start, |30 - 56| = 26 in the example.
        nowDate=Math.abs(nowDate-monthNum*moistrualCycle);
        rangeText.setText(String.valueOf(nowDate));
        circleView.setValue(moistrualLast, moistrualCycle);
        // With the same numbers, the offset is 30 - 56 = -26.
        circleView.setDayOffset(-nowDate);

        // By days left: 21 up to moistrualLast+19 gives 10 to 20, 11 to 19 gives 35 to 45 with a
        // peak on day 14, and 10 or fewer gives 25, while exactly 20, or moistrualLast+20 and
        // beyond, stays 0.
        int pregnant = 0;
        if(nowDate>20&&nowDate<moistrualLast+20){
            // Example with a 28-day cycle and 22 days left: (28-22)*2+10 = 22, capped to 20.
            pregnant=Math.max((moistrualCycle-nowDate)*2+10,10);
            pregnant=Math.min(pregnant, 20);
        }else
        if(nowDate>10&&nowDate<20){
            // Example: 18 days left gives 45 - 4*2 = 37, and day 14 gives 45.
            pregnant=Math.max(45-Math.abs(nowDate-14)*2,25);
            pregnant=Math.min(pregnant, 45);
        }else if(nowDate<=10){
            // After Math.abs nowDate is never negative, so 25 - nowDate is at most 25 and the max
            // makes the result 25 for every value from 0 to 10.
            pregnant=25-nowDate;
            pregnant=Math.max(pregnant,25);
            pregnant=Math.min(pregnant,45);
        }
        //改变显示词条
        pregnantText.setText(pregnant + "%");
        //改变内部小环的数值
        smallCircle.setPercentage(pregnant);
    }

    //从服务器加载运动记录
    final void loadSportRecords(String startDate, String endDate, String folkId) {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("warmanDB").setDbUpgradeListener(new SportDbUpgradeListener(this));
        DbManager db = x.getDb(daoConfig);
        // The dialog is shown before the request is queued and is handed to both listeners,
        // because this method never dismisses it.
        LoadingDialog dialog= showLoading();
        StringRequest request = new StringRequest(
                "https://203.0.113.10/warman/sport/folk/record?consumerId="+preferences.getConsumerId()+"&authToken="+preferences.getAuthToken()+"&folkConsumerId="+
                        folkId+"&startDate="+startDate+"&endDate="+endDate,
                new SportSuccessListener(this, folkId, db, dialog),
                new SportErrorListener(this, dialog, folkId));
        MyApplication.requestQueue.add(request);
    }

    //从服务器加载睡眠记录
    public void loadSleepRecords(String startDate, String endDate, String folkId){
        // Follows the same steps as loadSportRecords against the sleep endpoint: it opens warmanDB
        // with its upgrade listener, shows the dialog and queues the request.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("warmanDB").setDbUpgradeListener(new SleepDbUpgradeListener(this));
        DbManager db = x.getDb(daoConfig);
        LoadingDialog dialog=showLoading();
        StringRequest stringRequest=new StringRequest(
                "https://203.0.113.10/warman/sleep/folk/record?consumerId="+preferences.getConsumerId()+
                        "&authToken="+preferences.getAuthToken()+"&folkConsumerId="+folkId+"&startDate="+startDate
                        +"&endDate="+endDate,
                new SleepSuccessListener(this, folkId, db, dialog), new SleepErrorListener(this, dialog, folkId));
        MyApplication.requestQueue.add(stringRequest);
    }

    //显示等待框
    private LoadingDialog showLoading(){
        LoadingDialog dialog = new LoadingDialog(getActivity(),"正在加载中",
                R.drawable.frame);
        dialog.show();
        return dialog;
    }
}
