/*
 * Pairs a ring by starting a scan through the application's shared MyBluetooth, then sending a
 * command once the link reports ready. The first write callback after that saves the device's
 * address under "Bluetooth"/"Address", the key ActivityMyRing reads. It then opens ActivityFind
 * and closes this page. The back button only finishes the activity.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.bluetooth.BluetoothLeClass;
import com.dralaren.warman.bluetooth.MyBluetooth;
import com.dralaren.warman.bluetooth.Utils;
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class ActivityNewScanBluetooth extends Activity {

    private MyBluetooth myBluetooth;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluescan);
        init();
        initBlue();

    }

    private void initfinding() {
    }

    private void init() {
        Button back = (Button) findViewById(R.id.bt_stopScan);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The ready listener is set after scanBlue(0, null) starts. A true result sends the command,
     * and a false one only logs.
     */
    private void initBlue() {
        MyApplication myApplication = (MyApplication) getApplication();
        myBluetooth = myApplication.getMyBluetooth();
        myBluetooth.scanBlue(0, null);
        BluetoothLeClass mBLE = myBluetooth.getmBLE();
        myBluetooth.setOnIsReadyLister(mOnIsReadyLister);
        mBLE.setOnDataAvailableListener(mOnDataAvailableListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page releases its write listener, as ActivityMyRing does, so a later write
        // neither saves the ring nor opens ActivityFind; ActivityFind sets its own on resume.
        if (isFinishing()) {
            myBluetooth.getmBLE().setOnDataAvailableListener(null);
        }
    }

    BluetoothLeClass.OnDataAvailableListener mOnDataAvailableListener = new BluetoothLeClass.OnDataAvailableListener() {


        // Any write callback is taken as a finished pairing. The value is only logged, and the
        // saved address comes from the gatt's device, not from the data.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic) {
            SharedPreferencesHelp sph = new SharedPreferencesHelp();
            Log.e(TAG, "onCharacteristicWrite: " + Utils.bytesToHexString(characteristic.getValue()));
            sph.saveData(ActivityNewScanBluetooth.this,
                    gatt.getDevice().getAddress(), "Bluetooth", "Address");

            Intent intent = new Intent();
            intent.setClass(ActivityNewScanBluetooth.this, ActivityFind.class);
            startActivity(intent);
            finish();
        }

    };

    MyBluetooth.OnIsReadyLister mOnIsReadyLister = new MyBluetooth.OnIsReadyLister() {
        @Override
        public void onIsReady(boolean ready) {
            Log.e(TAG, "ready");
            if (ready)
                myBluetooth.sendCommand("0501000000000000000000000000", 1);
        }
    };
}
