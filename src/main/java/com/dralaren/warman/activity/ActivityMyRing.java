/*
 * Shows the paired ring's saved address and two battery levels, and runs a firmware update on the
 * ring. Commands go out through the application's shared MyBluetooth. The reply listener picks a
 * branch by the second hex digit of each written value: one branch reads battery A and then asks
 * for battery B, one reads battery B, and one starts the update. Battery readings are passed as
 * messages to mringHandler, which fills the wave views. An update runs as confirm dialog, zip
 * download, upgrade command, link close, a five-second wait, then the Nordic DFU service on the
 * same zip, with progress shown in wave view A.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.bluetooth.BluetoothLeClass;
import com.dralaren.warman.bluetooth.DfuService;
import com.dralaren.warman.bluetooth.MyBluetooth;
import com.dralaren.warman.bluetooth.Utils;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.ui.WaveLoadingView;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class ActivityMyRing extends Activity {


    private MyBluetooth myBluetooth;
    private String path;

    private SharedPreferencesHelp sharedPreferencesHelp;

    private WaveLoadingView mWaveLoadingViewA;
    private WaveLoadingView mWaveLoadingViewB;
    /**
     * A second preferences helper, used for the ring address and for reading the batteries in
     * onResume. sharedPreferencesHelp writes the batteries, and both helpers use the same
     * "Battery" keys.
     */
    private SharedPreferencesHelp sph;
    /**
     * Read from "Bluetooth"/"Address", the key ActivityNewScanBluetooth writes after pairing. It
     * is shown on screen and is the DFU target device.
     */
    private String ringAddress;
    private Intent service;
    private Uri uri;
    private int mFileType;
    private int mFileTypeTmp;
    private String mFilePath;
    private Uri mFileStreamUri;
    private String mInitFilePath;
    private Uri mInitFileStreamUri;
    private static final String DATA_FILE_TYPE = "file_type";
    private static final String DATA_FILE_TYPE_TMP = "file_type_tmp";
    private static final String DATA_FILE_PATH = "file_path";
    private static final String DATA_FILE_STREAM = "file_stream";
    private static final String DATA_INIT_FILE_PATH = "init_file_path";
    private static final String DATA_INIT_FILE_STREAM = "init_file_stream";
    private static final String DATA_STATUS = "status";
    private static final String DATA_DEVICE = "device";

    private static final int SELECT_FILE_REQ = 1;
    private static final int SELECT_INIT_FILE_REQ = 2;

    private static final String EXTRA_URI = "uri";
    private static final int ENABLE_BT_REQ = 0;
    private static final int PERMISSION_REQ = 25;

    /**
     * Created as an activity field, so it is bound to the main thread. Messages 1 and 2 carry a
     * battery percent as an Integer in obj for view A and view B, and message 200 schedules dfu().
     */
    private Handler mringHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // obj must be a boxed Integer; the cast unboxes it and throws on any other
                    // type.
                    mWaveLoadingViewA.setProgressValue((int) msg.obj);
                    break;

                case 2:
                    mWaveLoadingViewB.setProgressValue((int) msg.obj);
                    break;
                case 200:
                    // give the ring time to switch into DFU mode before starting the update
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dfu();

                        }
                    }, 5000);

                    break;
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_myring);

        sharedPreferencesHelp = new SharedPreferencesHelp();
        mWaveLoadingViewA = (WaveLoadingView) findViewById(R.id.waveLoadingViewA);
        mWaveLoadingViewB = (WaveLoadingView) findViewById(R.id.waveLoadingViewB);
        sph = new SharedPreferencesHelp();
        ringAddress = sph.loadData(ActivityMyRing.this, "Bluetooth", "Address");
        final TextView mac = (TextView) findViewById(R.id.tv_my_ring_mac);

        Button bt_disconnect = (Button) findViewById(R.id.bt_disconnect);
        Button bt_restart = (Button) findViewById(R.id.bt_restart);
        bt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This command begins f001, which the reply listener's first case skips, so a
                // value starting this way is never parsed as a battery level.
                myBluetooth.sendCommand("f0015555aaaa5555aaaa5555aaaa000000000000", 1);
            }
        });
        bt_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the stored ring address under the key onCreate reads, closes
                // MainActivity through its static instance, and then restarts the app at the
                // launcher.
                sph.saveData(ActivityMyRing.this, "", "Bluetooth", "Address");
                MainActivity.instance.finish();
                startActivity(new Intent(ActivityMyRing.this, ActivityLauncher.class));
                finish();

            }
        });
        findViewById(R.id.bt_upRing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        mac.setText(ringAddress);
        final LinearLayout backmy = (LinearLayout) findViewById(R.id.bt_backmy);

        backmy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MyApplication myApplication = (MyApplication) getApplication();
        myBluetooth = myApplication.getMyBluetooth();
        // The listener is attached and the first request sent only when the link is ready.
        // Otherwise the views keep the stored percents drawn in onResume.
        if (myBluetooth.isReady()) {
            BluetoothLeClass mBLE = myBluetooth.getmBLE();
            mBLE.setOnDataAvailableListener(mOnDataAvailableListener);
            // The value of this command begins 02, so it lands in case '2' of the reply listener,
            // which starts the battery A then battery B chain.
            myBluetooth.sendCommand("0201000000000000000000000000000000000000", 1);
        }


    }


    /**
     * Handles write callbacks from the ring and branches on the second hex character of the
     * written value. The commands this class sends begin 02, 90, 01 and f0, so they fall into case
     * '2', case '0', case '1' and the f001 skip inside case '0'. A null value, or any other digit,
     * does nothing.
     */
    BluetoothLeClass.OnDataAvailableListener mOnDataAvailableListener = new BluetoothLeClass.OnDataAvailableListener() {



        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic) {
            String Value = Utils.bytesToHexString(characteristic.getValue());
            Message msg = new Message();

            Log.e("1111", Value);
            if (Value != null) {
                switch (Value.charAt(1)) {

                    case '0'://电量
                        // regionMatches with ignoreCase true compares the first four characters to
                        // f001 in any letter case, so the value from the restart button leaves
                        // here.
                        if (Value.regionMatches(true, 0, "f001", 0, 4)) {
                            break;
                        }
                        // Battery B is the third byte in hex. For a value starting 90043c,
                        // substring(4,6) is "3c", which parses to 60 and is shown as 60%. A value
                        // shorter than six characters makes substring throw.
                        int batteryB = (Integer.parseInt(Value.substring(4, 6), 16));
                        mWaveLoadingViewB.setCenterTitle(String.valueOf(batteryB) + "%");
                        // Stored so onResume can redraw the level before a new reading arrives.
                        // The handler message then sets the wave fill.
                        sharedPreferencesHelp.saveData(ActivityMyRing.this, batteryB, "Battery", "B");
                        msg.what = 2;
                        msg.obj = batteryB;
                        mringHandler.sendMessage(msg);
                        break;

                    case '1'://升级指令开启
                        Log.e("", "开始升级");
                        // Closes the app's own link as soon as the upgrade command's value
                        // arrives, before the handler's delayed call to dfu().
                        myBluetooth.close();
                        msg.what = 200;
                        mringHandler.sendMessage(msg);
                        break;

                    case '2':

                        // Battery A is the eighth byte, at characters 14 and 15; for "64" it shows
                        // 100%. A value shorter than 16 characters makes substring throw.
                        int batteryA = (Integer.parseInt(Value.substring(14, 16), 16));
                        mWaveLoadingViewA.setCenterTitle(String.valueOf(batteryA) + "%");
                        // Requests the second reading right after the first. This command begins
                        // 90, so its value falls into case '0' and fills view B.
                        myBluetooth.sendCommand("9004000000000000000000000000000000000000", 1);
                        sharedPreferencesHelp.saveData(ActivityMyRing.this, batteryA, "Battery", "A");
                        msg.what = 1;
                        msg.obj = batteryA;
                        mringHandler.sendMessage(msg);
                        break;


                }


            }


        }

    };

    /**
     * Puts the six file-selection fields into the bundle under the DATA_ keys; null paths and URIs
     * are stored as null.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(DATA_FILE_TYPE, mFileType);
        outState.putInt(DATA_FILE_TYPE_TMP, mFileTypeTmp);
        outState.putString(DATA_FILE_PATH, mFilePath);
        outState.putParcelable(DATA_FILE_STREAM, mFileStreamUri);
        outState.putString(DATA_INIT_FILE_PATH, mInitFilePath);
        outState.putParcelable(DATA_INIT_FILE_STREAM, mInitFileStreamUri);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws both waves from the percents the reply listener saved, so the page shows the
        // last known levels before any new reading.
        mWaveLoadingViewA.setProgressValue(sph.loadInt(ActivityMyRing.this, "Battery", "A"));
        mWaveLoadingViewB.setProgressValue(sph.loadInt(ActivityMyRing.this, "Battery", "B"));
        // Registered here and removed in onPause, so DFU progress reaches the views only while the
        // page is in front.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        // Re-attaches the reply listener that onPause removed, again only when the link is ready.
        if (myBluetooth.isReady()) {
            myBluetooth.getmBLE().setOnDataAvailableListener(mOnDataAvailableListener);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        // Detaches only if the BLE object exists, so pausing before any connection does not
        // dereference null.
        BluetoothLeClass mBLE = myBluetooth.getmBLE();
        if (mBLE != null) {
            mBLE.setOnDataAvailableListener(null);
        }
    }


    /**
     * Turns a content or file Uri into a filesystem path. A content Uri is queried for the _data
     * column and the first row is returned, and a file Uri returns its own path. Any other scheme,
     * an empty cursor, a missing column (getColumnIndexOrThrow) or any exception during the query
     * gives null.
     */
    private String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /*
     * The DFU events listener.
     */
    DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        String TAG = "DFU";


        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.d(TAG, "onDeviceConnecting: " + deviceAddress);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            Log.d(TAG, "onDeviceConnected: " + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarting: " + deviceAddress);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarted: " + deviceAddress);
            Toast.makeText(ActivityMyRing.this, "更新开始", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Log.d(TAG, "未进入升级模式: " + deviceAddress);
        }

        // Reuses battery A's wave: during an update it shows the percent, and the next reading or
        // onResume puts the battery level back.
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.e(TAG, "onProgressChanged: " + deviceAddress + "percent" + percent);
            mWaveLoadingViewA.setProgressValue(percent);
            mWaveLoadingViewA.setCenterTitle(String.valueOf(percent) + "%");
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            Log.d(TAG, "验证成功");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {

        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Log.e(TAG, "更新成功 " + deviceAddress + "percent");
            Toast.makeText(ActivityMyRing.this, "更新成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.e(TAG, "更新中止 " + deviceAddress + "percent");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Log.e(TAG, "更新失败 " + deviceAddress + "失败原因" + message);
        }


    };


    /**
     * Only the positive button goes on to downLoad(); the negative button just dismisses the
     * dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认升级吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downLoad();


            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void dfu() {
        service = new Intent(this, DfuService.class);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", ringAddress);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", "WARMAN");
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
        String mFilePath = "/sdcard/warman/dralaren/httpcomponents-client-4.2.5-src.zip";
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", mFilePath);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_PATH", mFilePath);
        // The initiator targets the saved ring address and the zip that downLoad() writes. The two
        // paths are separate literals and must stay equal, or the update reads a different file.
        DfuServiceInitiator starter = new DfuServiceInitiator(ringAddress);
        starter.setZip(mFilePath);
        starter.start(this,DfuService.class);

    }


    /**
     * Fetches the firmware zip to the fixed path that dfu() reads. On success it sends the upgrade
     * command, whose value begins 01 and is routed by the reply listener to case '1' to start the
     * update. On failure only a toast is shown and nothing is sent.
     */
    private void downLoad() {

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.download("http://ota.example/NL100_LED_ANCS%20V15%2016-02-26.zip", "/sdcard/warman/dralaren/httpcomponents-client-4.2.5-src.zip", true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Toast.makeText(ActivityMyRing.this, "下载成功", Toast.LENGTH_SHORT).show();
                myBluetooth.sendCommand("0101000000000000000000000000", 1);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ActivityMyRing.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
