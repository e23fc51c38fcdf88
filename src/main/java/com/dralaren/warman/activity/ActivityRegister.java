/*
 * Registers a user by phone number, code and password, then logs in with the same phone and
 * password. One click handler serves all three buttons and reads the three fields on every click.
 * Getting a code needs a phone that passes ValidateNumber.isMobileNO, and it starts the TimeButton
 * countdown. Finishing needs all three fields filled and a password that passes
 * ValidateNumber.isPassword. Only a status of 200 from NetworkMethod.PostRegister leads to the
 * login request, whose success stores the session and opens ActivityChoseSex.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.network.LoginCode;
import com.dralaren.warman.network.NetworkMethod;
import com.dralaren.warman.network.ValidateNumber;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.tools.TimeButton;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegister extends Activity implements View.OnClickListener {
    private EditText et_registerPhone;
    private EditText et_registerPasswords;
    private EditText et_registerCode;
    private TimeButton bt_getRegisterCode;
    private SharedPreferencesHelp sharedPreferencesHelp;
    /**
     * Form fields for the login request. NetWorkLogin fills it, and both response callbacks clear
     * it.
     */
    private Map<String, String> parameter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.bt_registerFinish).setOnClickListener(this);
        findViewById(R.id.bt_registerBack).setOnClickListener(this);
        bt_getRegisterCode = (TimeButton) findViewById(R.id.bt_getRegisterCode);
        sharedPreferencesHelp = new SharedPreferencesHelp();

        et_registerPhone = (EditText) findViewById(R.id.et_registerPhone);
        et_registerPasswords = (EditText) findViewById(R.id.et_registerPasswords);
        et_registerCode = (EditText) findViewById(R.id.et_registerCode);


        //按钮计时器
        bt_getRegisterCode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        String phone = et_registerPhone.getText().toString();
        String code = et_registerCode.getText().toString();
        String password = et_registerPasswords.getText().toString();


        switch (v.getId()) {
            case R.id.bt_registerBack:
                Intent intent = new Intent();
                intent.setClass(ActivityRegister.this, ActivityLogin.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.bt_getRegisterCode:
                if (ValidateNumber.isMobileNO(phone)) {
                    new NetworkMethod().GetRegisterCode(phone);
                    Toast.makeText(ActivityRegister.this, "验证码已发送到您的手机", Toast.LENGTH_SHORT).show();
                    // The countdown is configured only after the code request is sent and the
                    // toast shown; 15 * 1000L is 15000.
                    bt_getRegisterCode.setTextAfter("秒后重新获取")
                            .setTextBefore("点击获取验证码")
                            .setLenght(15 * 1000L);
                } else {
                    Toast.makeText(ActivityRegister.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bt_registerFinish:

                // isEmpty checks only for zero length, so a field of spaces passes here and is
                // left to the later checks.
                if (phone.isEmpty() || code.isEmpty() || password.isEmpty()) {
                    Toast.makeText(ActivityRegister.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    if (ValidateNumber.isPassword(password)) {

                        // PostRegister returns its status code straight to this call. Any value
                        // other than 200 ends the click here with no further message.
                        int statusCode = NetworkMethod.PostRegister(phone, code, password, ActivityRegister.this);
                        if (statusCode == 200) {
                            NetWorkLogin();
                        }

                    } else {
                        Toast.makeText(ActivityRegister.this, "请输入6位以上字母与数字混合密码", Toast.LENGTH_SHORT).show();

                    }


                }

                break;
        }

    }


    /**
     * Posts phone, password and the platform "Android" to the login endpoint through the Volley
     * queue held in MyApplication. The callbacks run later, which is why the map is a field that
     * they clear.
     */
    private void NetWorkLogin() {
        parameter = new HashMap<String, String>();
        String phone = et_registerPhone.getText().toString();
        String password = et_registerPasswords.getText().toString();
        parameter.put("phone", phone);
        parameter.put("password", password);
        parameter.put("platform", "Android");
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/warman/user/login", parameter, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // The response JSON is mapped onto LoginCode. consumerId and authToken are saved
                // under "UserInfo", and consumerId also becomes the MiPush alias so pushes can
                // reach this user.
                LoginCode code = gson.fromJson(response, LoginCode.class);
                sharedPreferencesHelp.saveData(ActivityRegister.this, code.getConsumerId(), "UserInfo", "consumerId");
                sharedPreferencesHelp.saveData(ActivityRegister.this, code.getAuthToken(), "UserInfo", "authToken");
                parameter.clear();
                //小米推送别名，用户推送
                MiPushClient.setAlias(ActivityRegister.this, code.getConsumerId(), null);

                Intent intent = new Intent();
                intent.setClass(ActivityRegister.this, ActivityChoseSex.class);
                ActivityRegister.this.startActivity(intent);
                ActivityRegister.this.finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the map is cleared and the user stays on this page
                // to try again.
                parameter.clear();
                Toast.makeText(ActivityRegister.this, "登录失败，请检查网络后重新登录", Toast.LENGTH_SHORT).show();


            }
        });

        MyApplication.requestQueue.add(loginRequest);
    }

    @Override
    protected void onDestroy() {
        // Hands destruction to the TimeButton before the activity's own teardown.
        bt_getRegisterCode.onDestroy();
        super.onDestroy();
    }


}
