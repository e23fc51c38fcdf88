/*
 * Logs a user in by phone and password. The login button checks that both fields are filled and
 * that the password passes ValidateNumber.isPassword, then NetWorkLogin posts them through the
 * shared Volley queue. A successful reply is parsed with Gson into LoginCode; its consumer id and
 * auth token are stored under UserInfo, and the id is set as the push alias. The stored profile
 * then decides whether the user goes to the main screen or to sex selection. Register and
 * forgot-password open their screens on top, and the three third-party buttons only show a notice.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.network.Consumer;
import com.dralaren.warman.network.LoginCode;
import com.dralaren.warman.network.ValidateNumber;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

public class ActivityLogin extends Activity implements View.OnClickListener {
	private EditText et_phone,et_password;
	// 键值对
	private Map<String, String> parameter = new HashMap<String, String>();
	private SharedPreferencesHelp sharedPreferencesHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);// 设置布局文件
		super.onCreate(savedInstanceState);
		sharedPreferencesHelp = new SharedPreferencesHelp();
		ImageButton bt_qqlogin= (ImageButton) findViewById(R.id.bt_qqlogin);
		ImageButton bt_sinawb= (ImageButton) findViewById(R.id.bt_sinawb);
		ImageButton bt_wechetlogin= (ImageButton) findViewById(R.id.bt_wechetlogin);
		
		
		findViewById(R.id.bt_loginLogin).setOnClickListener(this);
		findViewById(R.id.bt_loginRegister).setOnClickListener(this);
		findViewById(R.id.bt_loginLosePassword).setOnClickListener(this);
		bt_sinawb.setOnClickListener(this);
		bt_wechetlogin.setOnClickListener(this);
		bt_qqlogin.setOnClickListener(this);
		et_phone=(EditText) findViewById(R.id.et_loginphone);
		et_password=(EditText) findViewById(R.id.et_loginPassword);

		// mShareAPI must be set here because onActivityResult forwards every result to it.
		mShareAPI = UMShareAPI.get( this );		
		new UMAuthListener() {
		    @Override
		    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		        Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
		    }
		    @Override
		    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		        Toast.makeText( getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
		    }
		    @Override
		    public void onCancel(SHARE_MEDIA platform, int action) {
		        Toast.makeText( getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
		    }
		};
	}
	private UMShareAPI mShareAPI;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_loginLogin:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			String phone=et_phone.getText().toString();
			String password=et_password.getText().toString();
			// Blank fields are reported before the keyboard is hidden. Once both are filled, the
			// keyboard is toggled away even if the password then fails the format check.
			if (phone.isEmpty()||password.isEmpty()) {
				Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
			}else {			
				//关闭软件盘
				imm.toggleSoftInput(0,	InputMethodManager.HIDE_NOT_ALWAYS);			
				if (ValidateNumber.isPassword(password)) {
					NetWorkLogin();
				}else{
					Toast.makeText(this, "请输入6位以上字母与数字混合密码", Toast.LENGTH_SHORT).show();	
				}
			}
			break;
			case R.id.bt_loginRegister:
				// The register and forget screens are started without finishing this one, so
				// returning from them lands back on login.
				Intent intent = new Intent();
				intent.setClass(this,ActivityRegister.class);
				startActivity(intent);
				break;
			case R.id.bt_loginLosePassword:
				Intent intent1 = new Intent();
				intent1.setClass(this,ActivityForget.class);				
				startActivity(intent1);
				break;
			case R.id.bt_wechetlogin:
				Toast.makeText(this, "暂未开放第三方登录，敬请期待", Toast.LENGTH_SHORT).show();	
				break;
			case R.id.bt_sinawb:
				Toast.makeText(this, "暂未开放第三方登录，敬请期待", Toast.LENGTH_SHORT).show();	
				break;
			case R.id.bt_qqlogin:
				Toast.makeText(this, "暂未开放第三方登录，敬请期待", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
	    // Results are passed on to the share API so that authorization started through it can see
	    // them.
	    mShareAPI.onActivityResult( requestCode, resultCode, data);
	}
	
	private void  NetWorkLogin() {
		// The fields are read again here rather than passed in, so what is sent is their content
		// at the moment of the click.
		String phone=et_phone.getText().toString();
		String password=et_password.getText().toString();
		parameter.put("phone", phone);
		parameter.put("password", password);
		parameter.put("platform", "Android");
		
		StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://203.0.113.10/warman/user/login", parameter, 
				new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Gson gson = new Gson();		
					LoginCode loginCode = gson.fromJson(response, LoginCode.class);				
					Consumer consumer=loginCode.getConsumer();					
					//保存账户信息
					sharedPreferencesHelp.saveData(ActivityLogin.this, loginCode.getConsumerId(), "UserInfo", "consumerId");
					sharedPreferencesHelp.saveData(ActivityLogin.this, loginCode.getAuthToken(), "UserInfo", "authToken");
					parameter.clear();
					MiPushClient.setAlias(ActivityLogin.this, loginCode.getConsumerId(), null);
					// A non-null gender marks a filled-in profile. In that case age, creation
					// time, header, height, weight, step goal and score are copied into UserInfo
					// before the main screen opens. A null gender sends the user to
					// ActivityChoseSex instead.
					if (consumer.getGender()!= null) {
						//已经设置过个人信息
						sharedPreferencesHelp.saveData(ActivityLogin.this, consumer.getAge(), "UserInfo", "age");
						sharedPreferencesHelp.saveData(ActivityLogin.this,consumer.getCreated(), "UserInfo", "created");
						sharedPreferencesHelp.saveData(ActivityLogin.this, consumer.getHeader(), "UserInfo", "header");
						sharedPreferencesHelp.saveData(ActivityLogin.this, consumer.getHeight(), "UserInfo", "height");
						sharedPreferencesHelp.saveData(ActivityLogin.this, consumer.getWeight(), "UserInfo", "weight");
						sharedPreferencesHelp.saveData(ActivityLogin.this, consumer.getStepGoal(), "UserInfo", "stepGoal");	
						sharedPreferencesHelp.saveData(ActivityLogin.this, consumer.getScore(), "UserInfo", "score");	
						// Gender is stored as a boolean: the string "0" becomes false, and any
						// other value, for example "1", becomes true.
						if (consumer.getGender().equals("0")) {
							sharedPreferencesHelp.saveData(ActivityLogin.this, false, "UserInfo", "sex");
						} else {
							sharedPreferencesHelp.saveData(ActivityLogin.this, true, "UserInfo", "sex");
						}
						Intent intent2 = new Intent();
						intent2.setClass(ActivityLogin.this,MainActivity.class);
						startActivity(intent2);
						// Either branch finishes login, so Back from the next screen does not
						// return to this one.
						ActivityLogin.this.finish();
					}else{
						Intent intent2 = new Intent();
						intent2.setClass(ActivityLogin.this,ActivityChoseSex.class);
						startActivity(intent2);
						ActivityLogin.this.finish();
					}
					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					parameter.clear();
					// Any Volley error, a network failure included, gets the same
					// mismatched-or-unregistered message.
					Toast.makeText(ActivityLogin.this, "用户名密码不匹配或未注册", Toast.LENGTH_SHORT).show();
				}
			});
		MyApplication.requestQueue.add(loginRequest);	
	}
}
