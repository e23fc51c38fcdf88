/*
 * Entry screen that asks once per visit to turn Bluetooth on and writes first-run defaults to
 * several preference files. Its two buttons open either the main screen or the Bluetooth scan
 * screen, and both finish the launcher.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dralaren.warman.R;
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class ActivityLauncher extends Activity implements View.OnClickListener {

	
	private SharedPreferencesHelp sph;
	// the Bluetooth prompt is shown once per visit, so a refusal does not bring it back on resume
	private boolean isOpen = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laucher);
		init();
		initData();
	}

	private void init() {
		Button main=(Button) findViewById(R.id.bt_jumpMAIN);
		Button connect=(Button) findViewById(R.id.bt_jumpconnect);
		sph= new SharedPreferencesHelp();
		main.setOnClickListener(this);
		connect.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 对蓝牙进行判断，蓝牙未打开的情况下弹出蓝牙提示
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		// 如果蓝牙未打开则弹出提示框
		if (isOpen && !mBluetoothAdapter.isEnabled()) {
			isOpen = false;
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_jumpMAIN:
			// Both buttons finish the launcher, so Back from the next screen does not land here
			// again.
			Intent intent = new Intent();
			intent.setClass(this,MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_jumpconnect:
			Intent intent2 = new Intent();
			intent2.setClass(this,ActivityNewScanBluetooth.class);
			startActivity(intent2);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化数据
	 * */
	private void initData() {
		// Defaults are written on the first launch only; later launches keep what is stored.
		if (getSharedPreferences("Adress", MODE_PRIVATE).contains("adress")) return;
		// 设置默认连接的Adress
		sph.saveData(this, "", "Adress", "adress");
		// 设置默认的拨打电话开关
		sph.saveData(this, false, "usersetting", "call");
		// 设置默认的长时间无反应提示开关
		sph.saveData(this, false, "usersetting", "long");
		// 设置默认用户昵称
		sph.saveData(this, "未设置", "userinfo", "nickname");
		// 设置默认睡眠
		sph.saveData(this,"0", "SleepInfo", "Light Sleep");
		sph.saveData(this, "0", "SleepInfo", "Deep Sleep");
		//设置默认目标步数
		sph.saveData(this,"8000", "SportInfo", "targetStep");
	}

}
