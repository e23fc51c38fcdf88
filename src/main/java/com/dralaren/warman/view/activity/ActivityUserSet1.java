/*
 * Runs first-time profile setup, with a male or a female screen chosen from the stored sex flag.
 * The female flow shows one of two fragments in a single container through showFragment. The male
 * flow binds age, height and weight rows to click listeners. The package-level methods send the
 * profile and the period settings to the server as PUT and POST requests on the shared Volley
 * queue. saveMenstruationCalendar writes period and ovulation days to the local database.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.bean.dataBase.TableCalendar;
import com.dralaren.warman.utils.CalendarUtil;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.fragment.female.FragmentFemaleSetUserInfo;
import com.dralaren.warman.view.fragment.female.FragmentFemaleSetUserInfo2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * user's first setup
 * including age , weight ,and so on.
 */
public class ActivityUserSet1 extends Activity{
    private RelativeLayout ageRow,heightRow,weightRow;
    int currentStep = 0;
    UserPrefs prefs;
    /**
     * Read from prefs in onCreate and used only to choose which setup screen to build.
     */
    Boolean isMale = false; // user's gender
    private FragmentManager fragmentManager;
    private FragmentFemaleSetUserInfo femaleInfoFragment;
    private FragmentFemaleSetUserInfo2 femaleInfoFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new UserPrefs(this);
        isMale = prefs.getBoolean("UserInfo", "sex");
        if(isMale){
            initMaleSetup();
        }else{
            initFemaleSetup();
        }
        prefs = new UserPrefs(this);

    }

    private void initFemaleSetup() {
        setContentView(R.layout.activity_setuser1);
        Button next = (Button) findViewById(R.id.bt_female_setInfo_next);
        Button previous = (Button) findViewById(R.id.bt_female_setInfo_previous);
        // fragmentManager must be set before showFragment, which opens a transaction with it.
        fragmentManager = getFragmentManager();
        // The setup starts on the first female fragment.
        showFragment(1);
        next.setOnClickListener(new FemaleSetNextClickListener(this));
        previous.setOnClickListener(new FemaleSetPreviousClickListener(this));
    }

    private void initMaleSetup() {
        setContentView(R.layout.activity_male_setuser);
        Button next = (Button) findViewById(R.id.bt_male_setInfo_next);
        Button previous = (Button) findViewById(R.id.bt_male_setInfo_previous);
        next.setOnClickListener(new MaleSetNextClickListener(this));
        previous.setOnClickListener(new MaleSetPreviousClickListener(this));
        ageRow = (RelativeLayout) findViewById(R.id.rl_male_setUser_age);
        heightRow = (RelativeLayout) findViewById(R.id.rl_male_setUser_height);
        weightRow = (RelativeLayout) findViewById(R.id.rl_male_setUser_weight);
        bindMaleRowClicks();
    }

    /**
     * for male
     */
    private void bindMaleRowClicks() {

        ageRow.setOnClickListener(new MaleSetAgeClickListener(this));
        heightRow.setOnClickListener(new MaleSetHeightClickListener(this));
        weightRow.setOnClickListener(new MaleSetWeightClickListener(this));

    }


    /**
     * female fragment manage
     * @param index
     */
    public void showFragment(int index){
        // Hides every fragment that has been created, then shows the requested one. Each fragment
        // is created and added to the container only the first time it is requested. An index
        // other than 1 or 2 just hides both.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch(index){
            case 1:
                if(femaleInfoFragment != null){
                    transaction.show(femaleInfoFragment);
                }else{
                    femaleInfoFragment = new FragmentFemaleSetUserInfo();
                    transaction.add(R.id.fl_tab_female_setUser, femaleInfoFragment);
                }
                break;
            case 2:
                if(femaleInfoFragment2 != null){
                    transaction.show(femaleInfoFragment2);
                }else{
                    femaleInfoFragment2 = new FragmentFemaleSetUserInfo2();
                    transaction.add(R.id.fl_tab_female_setUser, femaleInfoFragment2);
                }
                break;
        }
        transaction.commit();
    }

    public void hideFragments(FragmentTransaction transaction){
        // A null fragment has never been added, so it is skipped rather than hidden.
        if(femaleInfoFragment != null){
            transaction.hide(femaleInfoFragment);
        }
        if(femaleInfoFragment2 != null){
            transaction.hide(femaleInfoFragment2);
        }
        if(femaleInfoFragment2 != null){
            transaction.hide(femaleInfoFragment2);
        }
    }



    /**
     * confirm to submit user info to server
     */
    final void submitUserInfo(){
        // Every value is read from the "UserInfo" prefs when the call runs; ints are sent as
        // decimal strings.
        Map<String,String> params = new HashMap<>();
        params.put("age","" + prefs.getInt("UserInfo", "age"));
        params.put("weight","" + prefs.getInt("UserInfo", "weight"));
        params.put("height","" + prefs.getInt("UserInfo", "height"));
        // The gender is sent as 1 or 0 from getGenderCode, not as the boolean itself.
        params.put("gender", String.valueOf(getGenderCode()));
        // The step goal is always sent as 8000, whatever the user entered.
        params.put("stepGoal", String.valueOf(8000));
        params.put("consumerId", prefs.getString("UserInfo", "consumerId"));
        params.put("authToken", prefs.getString("UserInfo", "authToken"));
        // Success and error callbacks are handled by the listener classes, which each keep a
        // reference to this activity.
        StringRequest apiRequest = new StringRequest(Request.Method.PUT,
                "https://203.0.113.10/warman/user/consumer",
                params,
                new UserSubmitSuccessListener(ActivityUserSet1.this),
                new UserSubmitErrorListener(ActivityUserSet1.this)
        );
        // Queued on the application-wide Volley queue, which sends the request off the UI thread.
        MyApplication.requestQueue.add(apiRequest);
    }

    /**
     * submit menstruation cycle|duration and more info
     * to server, which can be query later
     */

    final void submitMenstruationRecord(){
        Map<String,String> params = new HashMap<>();
        params.put("duration","" + prefs.getInt("UserInfo", "duration"));
        params.put("cycle","" + prefs.getInt("UserInfo", "cycle"));
        // The cycle start date sent is the "LastDay" string stored in prefs.
        params.put("startDate", prefs.getString("UserInfo", "LastDay"));
        params.put("consumerId", prefs.getString("UserInfo", "consumerId"));
        params.put("authToken", prefs.getString("UserInfo", "authToken"));

        StringRequest apiRequest = new StringRequest(Request.Method.POST,
                "https://203.0.113.10/warman/menstruation/record",
                params,
                new MenstruationSubmitSuccessListener(ActivityUserSet1.this),
                new MenstruationSubmitErrorListener(ActivityUserSet1.this)
        );
        MyApplication.requestQueue.add(apiRequest);
    }

    /**
     * returns 1 for male, 0 otherwise
     */
    private int getGenderCode() {
        // Reads the stored flag again instead of the isMale field, so it reflects whatever prefs
        // hold at submit time.
        return prefs.getBoolean("UserInfo", "sex")?1:0;
    }

    /**
     * 保存经期到本地数据库
     * @param date 开始日期
     * @param cycle 周期循环天数
     * @param duration 周期持续天数
     * @param consumerId 用户ID
     */

    final void saveMenstruationCalendar(String date,int cycle,int duration,String consumerId) {
        // Marks the calendar in the local database: type 1 on the start date, type 2 on the
        // following duration-1 days, and type 3 on eleven days running back from ten days before
        // the start. If the start lies within one cycle of today, eleven more type-3 days are
        // written ahead of the next expected period. A single TableCalendar object is changed and
        // passed to saveOrUpdate at every step.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("warmanDB")
                .setDbOpenListener(new CalendarDbOpenListener(ActivityUserSet1.this));
        DbManager dbManager = x.getDb(daoConfig);
        // date must be in yyyy-MM-dd form. If parsing fails, the stack trace is printed and
        // startDate keeps the current time.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        CalendarUtil calendarUtil = new CalendarUtil();
        TableCalendar tableCalendar = new TableCalendar();
        Date now = new Date();
        Date startDate = new Date();
        tableCalendar.setIsMenstruation(1);
        tableCalendar.setDate(date);// last day is menstruation period
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(startDate);
        tableCalendar.setConsumerId(consumerId);
        // parse date String to date
        try {
            startDate = DateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Setting the calendar here, after parsing, makes all stepping start from the parsed start
        // date.
        gregorianCalendar.setTime(startDate);
        try {
            // The start date is saved as type 1 before any following days are marked.
            dbManager.saveOrUpdate(tableCalendar);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // 经期
        for (int i = 0; i < duration - 1; i++) {
            gregorianCalendar.add(Calendar.DATE, 1); // next day
            tableCalendar.setDate(calendarUtil.formatDate(gregorianCalendar));
            tableCalendar.setIsMenstruation(2);
            tableCalendar.setConsumerId(consumerId);
            try {
                dbManager.saveOrUpdate(tableCalendar);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // 排卵期
        gregorianCalendar.setTime(startDate);
        gregorianCalendar.add(Calendar.DATE, -10); // go back ten days
        // i runs from 0 to 10 inclusive, so 11 days are saved, from 10 to 20 days before the
        // start.
        for (int i = 0; i <= 10; i++) {
            tableCalendar.setIsMenstruation(3);
            tableCalendar.setDate(calendarUtil.formatDate(gregorianCalendar));
            tableCalendar.setConsumerId(consumerId);
            try {
                dbManager.saveOrUpdate(tableCalendar);
            } catch (DbException e) {
                e.printStackTrace();
            }
            gregorianCalendar.add(Calendar.DATE, -1); // previous day
        }
        // 判断是否需要添加本地下次经期的记录
        if (calendarUtil.daysBetween(startDate, now) < cycle) {
            gregorianCalendar.setTime(startDate);
            // For example, a cycle of 28 starts 18 days after the start and walks back to 8 days
            // after it.
            gregorianCalendar.add(Calendar.DATE, cycle - 10); // ten days before the next period
            // 按本期周期设置下次排卵期
            for (int i = 0; i <= 10; i++) {
                tableCalendar.setIsMenstruation(3);
                tableCalendar.setDate(calendarUtil.formatDate(gregorianCalendar));
                tableCalendar.setConsumerId(consumerId);
                try {
                    dbManager.saveOrUpdate(tableCalendar);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                gregorianCalendar.add(Calendar.DATE, -1); // previous day
            }
        }
    }
}
