/*
 * Configures a connected wristband after scanning. Opening the screen stores a target of 8000
 * steps and captures the current date and time. The OK button sends a set-time command, and each
 * finished characteristic write then triggers the next setup command through the write listener,
 * until MainActivity opens. The shared MyBluetooth and its BLE object come from the application in
 * onResume, which also registers the listener.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.bluetooth.BluetoothCommand;
import com.dralaren.warman.bluetooth.BluetoothLeClass;
import com.dralaren.warman.bluetooth.MyBluetooth;
import com.dralaren.warman.bluetooth.Utils;
import com.dralaren.warman.tools.SharedPreferencesHelp;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ActivityFind extends Activity {
    private BluetoothLeClass mBLE;
    private String TAG = getClass().getSimpleName();
    private MyBluetooth myBluetooth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scan_connect);

        // The same 8000 is hard-coded in the target command sent from the write listener, so the
        // two must be changed together.
        new SharedPreferencesHelp().saveData(this, 8000, "UserInfo", "targetStep");

        Date nowTime = new Date(System.currentTimeMillis());
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(nowTime);
        final String year = "" + calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1. No part is zero-padded, so 9:05 on 3 March
        // gives month "3", day "3", hour "9" and minutes "5".
        final String mouth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        final String monthDay = "" + calendar.get(Calendar.DATE);
        final String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
        final String minutes = "" + calendar.get(Calendar.MINUTE);
        final String second = "" + calendar.get(Calendar.SECOND);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        final String weekday = "" + calendar.get(Calendar.DAY_OF_WEEK);

        findViewById(R.id.bt_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityFind.this, "请稍等\n 正在设置手环", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onClick: " + year + "---" + mouth + "---" + monthDay + "---" + hour + "---" + minutes + "---" + second + "---" + weekday);

                // The time sent is the one captured when the screen was created, not the moment of
                // the tap.
                myBluetooth.sendCommand(BluetoothCommand.COMMND_CHANGTIME(year, mouth, monthDay, hour, minutes, second, weekday),1);
            }
        });

        findViewById(R.id.bt_restart_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is dropped before the scan screen opens, and this screen finishes, so
                // pressing back does not return here.
                mBLE.disconnect();
                Intent intent = new Intent();
                intent.setClass(ActivityFind.this,ActivityNewScanBluetooth.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication myApplication = (MyApplication) getApplication();
        myBluetooth = myApplication.getMyBluetooth();
        mBLE = myBluetooth.getmBLE();
        // The listener is registered on each resume, so it is in place whenever this screen is in
        // front. myBluetooth, which the OK button uses, is set only here.
        mBLE.setOnDataAvailableListener(mOnDataAvailableListener);

    }

    /**
     * 写入回调：根据刚写入的命令类型，依次发送下一条手环设置命令
     */
    BluetoothLeClass.OnDataAvailableListener mOnDataAvailableListener = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String command = Utils.bytesToHexString(characteristic.getValue());
            Log.e(TAG, "onCharacteristicWrite: " + command);
            // The branch is chosen by the second hex character of the bytes just written. For
            // example, "0502010000..." has '5' there, so its completion sends "0401021755AA...",
            // and that command's '4' in turn sends the 8000-step target command. A write that
            // matches no case ends the chain silently.
            if (command!= null) {
                switch (command.charAt(1)) {
                    case '3':
                        // A '3' write continues the chain only when its fourth character is '1'.
                        // Any other value ends setup by opening MainActivity and finishing this
                        // screen.
                        if (command.charAt(3) == '1') {
                            myBluetooth.sendCommand("0502010000000000000000000000", 1);
                        } else {
                           Intent intent=new Intent();
                            intent.setClass(ActivityFind.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case '4':
                        myBluetooth.sendCommand(BluetoothCommand.COMMEND_SETTARGET("8000"), 1);
                        break;
                    case '5':
                        myBluetooth.sendCommand("0401021755AA0000000000000000000000000000", 1);
                        break;
                }
            }
        }
    };
}
