/*
 * Shows a device's battery level, Bluetooth address and firmware version as a DataSettingContract
 * presenter pushes them in, and offers buttons to rescan, disconnect, restart or upgrade. For an
 * upgrade, checkFirmwareUpdate() fetches the newest version and compares it with the shown one.
 * Once the user agrees and storage permission is held, downloadFirmware() fetches the zip, and
 * startDfuService() disconnects the device and launches the Nordic DFU service. dfuListener,
 * registered only between onResume and onPause, reports progress on the shared progressDialog.
 * Network calls run on the io scheduler and deliver results on the main thread.
 */
package com.dralaren.warman.setting.frag;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.ApiEndpoints;
import com.dralaren.warman.data.network.entity.DfuVersion;
import com.dralaren.warman.main.act.MainMaleAct;
import com.dralaren.warman.scan.act.BlueLaunchAct;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.DeviceCommander;
import com.dralaren.warman.service.DfuService;
import com.dralaren.warman.setting.contract.DataSettingContract;
import com.dralaren.warman.utils.Logger;
import com.dralaren.warman.widget.wheel.WaveLoadingView;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 戒指设置Fragment
 */
public class RingFrag extends BaseFragment implements DataSettingContract.View2 {
    @BindView(R.id.male_waveLoadingViewA)
    WaveLoadingView maleWaveLoadingViewA;
    @BindView(R.id.tv_male_my_ring_mac)
    TextView tvMaleMyRingMac;
    @BindView(R.id.tv_male_my_ring_version)
    TextView tvMaleMyRingVersion;
    @BindView(R.id.bt_male_disconnect)
    Button btMaleDisconnect;
    @BindView(R.id.bt_male_restart)
    Button btMaleRestart;
    @BindView(R.id.bt_male_upRing)
    Button btMaleUpRing;
    @BindView(R.id.bt_male_reScan)
    Button btMaleReScan;
    @BindView(R.id.tv_my_info_sex)
    TextView tvMyInfoSex;
    /**
     * Read from the arguments in onCreateView, defaulting to false, and passed to BlueLaunchAct on
     * disconnect.
     */
    protected boolean isMale;
    private DataSettingContract.Presenter presenter;

    private ProgressDialog progressDialog;
    /**
     * Saved by onVersionLoaded so onRequestPermissionsResult, which runs after the storage prompt,
     * knows which version to download.
     */
    private String latestVersion;

