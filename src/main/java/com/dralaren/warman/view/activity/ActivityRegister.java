/*
 * Runs the registration screen. onCreate binds the phone, password and code fields and both
 * buttons to onClick. onClick checks the input, then either calls MediaScanner.sendCode with the
 * phone or calls register. register and getGenderCode each build a form map and add a POST
 * StringRequest to the shared MyApplication.requestQueue, so the server reply arrives later in
 * listener objects that hold this activity. onDestroy clears codeButton's timer.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.common.InputValidator;
import com.dralaren.warman.common.MediaScanner;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;
import com.dralaren.warman.widget.TimeButton;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegister extends ToolbarActivity implements View.OnClickListener {

    private TimeButton codeButton;
    private EditText phoneField,passwordField,codeField;

    /**
     * Form parameters of the latest getGenderCode call; each call replaces this with a new map.
     */
    Map<String, String> requestParams;
    UserPrefs prefs4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolBar(R.id.toolbar_register,R.string.register);
        findViewById(R.id.bt_registerFinish).setOnClickListener(this);
        codeButton = (TimeButton) findViewById(R.id.bt_getRegisterCode);
        prefs4=new UserPrefs(this);
        phoneField= (EditText) findViewById(R.id.et_registerPhone);
        passwordField= (EditText) findViewById(R.id.et_registerPasswords);
        codeField= (EditText) findViewById(R.id.et_registerCode);
        codeButton.setOnClickListener(this);
    }

    /**
     * All three fields are read on every click, whichever button was pressed, so both branches
     * below see the current text.
     */
    public void onClick(View v){
        String phone=phoneField.getText().toString();
        String code=codeField.getText().toString();
        String password=passwordField.getText().toString();
        switch (v.getId()){
            case R.id.bt_registerFinish:
                // Registration needs all three fields non-empty and a password accepted by
                // InputValidator.isValidPassword; otherwise a toast is shown and no request is
                // sent.
                if (!phone.isEmpty()&&!code.isEmpty()&&!password.isEmpty()) {
                    if (InputValidator.isValidPassword(password)){
                        register(phone,code,password);
                    }else{
                        Toast.makeText(this,"请输入6位以上字母与数字混合密码",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"请将信息填写完整",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.bt_getRegisterCode:
                // sendCode runs only when the phone text passes InputValidator.isPhoneNumber; only
                // then are codeButton's before/after labels and length set.
                if (InputValidator.isPhoneNumber(phone)) {
                    MediaScanner mediaScanner=new MediaScanner(this);
                    mediaScanner.sendCode(phone);
                    Toast.makeText(this, "验证码已发送到您的手机", Toast.LENGTH_SHORT).show();
                    codeButton.setTextAfter("秒后重新获取")
                            .setTextBefore("点击获取验证码")
                            .setLength(15000L);
                }else {
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }
                break;


            default:
                break;
        }
    }

    /**
     * Posts phone, password and platform "Android" to the user/login path; the reply is handled
     * later by LoginResponseListener or LoginErrorListener.
     */
    final void getGenderCode(){
        requestParams =new HashMap<String,String>();
        String phone=phoneField.getText().toString();
        String password=passwordField.getText().toString();

        requestParams.put("phone",phone);
        requestParams.put("password",password);
        requestParams.put("platform","Android");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://203.0.113.10/warman/user/login",requestParams,
                                                     new LoginResponseListener(this),
                                                     new LoginErrorListener(this)
                );
        MyApplication.requestQueue.add(stringRequest);
    }


    @Override
    protected void onDestroy() {
        // codeButton is assigned in onCreate, so it is non-null here; its timer is cleared before
        // the superclass tears the activity down.
        codeButton.clearTimer();
        super.onDestroy();
    }

    /**
     * Sends phone, code, password and platform "android" as a POST to the user/register path. The
     * method returns at once, and the reply reaches RegisterResponseListener or
     * RegisterErrorListener, each given this activity.
     */
    public void register(String phone,String code,String password){
        HashMap<String,String> map=new HashMap<String ,String>();
        map.put("phone",phone);
        map.put("code",code);
        map.put("password",password);
        map.put("platform","android");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://203.0.113.10/warman/user/register",map,
                                                     new RegisterResponseListener(this),
                                                     new RegisterErrorListener(this)
        );
        MyApplication.requestQueue.add(stringRequest);
    }
}
