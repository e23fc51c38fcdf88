/*
 * Entry screen that picks a male or default layout from UserInfo's sex flag, requests coarse
 * location permission when it is missing, and wires a main button and a connect button.
 * checkBluetoothAndScan opens ActivityNewScanBluetooth directly when Bluetooth is on. Otherwise it
 * asks the system to turn Bluetooth on and completes the hop in onActivityResult. On first launch,
 * setupListeners also seeds default preferences.
 */
package com.dralaren.warman.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.Toast;

import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

public class ActivityLauncher extends AppCompatActivity {
	private UserPrefs prefs;

	/**
	 * Static handle set on each onCreate and cleared in onDestroy, so it refers to the live launcher created most recently.
	 */
	public static ActivityLauncher instance = null;
	private Button connectButton;
	private Button mainButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.instance = this;

		/** fetch user preference */
		prefs = new UserPrefs(this);

		/**
		 * inflate the layout according to the userPreference
		 */
		if (prefs.getBoolean("UserInfo", "sex")) {
			// True selects the male layout. Each layout must supply its own pair of button ids,
			// which the matching init method binds.
			setContentView(R.layout.activity_male_laucher);
			initMaleViews();
		} else {
			setContentView(R.layout.activity_laucher);
			initNormalViews();
		}

		/**检测权限，并尝试获取权限*/
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is matched in onRequestPermissionsResult. The answer arrives
			// asynchronously, so setupListeners runs without waiting for it.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		//初始化按钮点击监听器
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		// The handle is cleared only when it still points at this instance, so a newer launcher's
		// handle survives an older one's destruction.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// An empty grantResults array, which the platform delivers when the request is
				// interrupted, falls through to the failure toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "权限申请成功可以连接示例手环啦", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "权限申请失败还不能连接示例手环", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	/**  detect bluetooth, and scan  */
	final void checkBluetoothAndScan() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		/**  if bluetooth not enable, create a dialog to request */
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// This request code 1 is for activity results and does not clash with the permission
			// code 1, which arrives in a different callback.
			startActivityForResult(enableBtIntent, 1);
		} else {
			startActivity(new Intent().setClass(ActivityLauncher.this,ActivityNewScanBluetooth.class));
		}
	}

	/**  处理蓝牙跳转应答    */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// -1 is RESULT_OK: the user turned Bluetooth on, so the scan screen opens.
			if (resultCode == -1) {
				startActivity(new Intent().setClass(this, ActivityNewScanBluetooth.class));
			}
			// 0 is RESULT_CANCELED; any other result code is ignored.
			if (resultCode == 0) {
				Toast.makeText(this, "未开启蓝牙并不能搜索示例手环呦", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initNormalViews() {
		mainButton = (Button) findViewById(R.id.bt_jumpMain);
		connectButton = (Button) findViewById(R.id.bt_jumpConnect);
	}

	private void initMaleViews() {
		mainButton = (Button) findViewById(R.id.bt_male_jumpMain);
		connectButton = (Button) findViewById(R.id.bt_male_jumpConnect);
	}

	private void setupListeners() {
		// mainButton and connectButton come from initMaleViews or initNormalViews, so this must
		// run after the layout has been chosen.
		mainButton.setOnClickListener(new MainButtonClickListener(this));
		connectButton.setOnClickListener(new ConnectButtonClickListener(this));

		// These defaults are written on the first launch only; later launches keep the stored
		// address, call and long settings, name, sleep values and step target.
		if (getSharedPreferences("Bluetooth", MODE_PRIVATE).contains("Address")) return;
		// The guard above tests only whether Address exists, so once an address is stored, even an
		// empty one, this block is skipped.
		prefs.put("", "Bluetooth", "Address");
		prefs.put(false, "usersetting", "call");
		prefs.put(false, "usersetting", "long");
		prefs.put("未设置", "UserInfo", "name");
		prefs.put("0", "SleepInfo", "Light Sleep");
		prefs.put("0", "SleepInfo", "Deep Sleep");
		prefs.put("8000", "SportInfo", "targetStep");
	}
}