    public static RingFrag newInstance(boolean gender) {
        RingFrag fragment = new RingFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("gender", gender);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_ring_frag, container, false);
        ButterKnife.bind(this, v);
        // Read at view creation, so it is set before any click can reach onClick().
        isMale = getArguments().getBoolean("gender");
        return v;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // presenter must already be set through setPresenter(), because it is used here without a
        // check.
        presenter.onStart();
    }

    @Override
    public void showBattery(int battery) {
        maleWaveLoadingViewA.setCenterTitle(battery + "%");
        // The value feeds both the label and the wave fill; for example, 75 gives the title "75%"
        // and progress 75.
        maleWaveLoadingViewA.setProgressValue(battery);
    }

    @Override
    public void showDeviceInfo() {

    }

    @OnClick({R.id.bt_male_reScan, R.id.bt_male_restart, R.id.bt_male_disconnect,
            R.id.bt_male_upRing})
    public void onClick(View view) {
        switch (view.getId()) {
            // Rescan unbinds through the presenter only and starts BlueLaunchAct without a gender
            // extra. It then closes this activity and the one in MainMaleAct.instance.
            case R.id.bt_male_reScan:
                presenter.unbindDevice();
                startActivity(new Intent(getActivity(), BlueLaunchAct.class));
                getActivity().finish();
                MainMaleAct.instance.finish();
                break;
            case R.id.bt_male_disconnect:
                // Disconnect first unbinds on BlueService.commander and then through the
                // presenter, and it passes isMale on to BlueLaunchAct.
                BlueService.commander.unbindDevice();
                presenter.unbindDevice();
                Intent i = new Intent(getActivity(), BlueLaunchAct.class);
                i.putExtra("gender", isMale);
                startActivity(i);
                getActivity().finish();
                MainMaleAct.instance.finish();
                break;
            case R.id.bt_male_upRing:
                checkFirmwareUpdate();
                break;
            case R.id.bt_male_restart:
                // Restart is left entirely to the presenter, and this screen stays open.
                presenter.restartDevice();
                break;
        }
    }

    private void checkFirmwareUpdate() {
        // An update is checked only while getConnectionState() returns 200; any other state just
        // shows a toast.
        if (BlueService.commander.getConnectionState() == 200) {
            NetworkRepository.getInstance().getDfuVersion()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DfuVersion>() {
                        @Override
                        public void onNext(DfuVersion item) {
                            onVersionLoaded(item);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "检查固件版本失败", Toast.LENGTH_SHORT).show();
                        }

                        public void onVersionLoaded(DfuVersion item) {
                            latestVersion = item.getName();
                            // Both the server's name and the shown version text must parse as
                            // decimal integers, or parseInt throws. For example, server "12"
                            // against shown "11" offers the upgrade, while "11" against "11"
                            // reports the firmware as current.
                            if (Integer.parseInt(item.getName()) <= Integer.parseInt(tvMaleMyRingVersion.getText().toString())) {
                                Toast.makeText(getActivity(), "固件版本是最新版", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog shows the server's content text, and its negative
                                // button only closes it.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("固件升级")
                                        .setMessage(item.getContent())
                                        .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Below API 23, storage permission is granted at
                                                // install time, so the download starts at once.
                                                if (Build.VERSION.SDK_INT < 23) {
                                                    downloadFirmware(item.getName());
                                                } else {
                                                    if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                                        downloadFirmware(item.getName());
                                                    } else {
                                                        // Asks with request code 1. The download then
                                                        // continues in onRequestPermissionsResult using the
                                                        // saved latestVersion.
                                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                                    }
                                                }
                                            }
                                        }).setNegativeButton("取消", null).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "未链接设备", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the first requested permission is granted, the version saved in latestVersion is
        // downloaded; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFirmware(latestVersion);
        }
    }

    @Override
    public void showDeviceAddress(String address) {
        tvMaleMyRingMac.setText(address);
    }

    @Override
    public void showFirmwareVersion(String version) {
        tvMaleMyRingVersion.setText(version);
    }

    /**
     * DFU service callbacks. Several of them use progressDialog, which downloadFirmware() creates
     * before the service is started.
     */
    private final DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Toast.makeText(getActivity(), R.string.dfu_status_connecting, Toast.LENGTH_SHORT).show();
            Logger.error("-----------connn");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Toast.makeText(getActivity(), R.string.dfu_status_starting, Toast.LENGTH_SHORT).show();
            Logger.error("-----------start");
            // Switches the bar from indeterminate to a percentage that starts at 0, so
            // onProgressChanged can fill it.
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(0);
        }

        @Override
        public void onProgressChanged(String deviceAddress,  int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            // percent goes straight into the horizontal bar, whose default maximum is 100.
            progressDialog.setProgress(percent);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            Logger.error(message);
            // Error and completion end the same way: the dialog is dismissed and sendStoredData()
            // is called on BlueService.commander.
            progressDialog.dismiss();
            BlueService.commander.sendStoredData();
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Toast.makeText(getActivity(), "恭喜 升级成功啦", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            BlueService.commander.sendStoredData();
        }
    };

    @Override
    public void onResume() {
        // Registered before super.onResume() and removed after super.onPause(), so DFU events
        // reach this fragment only while it is resumed.
        DfuServiceListenerHelper.registerProgressListener(getActivity(), dfuListener);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(getActivity(), dfuListener);
    }

    @Override
    public void setPresenter( DataSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * version is put into the file name of the URL; for example, "12" gives a name ending in
     * "_v12.zip". The file is saved as "dfu.zip".
     */
    private void downloadFirmware(String version) {
        // Checked again because the connection may have dropped between the first check and the
        // user's permission answer.
        if (BlueService.commander.getConnectionState() == 200) {
            // A bar, not a spinner: a spinner's progress stays indeterminate and shows no percent.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在升级中");
            // Not cancelable, so the dialog stays until a failed download, a DFU error or a
            // completed DFU dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            final String filename = "dfu.zip";
            final String url = ApiEndpoints.serverUrl(String.format("http://203.0.113.1/Upgrade/qts_nrf51822_sdk11_warman_app_OTA_v%s.zip", version));
            NetworkRepository.getInstance().downloadFile(url, filename)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<File>() {
                        @Override
                        public void onNext(File item) {
                            onFileDownloaded(item);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed download closes the dialog before any DFU starts, and the
                            // device stays connected.
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "下载升级文件失败", Toast.LENGTH_SHORT).show();
                        }

                        public void onFileDownloaded(File item) {
                            // The downloaded file's path is passed directly to the DFU service as
                            // its zip.
                            startDfuService(item.getPath());
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "未链接设备", Toast.LENGTH_SHORT).show();
        }
    }

    private void startDfuService(String filePath) {
        // The DFU start is signalled through DeviceCommander before BlueService.commander drops
        // the link.
        DeviceCommander.getInstance(getActivity()).startDfu();
        BlueService.commander.disconnect();
        // Give the device time to disconnect before the DFU service starts.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
                // Targets the address stored in UserPrefs, with the progress notification
                // disabled, the bond not kept and DFU not forced.
                final DfuServiceInitiator starter = new DfuServiceInitiator(UserPrefs.getInstance().getBluetoothAddress())
                        .setDisableNotification(true)
                        .setKeepBond(false)
                        .setForceDfu(false)
                        .setZip(filePath);
                // On API 26 and above, the DFU library's notification channel is created before
                // its service starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) DfuServiceInitiator.createDfuNotificationChannel(getActivity());
                // getActivity() runs after the 4000 ms delay, so the fragment must still be
                // attached at that point.
                starter.start(getActivity(), DfuService.class);
        }, 4000);

    }
}
