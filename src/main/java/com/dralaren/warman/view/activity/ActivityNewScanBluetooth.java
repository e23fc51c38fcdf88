/*
 * Shows an animated Bluetooth scanning screen and runs a BlueService scan whose results go to
 * ScanResultCallback. The scan starts on every resume, a DelayedScanRunnable is posted one second
 * after each window focus change, and onDestroy stops scanning. The static instance field lets
 * other code reach the live screen.
 */
package com.dralaren.warman.view.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;

import com.dralaren.warman.R;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.UserPrefs;

public class ActivityNewScanBluetooth extends AppCompatActivity {

    AnimationDrawable scanAnimation;
    public static ActivityNewScanBluetooth instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluescan);
        instance = this;
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted on every focus change, whether focus is gained or lost, with a new Handler each
        // time.
        new Handler().postDelayed(new DelayedScanRunnable(ActivityNewScanBluetooth.this), 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    private void initViews() {
        // 初始化动画帧
        Button stopButton = (Button) findViewById(R.id.bt_stopScan);
        if (stopButton != null) {
            stopButton.setOnClickListener(new StopScanClickListener(this));
        }

        ImageView imageView = (ImageView) findViewById(R.id.scan_iv_logo);
        assert imageView != null;
        imageView.setBackgroundResource(R.drawable.scan_anim_icon);
        scanAnimation = (AnimationDrawable) imageView.getBackground();

        // 判断是否为男性模式，如果是则替换扫描界面背景
        if (new UserPrefs(ActivityNewScanBluetooth.this).getBoolean("UserInfo", "sex")) {
            findViewById(R.id.bg_scan).setBackgroundResource(R.color.background_male_main);
            stopButton.setBackgroundResource(R.drawable.bt_chose_next_male);
        }
    }

    /**
     * 搜索蓝牙环
     */
    private void startScan() {
        // 设置扫描结果回调
        BlueService.instance.setScanCallback(new ScanResultCallback(this));
        BlueService.instance.startScan(0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance is not
        // dropped.
        if (instance == this) instance = null;
        if (BlueService.instance != null) BlueService.instance.stopScan();
    }

}
