/*
 * Login screen that signs in either with phone and password or through a QQ, Weibo or WeChat
 * authorization, then posts the credentials to the server's user/login or user/thirdlogin
 * endpoint. onCreate must run first, because it opens the local warmanDB database and sets up the
 * date format, input fields and SDK handle that later steps read. Responses go to separate
 * listener classes that are given this activity, and a public static field points at the live
 * screen. The class also builds follow-up requests for sport, sleep, calendar, menstruation and
 * avatar data, and writes menstruation periods into the local calendar table.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.bean.dataBase.TableCalendar;
import com.dralaren.warman.common.InputValidator;
import com.dralaren.warman.utils.CalendarUtil;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.widget.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
 * this activity is the login page
 */
public class ActivityLogin extends Activity implements View.OnClickListener {
    /**
     * Points at the current login screen while it exists. onDestroy clears it only if no newer
     * instance has replaced it.
     */
    public static ActivityLogin instance;
    UserPrefs spHelper;

    /**
     * create view
     * @param savedInstanceState 此Activity在内存不足时会被杀死，此包提供数据保存功能
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        // 打开数据库
        db = x.getDb(new DbManager.DaoConfig().setDbName("warmanDB").setDbUpgradeListener(new LoginDbUpgradeListener(this)));

        instance = this;
        spHelper = new UserPrefs(this);


        // A fixed yyyy-MM-dd pattern, used both to format today as a query end date and to parse
        // period start dates in saveMenstruationPeriod.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        /*
            获取按钮并设置点击监听
         */
        ImageButton qqButton = (ImageButton) findViewById(R.id.bt_qqlogin);
        ImageButton weiboButton = (ImageButton) findViewById(R.id.bt_sinawb);
        ImageButton wechatButton = (ImageButton) findViewById(R.id.bt_wechetlogin);

