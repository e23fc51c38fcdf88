/*
 * Keeps a started background service that links the phone to the Bluetooth device. It creates the
 * shared DeviceCommander, relays phone call states to the device and listens for call and
 * Bluetooth adapter broadcasts. onCreate must build the commander before the call listener is
 * registered, because the listener calls into it. onStartCommand registers the two receivers and
 * has the commander reconnect to the stored address, and onDestroy undoes the receiver and
 * listener registrations.
 */
package com.dralaren.warman.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dralaren.warman.broadcastReceiver.BluetoothReceiver;
import com.dralaren.warman.broadcastReceiver.CallReceiver;
import com.dralaren.warman.data.BluetoothCommandDispatcher;
import com.dralaren.warman.utils.Logger;

public class BlueService extends Service implements ServiceContract.ConnectionCallback {

    /**
     * Receivers and their filters are built once per service object, registered in onStartCommand
     * and unregistered in onDestroy.
     */
    private CallReceiver callReceiver;
    private BluetoothReceiver bluetoothReceiver;
    private IntentFilter phoneStateFilter;
    private IntentFilter bluetoothStateFilter;

    /**
     * Static so other code can reach the commander without a service reference; it holds the
     * DeviceCommander singleton once onCreate has run.
     */
    public static DeviceCommander commander;

    public BlueService() {
        callReceiver = new CallReceiver();
        bluetoothReceiver = new BluetoothReceiver();
        phoneStateFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        bluetoothStateFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
    }

    @Override public void onCreate() {
        super.onCreate();
        // Assigned before the listener is registered below, since onCallStateChanged dereferences
        // commander and would throw a NullPointerException if it were still null.
        commander = DeviceCommander.getInstance(this);
        final TelephonyManager telManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        BluetoothCommandDispatcher.getInstance().init();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        registerReceiver(callReceiver, phoneStateFilter);
        registerReceiver(bluetoothReceiver, bluetoothStateFilter);
        // Rebuilds the commander if the static field is null, so the reconnect below has a target.
        if (commander == null) {
            commander = DeviceCommander.getInstance(this);
        }
        // Connects only when bindDevice has stored an address; the empty address left by
        // unbindDevice skips the attempt.
        commander.sendStoredData();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReceiver);
        unregisterReceiver(bluetoothReceiver);
        final TelephonyManager telManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Binding is refused with an exception, so the service can only be used by starting it.
     */
    @Override public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns false both when the platform has no Bluetooth adapter (getDefaultAdapter gives null)
     * and when the adapter is switched off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }


    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Call states reach the device only while the call preference behind
            // isCallAlertOn is on.
            if (commander.isCallAlertOn()) {
                // RINGING sends the incoming call packet; IDLE and OFFHOOK share one branch, so
                // both going off-hook and going idle send the call end packet, and other states do
                // nothing.
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.debug("CALL_STATE_RINGING");
                        commander.sendIncomingCallNotify();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.debug("CALL_STATE_OFFHOOK");
                        commander.sendCallEndNotify();
                        break;
                }
            }
        }
    };
}
