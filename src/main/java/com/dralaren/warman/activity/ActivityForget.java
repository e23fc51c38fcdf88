/*
 * Lets a user reset a password by phone. The send-code button checks the number's format, calls
 * NetworkMethod.GetForgetCode and starts the TimeButton countdown. The finish button checks that
 * all three fields are filled and that the password passes ValidateNumber.isPassword, then posts
 * phone, code and new password with xUtils. A completed post closes the screen, while a failed one
 * only shows a toast.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dralaren.warman.R;
import com.dralaren.warman.network.NetworkMethod;
import com.dralaren.warman.network.ValidateNumber;
import com.dralaren.warman.tools.TimeButton;

public class ActivityForget extends Activity implements View.OnClickListener{
	private TimeButton bt_getRegisterCode;
	private EditText et_registerPhone,et_registerPasswords,et_registerCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);	
		
		findViewById(R.id.bt_registerFinish).setOnClickListener(this);
		findViewById(R.id.bt_registerBack).setOnClickListener(this);
		((TextView)findViewById(R.id.register_title)).setText("忘记密码");
		bt_getRegisterCode=(TimeButton) findViewById(R.id.bt_getRegisterCode);
		et_registerPhone=(EditText) findViewById(R.id.et_registerPhone);
		et_registerPasswords=(EditText) findViewById(R.id.et_registerPasswords);
		et_registerCode=(EditText) findViewById(R.id.et_registerCode);			
		
		bt_getRegisterCode.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v){
		// All three fields are read on every click, including Back, though only the two action
		// buttons use them.
		String phone=et_registerPhone.getText().toString();
		String code=et_registerCode.getText().toString();
		String password=et_registerPasswords.getText().toString();
		switch (v.getId()) {		
			case R.id.bt_registerBack: 
				Intent intent = new Intent();
				intent.setClass(this,ActivityLogin.class);
				startActivity(intent);
				finish();
				break;
			case R.id.bt_getRegisterCode:
				// Only the phone format is checked here. The toast and the countdown follow the
				// GetForgetCode call directly.
				if (ValidateNumber.isMobileNO(phone)) {
					new NetworkMethod().GetForgetCode(phone);
					Toast.makeText(this, "验证码已发送到您的手机", Toast.LENGTH_SHORT).show();
					// The button gets its counting and idle labels and a length of 15*1000 =
					// 15000.
					bt_getRegisterCode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(15*1000);
				}else{
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();		
				}
					
				break;
			case R.id.bt_registerFinish:
			// Emptiness is checked before format, so a blank form gets the fill-in message rather
			// than the password message. The phone format is not checked again on this path.
			if (!password.isEmpty()&&!code.isEmpty()&&!phone.isEmpty()) {
				if (ValidateNumber.isPassword(password)) {
					PostUpDatePWD(phone,code,password,this);
				}else{
					Toast.makeText(this, "请输入6位以上字母与数字混合密码", Toast.LENGTH_SHORT).show();	
				}
			}else{
					Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();	
			}
			break;
				default:
					break;
				}
	}
	
	@Override
	protected void onDestroy() {
		// The button's own onDestroy runs before the activity's teardown.
		bt_getRegisterCode.onDestroy();
		super.onDestroy();
	}

	public void PostUpDatePWD(String phone,String code,String password,Context context) {
		HttpUtils http = new HttpUtils();
		RequestParams params=new RequestParams("UTF-8");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("password", password);
		params.addBodyParameter("platform", "android");
		// onSuccess finishes this activity without reading the response body. Login starts this
		// screen without finishing itself, so closing here returns to login.
		http.send(HttpRequest.HttpMethod.POST, "https://203.0.113.10/warman/user/updatepwd", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.i("NetWork", "发送失败");
				Log.i("NetWork", exception.toString());
				Log.i("NetWork", String.valueOf(message));
				Toast.makeText(ActivityForget.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("NetWork", "发送成功");
				finish();
			}
		});
	}
	
}
