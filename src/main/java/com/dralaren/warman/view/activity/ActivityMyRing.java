/*
 * Shows the paired ring's address and firmware version and drives firmware updates over Bluetooth
 * DFU. With no stored "Address" in the "Bluetooth" prefs it shows a no-ring screen; otherwise it
 * picks a layout from MainActivity.isMale and wires the ring buttons. While resumed it either
 * sends a status command through BlueService or marks the wave views as unconnected, installs its
 * BlueEventListener in MyApplication and registers a DFU progress listener that onPause removes.
 * An upgrade is confirmed in a dialog, the firmware zip is downloaded to
 * FileConfig.FIRMWARE_FILE_PATH, and DfuServiceInitiator flashes it from there.
 */
package com.dralaren.warman.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.common.FileConfig;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.DfuService;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;
import com.dralaren.warman.widget.wheel.WaveLoadingView;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.xutils.http.RequestParams;

public class ActivityMyRing extends ToolbarActivity {
    private TextView macText, versionView;

    /**
     * waveViewB exists only in the default layout and stays null in male mode, which is why
     * onResume touches it only when isMale is false.
     */
    WaveLoadingView waveViewA, waveViewB;

    private String deviceAddress, versionText;
    private Button upButton, disconnectButton, restartButton, reScanButton;
    private Uri fileUri, initFileUri;
    private Intent dfuIntent;
    private String initFilePath;

    /**
     * Bundle keys under which onSaveInstanceState stores the DFU file fields.
     */
    private static final String KEY_FILE_PATH = "file_path";
    private static final String KEY_FILE_TYPE_TMP = "file_type_tmp";
    private static final String KEY_FILE_TYPE = "file_type";
    private static final String KEY_FILE_STREAM = "file_stream";
    private static final String KEY_INIT_FILE_PATH = "init_file_path";
    private static final String KEY_INIT_FILE_STREAM = "init_file_stream";

    private int fileType;
    private int fileTypeTmp;
    private String filePath;

    UserPrefs prefs3;

    /**
     * Created once per activity, so the same instance is registered in onResume and unregistered
     * in onPause.
     */
    DfuProgressListener progressListener = new DfuProgressCallback(this);
    Handler handler = new RingHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs3 = new UserPrefs(ActivityMyRing.this);
        deviceAddress = prefs3.getString("Bluetooth", "Address");
        // The version is stored as an int and shown with a prefix, e.g. 15 becomes "v 15".
        versionText = "v " + prefs3.getInt("Bluetooth", "Version");

