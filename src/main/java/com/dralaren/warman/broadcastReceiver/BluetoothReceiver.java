/*
 * Receives Bluetooth adapter state-change broadcasts and logs each of the four states; only the on
 * state also starts BlueService, and broadcasts with any other action are ignored.
 */
package com.dralaren.warman.broadcastReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dralaren.warman.service.BlueService;

/**
 * @description 监听手机蓝牙开启关闭状态的广播
 */
public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing state extra reads as BluetoothAdapter.ERROR, which matches no case, so
            // nothing is logged or started.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                // The off and transitional states are only logged; no service is stopped here.
                case BluetoothAdapter.STATE_OFF:
                    Log.d("aaa", "STATE_OFF 手机蓝牙关闭");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.d("aaa", "STATE_TURNING_ON 手机蓝牙正在开启");
                    break;
                case BluetoothAdapter.STATE_ON:
                    // 开启service
                    context.startService(new Intent(context, BlueService.class));
                    Log.d("aaa", "STATE_ON 手机蓝牙开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.d("aaa", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
            }
        }
    }
}
