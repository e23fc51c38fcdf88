/*
 * Password reset screen that reuses the registration layout. A single click handler serves both
 * buttons and reads phone, code and password first. The finish button requires all three fields
 * and a password that passes InputValidator before calling resetPassword. The code button
 * validates the phone, asks MediaScanner to send a code and starts a 15-second countdown on the
 * TimeButton, which onDestroy cancels.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.common.InputValidator;
import com.dralaren.warman.common.MediaScanner;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;
import com.dralaren.warman.widget.TimeButton;

import java.util.HashMap;

public class ActivityForget extends ToolbarActivity implements View.OnClickListener {
    private TimeButton getCodeButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        initToolBar(R.id.toolbar_register, R.string.forgetpwd);
        findViewById(R.id.bt_registerFinish).setOnClickListener(this);
        getCodeButton = (TimeButton) findViewById(R.id.bt_getRegisterCode);
        phoneInput =(EditText) findViewById(R.id.et_registerPhone);
        passwordInput = (EditText) findViewById(R.id.et_registerPasswords);
        codeInput = (EditText) findViewById(R.id.et_registerCode);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read whichever button was pressed; only the matching case uses
        // them.
        String phone = phoneInput.getText().toString();
        String verificationCode = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        switch (v.getId()) {
            case R.id.bt_registerFinish:
                // Emptiness is checked before format, so a blank password gets the fill-everything
                // message rather than the format one.
                if (password.isEmpty() || verificationCode.isEmpty() || phone.isEmpty()) {
                    Toast.makeText(this,"请将信息填写完整", Toast.LENGTH_SHORT).show();

                } else if (InputValidator.isValidPassword(password)) {
                    resetPassword(phone, verificationCode, password);

                } else {
                    // Reached when isValidPassword rejects the input; the message asks for a
                    // password of six or more characters mixing letters and digits.
                    Toast.makeText(this,"请输入6位以上字母与数字混合密码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bt_getRegisterCode:
                // No code is requested, and no countdown starts, until the phone passes
                // isValidPhone.
                if (InputValidator.isValidPhone(phone)) {
                    MediaScanner mediaScanner = new MediaScanner(this);
                    mediaScanner.sendVerificationCode(phone);
                    Toast.makeText(this, "验证码已发送到您的手机", Toast.LENGTH_SHORT).show();
                    // 15000L is milliseconds: the button shows the counting text for 15 seconds,
                    // then the idle text.
                    getCodeButton.setCountingText("秒后重新获取").setIdleText("点击获取验证码").start(15000L);
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running after the activity is gone.
        getCodeButton.cancel();
        super.onDestroy();
    }

    /**
     * Posts the phone, code, new password and a fixed android platform tag (method 1 is Volley's
     * POST). The outcome goes to ResetResponseListener or ResetErrorListener.
     */
    public void resetPassword(String phone, String code, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        params.put("platform", "android");
        String url = "https://203.0.113.10/warman/user/updatepwd";
        StringRequest request = new StringRequest(1, url, params,
                new ResetResponseListener(this), new ResetErrorListener(this));
        MyApplication.requestQueue.add(request);
    }

}