        findViewById(R.id.bt_loginLogin).setOnClickListener(this);
        findViewById(R.id.bt_loginRegister).setOnClickListener(this);
        findViewById(R.id.bt_loginLosePassword).setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        // The Weibo button keeps its listener but is made invisible, so it takes no taps while
        // hidden.
        weiboButton.setVisibility(View.INVISIBLE);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_loginphone);
        passwordInput = (EditText) findViewById(R.id.et_loginPassword);

        // SDK handle for the three third-party logins. Their results arrive through
        // onActivityResult.
        shareApi = UMShareAPI.get(this);
        // 初始化Gson对象
        gson = new Gson();
    }


    private SimpleDateFormat dateFormat;
    private EditText phoneInput;
    private EditText passwordInput;
    private UMShareAPI shareApi;


    /**
     * 按钮监听事件
     * @param view 点击的按钮
     */
    @Override
    public void onClick(View view) {
        // 隐藏软键盘
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

        Intent intent;
        switch (view.getId()) {
            case R.id.bt_loginLogin:
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();

                // Both fields must be non-empty before the password rule is checked. Only then do
                // the loading dialog and the request start; otherwise a toast says what is missing
                // or wrong.
                if (!phone.isEmpty() && !password.isEmpty()) {
                    if (InputValidator.validatePassword(password)) {
                        loadingDialog = showLoadingDialog();
                        // requestLogin reads the two fields again itself, so the third-party
                        // arguments are left null.
                        requestLogin(false, null, null);
                    } else {
                        Toast.makeText(this, "请输入6位以上字母与数字混合密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                }

                break;
            /*
                忘记密码
             */
            case R.id.bt_loginLosePassword:
                intent = new Intent();
                intent.setClass(this, ActivityForget.class);
                startActivity(intent);
                break;
        /*
            注册
         */
            case R.id.bt_loginRegister:
                intent = new Intent();
                intent.setClass(this, ActivityRegister.class);

                startActivity(intent);
                break;


            // Each third-party button opens a loading dialog and starts authorization with the
            // shared authListener. The result reaches that listener only through the forwarding in
            // onActivityResult.
            case R.id.bt_qqlogin:
                loadingDialog = showLoadingDialog();
                shareApi.doOauthVerify(ActivityLogin.this, SHARE_MEDIA.QQ, authListener);
                break;

            case R.id.bt_sinawb:
                loadingDialog = showLoadingDialog();
                shareApi.doOauthVerify(ActivityLogin.this, SHARE_MEDIA.SINA, authListener);
                break;

            case R.id.bt_wechetlogin:
                loadingDialog = showLoadingDialog();
                shareApi.doOauthVerify(ActivityLogin.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    /**
     * Initialized with the object, before onCreate runs, so it is ready by the time any button is
     * clicked.
     */
    private UMAuthListener authListener = new LoginAuthListener(this);

    /**
     * 获取结果
     * @param requestCode 请求码
     * @param resultCode 响应码
     * @param data 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The social SDK receives the authorization result only through this call.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A newer login screen may already have stored itself here. Clearing the field only when
        // it still points to this instance keeps that newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * isThirdParty is unboxed, so it must not be null. loginType and openId are used only when it
     * is true.
     */
    private void requestLogin(Boolean isThirdParty, String loginType, String openId) {
        Map<String, String> params = new HashMap<>();
        String path;

        // Third-party logins send the provider type and open id to user/thirdlogin. Phone logins
        // send the current phone and password fields to user/login.
        if (isThirdParty) {
            params.put("openId", openId);
            params.put("type", loginType);
            path = "user/thirdlogin";
        } else {
            String phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            params.put("phone", phone);
            params.put("password", password);
            path = "user/login";
        }

        // Both variants also send platform=Android. The map goes with the POST request, whose
        // response and error go to the login listeners.
        params.put("platform", "Android");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://203.0.113.10/warman/" + path,
                params,
                new LoginResponseListener(this),
                new LoginErrorListener(this)
        );

        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Asks for the three record sets from begin up to today, formatted as yyyy-MM-dd. The requests
     * are queued in this order but finish independently on Volley's queue, so no response can
     * count on another having arrived.
     */
    private void syncRecords(String consumerId, String authToken, String begin) {
        Date date = new Date(System.currentTimeMillis());
        String end = dateFormat.format(date);

        requestSportCount(consumerId, authToken, begin, end);

        requestSleepRecord(consumerId, authToken, begin, end);

        requestCalendar(consumerId, authToken, begin, end);
    }

    /**
     * Zero for the maximum width and height tells Volley not to scale the avatar down. The
     * full-colour ARGB_8888 bitmap goes to AvatarResponseListener.
     */
    final void loadImage(String url) {
        ImageRequest imageRequest = new ImageRequest(
                url, new AvatarResponseListener(this), 0, 0,
                ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new AvatarErrorListener(this));

        MyApplication.requestQueue.add(imageRequest);
    }

    /**
     * Parser created in onCreate. The record requests below create their own Gson instead of using
     * it.
     */
    Gson gson;

    private void requestSportCount(String consumerId, String authToken, String startDate, String endDate) {
        Gson gson = new Gson();
        String url = "https://203.0.113.10/warman/sport/record/count" +
                "?consumerId=" + consumerId +
                "&authToken=" + authToken +
                "&startDate=" + startDate +
                "&endDate=" + endDate;

        // The listener gets the consumer id together with the parser. The id, token and date range
        // are appended to the URL as they are.
        Response.Listener<String> listener = new SportCountResponseListener(this, gson, consumerId);

        StringRequest sportRequest = new StringRequest(url,
                listener, new SportCountErrorListener(this));
        MyApplication.requestQueue.add(sportRequest);
    }


    private void requestCalendar(String consumerId, String authToken, String startDate, String endDate) {
        Gson gson = new Gson();

        String calendarUrl = "https://203.0.113.10/warman/menstruation/calendar" +
                "?consumerId=" + consumerId +
                "&authToken=" + authToken +
                "&startDate=" + startDate +
                "&endDate=" + endDate;


        Response.Listener<String> listener = new CalendarResponseListener(this, gson, consumerId);


        StringRequest sportRequest = new StringRequest(calendarUrl,
                listener, new CalendarErrorListener(this));
        MyApplication.requestQueue.add(sportRequest);
    }


    public void requestSleepRecord(String consumerId, String authToken, String startDate, String endDate) {

        String url = "https://203.0.113.10/warman/sleep/record" +
                "?consumerId=" + consumerId +
                "&authToken=" + authToken +
                "&startDate=" + startDate +
                "&endDate=" + endDate;


        // Unlike the sport and calendar listeners, the sleep listener gets no Gson, only the
        // activity and the consumer id.
        Response.Listener<String> listener = new SleepResponseListener(this, consumerId);
        StringRequest sleepRequest = new StringRequest(url, listener, new SleepErrorListener(this));

        MyApplication.requestQueue.add(sleepRequest);
    }


    /**
     * Sends only the id and token, with no date range.
     */
    private void requestMenstruation(String consumerId, String authToken) {
        Gson gson = new Gson();

        String todayUrl = "https://203.0.113.10/warman/menstruation/record" +
                "?consumerId=" + consumerId +
                "&authToken=" + authToken;

        Response.Listener<String> listener = new MenstruationResponseListener(this, gson);

        StringRequest todayRequest = new StringRequest(todayUrl, listener, new MenstruationErrorListener(this));
        MyApplication.requestQueue.add(todayRequest);
    }

    /**
     * Holds the dialog shown most recently. Each login attempt or third-party tap replaces it with
     * a new one.
     */
    LoadingDialog loadingDialog;

    /**
     * Builds and shows a new dialog on every call and returns it for the caller to store.
     */
    private LoadingDialog showLoadingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(this, "正在加载中", R.drawable.frame);
        loadingDialog.setInverseBackgroundForced(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Handle to warmanDB, opened in onCreate with LoginDbUpgradeListener. saveMenstruationPeriod
     * writes through it.
     */
    DbManager db;

    /*
        保存经期：开始日标记为1，之后的天数标记为2，
        从开始日前10天起向前11天标记为3
     */
    private void saveMenstruationPeriod(String beginDate, int continuing) {
        CalendarUtil calendarUtil = new CalendarUtil();

        GregorianCalendar calendar = new GregorianCalendar();
        TableCalendar day = new TableCalendar();

        // One TableCalendar object is reused for every row. Only its date and flag change before
        // each saveOrUpdate.
        day.setIsMenstruation(1);
        day.setDate(beginDate);

        // If beginDate fails to parse, the calendar stays at the current time. The later rows are
        // then dated from now, while the first row still uses beginDate.
        try {
            calendar.setTime(dateFormat.parse(beginDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed save is only printed, and the later days are still written.
        try {
            db.saveOrUpdate(day);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // continuing includes the start day. For start day D and continuing 5 this marks D+1 to
        // D+4 with 2; a value of 1 or less adds nothing.
        for (int i = 0; i < continuing - 1; i++) {
            calendar.add(Calendar.DATE, 1);
            day.setDate(calendarUtil.format(calendar));
            day.setIsMenstruation(2);

            try {
                db.saveOrUpdate(day);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // The calendar has moved past the period, so it is reset to the start day before stepping
        // back.
        try {
            calendar.setTime(dateFormat.parse(beginDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, -10);

        // Eleven passes, each saving and then stepping back one day. From start day D this marks
        // D-10 down to D-20 with 3.
        for (int i = 0; i <= 10; i++) {
            day.setIsMenstruation(3);
            day.setDate(calendarUtil.format(calendar));

            try {
                db.saveOrUpdate(day);
            } catch (DbException e) {
                e.printStackTrace();
            }

            calendar.add(Calendar.DATE, -1);
        }
    }
}
