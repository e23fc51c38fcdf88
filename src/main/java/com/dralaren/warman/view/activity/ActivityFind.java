/*
 * Scan screen shown while searching for a device. It seeds an 8000-step target, wires the scan-ok
 * and restart buttons, and recolours them for male users. It publishes a ScanCallback bound to
 * this activity through the static MyApplication.scanCallback, so other code can reach it while
 * the screen lives.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;

public class ActivityFind extends Activity {
	UserPrefs prefs;
	private ScanCallback scanCallback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_scan_connect);

		prefs = new UserPrefs(this);
		// Overwrites any stored target on every create. This key lives in UserInfo, whereas the
		// launcher seeds targetStep under SportInfo.
		prefs.put("8000", "UserInfo", "targetStep");

		/** set button listener */
		findViewById(R.id.bt_scan_ok).setOnClickListener(new ScanOkClickListener(this));
		findViewById(R.id.bt_restart_scan).setOnClickListener(new RestartScanClickListener(this));

		if (prefs.getBoolean("UserInfo", "sex")) {
			findViewById(R.id.bg_connect).setBackgroundResource(R.color.background_male_main);
			findViewById(R.id.bt_scan_ok).setBackgroundResource(R.drawable.button_chose_male_next);
		}

		scanCallback = new ScanCallback(this);
		MyApplication.scanCallback = scanCallback;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the field still holds this instance's callback, so a callback registered
		// by a newer instance is not wiped.
		if (MyApplication.scanCallback == scanCallback) {
			MyApplication.scanCallback = null;
		}
		scanCallback = null;
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ImageView imageView = (ImageView) findViewById(R.id.find_logo);
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.find_logo_anim);
		animation.setRepeatCount(360);
		animation.setRepeatMode(Animation.RESTART);
		imageView.startAnimation(animation);
	}
}
