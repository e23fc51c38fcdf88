/*
 * Scans for, connects to and exchanges packets with one BLE device over GATT, and reports progress
 * as BleMessage and CheckCommand events on RxBus. connect scans for a known address and startScan
 * for devices named WARMAN. The batched scan result picks the strongest signal and opens a GATT
 * connection; services are then discovered, the four characteristics are cached by UUID, and
 * notifications are enabled on AF7 and then AF2. Only after the second descriptor write does
 * connectState become 200 and a settings packet go out, and send writes only in that state. Failed
 * or dropped connections lead to a new scan for the same address.
 */
package com.dralaren.warman.data.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dralaren.warman.data.bluetooth.command.SettingsCmd;
import com.dralaren.warman.data.bluetooth.command.base.PacketCommand;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.Logger;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.BleMessage;
import com.dralaren.warman.utils.bus.model.command.CheckCommand;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * 蓝牙连接类
 */
public class BleConnector {
    /**
     * Static and shared by all callers. It is set when a scan starts and cleared by stopScan, on
     * connection and in disconnect. startScanWithFilters refuses to start while it is true, and
     * onBatchScanResults ignores batches once it has been cleared.
     */
    public static boolean isScanning = false;

    /**
     * cacheCharacteristics compares these against UUID.toString output, which is lowercase, so
     * they must stay in lowercase form.
     */
    public static final String CHAR_UUID_AF6 = "00000af6-0000-1000-8000-00805f9b34fb";//写
    public static final String CHAR_UUID_AF7 = "00000af7-0000-1000-8000-00805f9b34fb";
    public static final String CHAR_UUID_AF1 = "00000af1-0000-1000-8000-00805f9b34fb";
    public static final String CHAR_UUID_AF2 = "00000af2-0000-1000-8000-00805f9b34fb";//通知

    private static BleConnector instance;
    // 404: 未连接, 201: 搜索中, 200: 已连接
    public int connectState = 404;
    private final ScanSettings scanSettings;
    //连接设备
    private BluetoothGatt gatt;


    /**
     * Null until services are discovered. send skips the write when the characteristic it picks is
     * still null.
     */
    private BluetoothGattCharacteristic writeChar;
    private BluetoothGattCharacteristic cmdChar;
    private BluetoothGattCharacteristic notifyChar, ackChar;