        // An empty address means no ring has been saved; then only the no-ring layout is set, and
        // the ring views and listeners stay unset.
        if (deviceAddress.isEmpty()) {
            showNoRingView();
        } else {
            if (MainActivity.isMale) {
                initMaleRingViews();
            } else {
                initRingViews();
            }
            bindRingListeners();
        }
    }

    private void showNoRingView() {
        setContentView(R.layout.activity_noring);
        initToolBar(R.id.toolbar_noRing, R.string.myRing);
        Button noRingButton = (Button) findViewById(R.id.bt_noRing);
        assert noRingButton != null;
        noRingButton.setOnClickListener(new NoRingButtonListener(this));

        // Male mode recolours the shared no-ring layout instead of using a separate one.
        if (MainActivity.isMale) {
            findViewById(R.id.bg_noring).setBackgroundResource(R.color.background_male_main);
            noRingButton.setBackgroundResource(R.drawable.line_male_list_main);
        }
    }

    /**
     * Both init methods fill the same fields from different view ids, so bindRingListeners and
     * onResume work with either layout.
     */
    private void initRingViews() {
        setContentView(R.layout.activity_my_myring);
        initToolBar(R.id.toolbar_myRing, R.string.myRing);

        waveViewA = (WaveLoadingView) findViewById(R.id.waveLoadingViewA);
        waveViewB = (WaveLoadingView) findViewById(R.id.waveLoadingViewB);

        prefs3 = new UserPrefs(ActivityMyRing.this);

        macText = (TextView) findViewById(R.id.tv_my_ring_mac);
        disconnectButton = (Button) findViewById(R.id.bt_disconnect);
        restartButton = (Button) findViewById(R.id.bt_restart);

        versionView = (TextView) findViewById(R.id.tv_my_ring_version);
        upButton = (Button) findViewById(R.id.bt_upRing);
        reScanButton = (Button) findViewById(R.id.bt_reScan);
    }

    private void initMaleRingViews() {
        setContentView(R.layout.activity_male_my_myring);
        initToolBar(R.id.toolbar_male_myRing, R.string.myRing);

        waveViewA = (WaveLoadingView) findViewById(R.id.male_waveLoadingViewA);

        prefs3 = new UserPrefs(ActivityMyRing.this);

        macText = (TextView) findViewById(R.id.tv_male_my_ring_mac);
        disconnectButton = (Button) findViewById(R.id.bt_male_disconnect);
        restartButton = (Button) findViewById(R.id.bt_male_restart);

        versionView = (TextView) findViewById(R.id.tv_male_my_ring_version);
        upButton = (Button) findViewById(R.id.bt_male_upRing);
        reScanButton = (Button) findViewById(R.id.bt_male_reScan);
    }

    /**
     * 给环的操作按钮绑定监听器
     */
    private void bindRingListeners() {
        // Relies on one of the init methods having run: the buttons are used without null checks,
        // unlike the two texts.
        reScanButton.setOnClickListener(new ReScanClickListener(this));

        if (macText != null) macText.setText(deviceAddress);
        if (versionView != null) versionView.setText(versionText);
        upButton.setOnClickListener(new UpRingClickListener(this));
        disconnectButton.setOnClickListener(new DisconnectClickListener(this));
        restartButton.setOnClickListener(new RestartClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FILE_TYPE, fileType);
        outState.putInt(KEY_FILE_TYPE_TMP, fileTypeTmp);
        outState.putString(KEY_FILE_PATH, filePath);
        outState.putParcelable(KEY_FILE_STREAM, fileUri);
        outState.putString(KEY_INIT_FILE_PATH, initFilePath);
        outState.putParcelable(KEY_INIT_FILE_STREAM, initFileUri);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断蓝牙连接状态
        if (BlueService.instance.isConnected()) {
            BlueService.instance.sendCommand("0201000000000000000000000000000000000000", 1);
        } else {
            if (!deviceAddress.isEmpty()) {
                if (!MainActivity.isMale) {
                    waveViewB.setProgressValue(0);
                    waveViewB.setCenterTitle("未连接设备");
                }
                waveViewA.setProgressValue(0);
                waveViewA.setCenterTitle("未连接设备");
            }
        }
        // Replaces the app-wide Bluetooth event listener on each resume, so events reach this
        // screen.
        MyApplication.blueEventListener = new BlueEventListener(this);
        DfuServiceListenerHelper.registerProgressListener(this, progressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so DFU progress reaches the activity only while it
        // is in the foreground.
        DfuServiceListenerHelper.unregisterProgressListener(ActivityMyRing.this, progressListener);
    }

    /**
     * Asks the user to confirm the upgrade; the dialog's buttons delegate to
     * UpgradeConfirmListener and UpgradeCancelListener.
     */
    protected void getGenderCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认升级吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new UpgradeConfirmListener(this));
        builder.setNegativeButton("取消", new UpgradeCancelListener(this));
        builder.create().show();
    }

    /**
     * 开启dfu服务
     */
    final void startDfuService() {
        dfuIntent = new Intent(this, DfuService.class);
        dfuIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", deviceAddress);
        dfuIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", "WARMAN");
        dfuIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
        dfuIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", FileConfig.FIRMWARE_FILE_PATH);
        dfuIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_PATH", FileConfig.FIRMWARE_FILE_PATH);

        // The flash is launched here: the initiator targets deviceAddress and uses the zip that
        // downloadFirmware saves to FileConfig.FIRMWARE_FILE_PATH.
        final DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress);
        starter.setZip(FileConfig.FIRMWARE_FILE_PATH);
        starter.start(this, DfuService.class);
    }

    private void downloadFirmware() {
        // 下载固件程序
        RequestParams params = new RequestParams("http://ota.example/NL100_LED_ANCS%20V15%2016-02-26.zip");
        // The download is saved to the same path that startDfuService hands to the DFU initiator;
        // FirmwareDownloadCallback receives the outcome.
        params.setSaveFilePath(FileConfig.FIRMWARE_FILE_PATH);
        org.xutils.x.http().get(params, new FirmwareDownloadCallback(this));
    }

}