    //绑定eventBus
    private final RxBus eventBus;
    private final Context context;
    /**
     * The last address scanned for or connected to. Reconnects after a drop scan for this address.
     */
    private String deviceAddress;
    private ScanCallback scanCallback = new ScanCallback() {

        // Left empty because the report delay in scanSettings makes the scanner deliver results in
        // batches through onBatchScanResults.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results == null) return;
            if (!isScanning) return;
            if (results.size() == 0) return;
            // Scanning stops before the pick, so only this batch is considered.
            stopScan();
            //找到信号最强的设备
            ScanResult best = results.get(0);
            for (ScanResult r : results) {
                Log.d("onBatchScanResults:1213", r.getDevice().getName() + "---" + r.getDevice().getAddress() + "信号强度" + r.getRssi());
                if (r.getRssi() > best.getRssi()) {
                    best = r;
                }
            }
            BluetoothDevice device = best.getDevice();
            if (device != null) {
                deviceAddress = device.getAddress();
                // A previous gatt is disconnected and closed first.
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    // autoConnect false requests a direct connection attempt instead of a
                    // background wait for the device.
                    gatt = device.connectGatt(context, false, gattCallback);
                } else {
                    gatt = device.connectGatt(context, false, gattCallback);
                }
            }


        }

        @Override
        public void onScanFailed(int errorCode) {

            stopScan();
        }
    };
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d("onConnectionS ", gatt.getDevice().getName() + "---" + status + "____" + newState);
            // A clean disconnect and any non-success status both lead to disconnect followed by a
            // scan for the same address, so the connector keeps trying to return to its device.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothGatt.STATE_DISCONNECTED:
                        isScanning = false;
                        connectState = 404;
                        disconnect();
                        connect(deviceAddress);
                        break;
                    case BluetoothGatt.STATE_CONNECTED:
                        deviceAddress = gatt.getDevice().getAddress();
                        // Service discovery continues the setup chain in onServicesDiscovered.
                        gatt.discoverServices();
                        isScanning = false;
                        break;
                    case BluetoothGatt.STATE_CONNECTING:
                        break;
                    case BluetoothGatt.STATE_DISCONNECTING:
                        break;
                }
            } else {
                disconnect();
                connect(deviceAddress);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (gatt != null && status == BluetoothGatt.GATT_SUCCESS) {
                cacheCharacteristics(gatt.getServices(), gatt);
            }
        }

        // Walks every service and stores each characteristic whose UUID matches one of the four
        // constants; if a UUID appears in several services, the last one seen is kept. Afterwards
        // only AF7 notifications are enabled here, and AF2 follows from onDescriptorWrite.
        private void cacheCharacteristics(List<BluetoothGattService> gattServices, BluetoothGatt gatt) {
            if (gattServices == null) {

                disconnect();
                connect(deviceAddress);
                return;
            }
            for (BluetoothGattService service : gattServices) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    switch (characteristic.getUuid().toString()) {
                        case CHAR_UUID_AF6:
                            writeChar = characteristic;
                            break;
                        case CHAR_UUID_AF7:
                            notifyChar = characteristic;
                            break;
                        case CHAR_UUID_AF1:
                            cmdChar = characteristic;
                            break;
                        case CHAR_UUID_AF2:
                            ackChar=characteristic;
                            break;
                    }
                }
            }

            this.enableNotify(notifyChar, gatt);
        }

        // setCharacteristicNotification only changes local routing. The descriptor write is what
        // makes the peripheral send notifications. Only the client configuration descriptor of the
        // characteristic receives the enable value.
        public void enableNotify(BluetoothGattCharacteristic ac, BluetoothGatt gatt) {
            gatt.setCharacteristicNotification(ac, true);
            List<BluetoothGattDescriptor> descriptors = ac.getDescriptors();
            for (BluetoothGattDescriptor descriptor : descriptors) {
                if (!"00002902-0000-1000-8000-00805f9b34fb".equals(descriptor.getUuid().toString())) continue;
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }


        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

        }

        // Any notification sets ackReceived, which stops the pending resend in send, and the raw
        // bytes are forwarded as a CheckCommand.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            ackReceived = true;
            Log.i("onCharacteristicChanged", ByteUtils.toHex(characteristic.getValue()));
            eventBus.post(new CheckCommand(characteristic.getValue()));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            eventBus.post(new CheckCommand(characteristic.getValue()));
        }

        // Chains the two notification enables: completion of the AF7 descriptor write triggers
        // AF2's, and completion of AF2's marks the link usable. Android's GATT client runs one
        // operation at a time, so the second write has to wait for this callback. Only then does
        // connectState reach 200 and the SettingsCmd packet go out.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (notifyChar != null)

                switch (descriptor.getCharacteristic().getUuid().toString()) {
                    case CHAR_UUID_AF7:

                        enableNotify(ackChar, gatt);
                        break;
                    case CHAR_UUID_AF2:
                        isScanning = false;
                        setConnectState(200);
                        send(SettingsCmd.getInstance().allocatePacket());
                        break;
                }
        }
    };

    /**
     * 单例模式创建
     *
     * @param context 上下文
     */
    private BleConnector(Context context) {
        this.context = context;
        eventBus = RxBus.getInstance();
        // The 3000 ms report delay makes the scanner return results in batches, which lets
        // onBatchScanResults compare signal strength across devices.
        scanSettings = new ScanSettings.Builder().setScanMode(2)
                .setReportDelay(3000L)
                .setUseHardwareBatchingIfSupported(false)
                .setUseHardwareFilteringIfSupported(false)
                .build();

    }

    /**
     * Keeps the Context from the first call; later calls ignore their argument.
     */
    public static BleConnector getInstance(Context context) {
        if (instance == null) {
            instance = new BleConnector(context);
        }
        return instance;
    }

    /**
     * Drops any current connection, then scans with a filter on this exact address. The GATT
     * connection itself is opened later in onBatchScanResults.
     */
    public void connect(String address) {

        Logger.error("开始搜索已存在设备");
        if (gatt != null) {
            disconnect();
        }
        deviceAddress = address;
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setDeviceAddress(address).build());
        startScanWithFilters(filters);
    }

    /**
     * Filters on the advertised name WARMAN; the strongest match in the first batch gets
     * connected.
     */
    public void startScan() {

        Logger.error("开始搜索新设备");
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setDeviceName("WARMAN").build());
        startScanWithFilters(filters);
    }


    /**
     * Does nothing while a scan is already running or when BlueService reports Bluetooth off.
     * Otherwise it posts state 201 before starting the scan.
     */
    private void startScanWithFilters(List<ScanFilter> filters) {
        if (isScanning) return;
        if (!BlueService.isBluetoothEnabled()) return;
        connectState = 201;
        setConnectState(201);
        BluetoothLeScannerCompat.getScanner().startScan(filters, scanSettings, scanCallback);
        isScanning = true;

    }

    public void stopScan() {
        Log.d("stopScan: ", "停止搜索");
        if (isScanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(this.scanCallback);
            isScanning = false;
        }
    }

    /**
     * With no gatt, this only stops the scan and leaves connectState unchanged. Otherwise it posts
     * 404 and disconnects and closes the connection.
     */
    public void disconnect() {
        stopScan();
        if (gatt == null) return;
        isScanning = false;
        setConnectState(404);

        gatt.disconnect();
        gatt.close();
    }

    /**
     * Set by onCharacteristicChanged and cleared by send; the delayed check in send reads it.
     */
    boolean ackReceived = false;

    /**
     * Writes only while connectState is 200; in other states the command is dropped without
     * notice. Packets that PacketCommand classes as health data go to AF1, and all others go to
     * AF6. Reading command[1] requires at least two bytes.
     */
    public void send(byte[] command) {
        if (connectState == 200) {
            // Packets with 0xee at index 1 leave ackReceived unchanged, so a notification that was
            // already received still suppresses their resend.
            if (command[1] != (byte) 0xee) {
                ackReceived = false;
            }
            BluetoothGattCharacteristic characteristic;
            if (PacketCommand.isHealthDataPacket(command)) {
                characteristic = cmdChar;
            } else {
                characteristic = writeChar;
            }
            if (characteristic != null) {
                Logger.info(ByteUtils.toHex(command));
                characteristic.setValue(command);
                gatt.writeCharacteristic(characteristic);
            }
            BluetoothGattCharacteristic finalCharacteristic = characteristic;
            // 1秒内未收到响应则重发
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!ackReceived) {
                    if (gatt != null && finalCharacteristic != null) {
                        gatt.writeCharacteristic(finalCharacteristic);
                    }
                }
            }, 1000L);
            // Evaluated immediately, before the delayed check runs, so it reflects the state at
            // send time.
            Log.i("zy", "onCharacteristicWrite is :" + (!ackReceived && gatt != null));
        }
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Posts the new state as a BleMessage. Assignments made directly to connectState do not post
     * this event.
     */
    private void setConnectState(int state) {
        this.connectState = state;
        eventBus.post(new BleMessage(state));
    }

}
