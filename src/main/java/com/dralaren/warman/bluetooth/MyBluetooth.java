/*
 * Wraps BluetoothLeClass to find, connect to and prepare one BLE device. Scanning matches either
 * the advertised name "WARMAN" (scan mode) or a given address (connect mode), then connects.
 * Service discovery finds four characteristics by UUID. Notifications are enabled first on the
 * read characteristic and then, in the descriptor callback, on the sync read one, and only that
 * second write reports ready. A disconnect reports not ready, closes and scans again with the last
 * mode and address. The ready listener must be set before any connection event, since onIsReady
 * calls it directly.
 */
package com.dralaren.warman.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

public class MyBluetooth {

    private OnIsReadyLister mOnIsReadyLister;// 回调

    private final BluetoothLeClass mBLE;// 该类实现了蓝牙扫描、链接，以及读写数据的方法。

    private final BluetoothAdapter mBluetoothAdapter;// 蓝牙适配器

    /**
     * Built with the constructing thread's Looper; it times out scans and delays connects.
     */
    private Handler mHandler=new Handler();

    /**
     * Changed only through onIsReady; sendCommand refuses to write while it is false.
     */
    private boolean isReady=false;// 蓝牙是否就绪

    private String address;// 要连接的设备物理地址

    public static final int scan=0;//扫描

    public static final int connect=1;//连接

    /**
     * Set by scanBlue to scan or connect; before any call it is 0, which is scan.
     */
    private int mode;// 设置模式：扫描或连接

    // 接受数据的特征值（此处需要根据你连接的设备修改）
    private BluetoothGattCharacteristic characteristicRead=null;

    // 发送的数据的特征值（此处需要根据你连接的设备修改）
    private BluetoothGattCharacteristic characteristicWrite=null;

    // 发送强制同步数据的特征值（此处需要根据你连接的设备修改）
    private BluetoothGattCharacteristic characteristicSynchronizationWrite=null;

    // 接受强制同步返回的特征值（此处需要根据你连接的设备修改）
    private BluetoothGattCharacteristic characteristicSynchronizationRead=null;

    private String TAG=getClass().getSimpleName();// 当前类名

    /**
     * Milliseconds, so a scan stops after 100 seconds unless it is stopped earlier.
     */
    private static final long SCAN_PERIOD = 100000; // 停止扫描的时间

    public MyBluetooth(Context context) {
        mBLE = new BluetoothLeClass(context);
        // Initialized before the listeners below are registered on it.
        mBLE.initialize();

        final BluetoothManager mBluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mBLE.setOnServiceDiscoverListener(new BluetoothLeClass.OnServiceDiscoverListener() {

            // 此方法用于初始化链接的服务
            @Override
            public void onServiceDiscover(BluetoothGatt gatt) {
                if (gatt !=null ) {
                    Log.e(TAG, "mLeScanCallback");
                    displayGattServices(gatt.getServices());// 查找特定的服务
                }
            }
        });

        mBLE.setOnConnectListener(new BluetoothLeClass.OnConnectListener() {
            @Override
            public void onConnect(BluetoothGatt gatt) {
                scanLeDevice(false);
            }

            @Override
            public void onDisconnect(BluetoothGatt gatt) {
                // Order matters: the listener is told first, then the GATT is closed, then
                // scanning restarts with the stored mode and address, so reconnecting happens
                // without a new scanBlue call.
                onIsReady(false);
                mBLE.close();// 关闭蓝牙
                scanLeDevice(true);
            }
        });

        // 此方法为自定义的服务特征要求启用通知
        mBLE.setOnDescriptorWriteListener(mOnDescriptorWriteListener);

    }

    /**
     * Also fires the ready listener with false, so it must be set before this is called.
     */
    public void  close(){
        mBLE.close();
        scanLeDevice(false);
        onIsReady(false);
    }

    /**
     * 扫描设备
     * @param address 要连接设备的蓝牙物理地址
     */
    public void scanBlue(int mode,String address) {
        this.mode=mode;
        this.address=address;
        scanLeDevice(true);
    }


    /**
     * 扫描设备
     * @param enable 是否开始扫描
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {  //开始扫描

            Log.e(TAG, "scanLeDevice: ");
            // 时间到后停止扫描
            mHandler.removeCallbacksAndMessages(mLeScanCallback);
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, mLeScanCallback, SystemClock.uptimeMillis() + SCAN_PERIOD);
            // 开始扫描
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            // 关闭扫描
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    /**
     * 此方法为扫描时的回调
     *  @param device     设备信息
     * @param rssi       信号质量
     * @param scanRecord 扫描记录
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    Log.e(TAG,"mLeScanCallback"+device.getAddress());
                    // A matching device gets a connect posted 50 ms later, and scanning stops at
                    // once; devices that don't match are ignored.
                    switch (mode){
                        case scan:
                           if ("WARMAN".equals(device.getName())){
                               Log.e(TAG,"mLeScanCallbackOK");
                               mHandler.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       mBLE.connect(device.getAddress());
                                   }
                               },50);
                               scanLeDevice(false);
                           }
                            break;
                        case connect:
                            // The address comparison is exact and case-sensitive.
                            if (device.getAddress().equals(address)) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBLE.connect(device.getAddress());
                                    }
                                },50);
                                scanLeDevice(false);
                            }
                            break;
                    }

                }
            };


    /**
     *
     * 这个方法不光只支持获取一个特征值还只是可以获取多个
     *
     * @param gattServices service list of ble
     *
     */
    private boolean displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices != null) {
            // Each characteristic whose UUID matches one of the four is stored; a later match with
            // the same UUID overwrites an earlier one.
            for (BluetoothGattService gattService : gattServices) {
                // 查找自定义特征要求的服务。
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    switch (gattCharacteristic.getUuid().toString()) {
                        case BluetoothCommand.UUID_READ_DATA:
                            characteristicRead =gattCharacteristic;
                            break;
                        case BluetoothCommand.UUID_KEY_DATA:
                            characteristicWrite=gattCharacteristic;
                            break;
                        case BluetoothCommand.UUID_KEY_SYNCHRONIZATION:
                            characteristicSynchronizationWrite=gattCharacteristic;
                            break;
                        case BluetoothCommand.UUID_KEY_SYNCHRONIZATION_READ:
                            characteristicSynchronizationRead=gattCharacteristic;
                            break;

                    }

                }
            }
            // Starts the notification chain; mOnDescriptorWriteListener continues it when this
            // descriptor write completes.
            mBLE.setCharacteristicNotification(characteristicRead,true);
        }
        return false;
    }

    // 描述写入的回调
    BluetoothLeClass.OnDescriptorWriteListener mOnDescriptorWriteListener = new BluetoothLeClass.OnDescriptorWriteListener() {

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {

            // Characteristics are compared by reference. The second notification is requested only
            // after the first descriptor write finishes, because Android GATT runs one operation
            // at a time.
            if (descriptor.getCharacteristic()==characteristicRead){
                mBLE.setCharacteristicNotification(characteristicSynchronizationRead, true);
            }
            if (descriptor.getCharacteristic()==characteristicSynchronizationRead){// 同步读特征值的通知已开启
                onIsReady(true);// 蓝牙就绪
            }
        }
    };


    /**
     * 发送命令
     *
     * @param WriteCommend 要发送的命令
     */
    public boolean sendCommand(String WriteCommend,int channel) {
        Log.e("sendCommand", WriteCommend);
        BluetoothGattCharacteristic GattCharacteristic=null;
        boolean isWrite=false;
        // Returns false without writing when not ready. Channel 1 writes to the af6
        // characteristic, channel 2 to af1, and any other channel gets no characteristic and
        // returns false. A 40-character command becomes 20 bytes.
        if (isReady && mBLE != null) {
            byte[] WriteBytes = hex2byte(WriteCommend.getBytes());
            // Write
            switch (channel){
                case  1:
                    GattCharacteristic=characteristicWrite;
                    break;
                case  2:
                    GattCharacteristic=characteristicSynchronizationWrite;
                    break;
            }

            if (GattCharacteristic!=null){
                GattCharacteristic.setValue(WriteBytes);
                isWrite = mBLE.writeCharacteristic(GattCharacteristic);
            }
        }
        return isWrite;
    }

    /**
     * Decodes hex the same way as BluetoothCommand.hex2byte: pairs of characters to bytes, with an
     * exception on odd length or non-hex text.
     */
    public static byte [] hex2byte(byte[] b) {
        if ((b.length % 2) != 0)
            throw new IllegalArgumentException("长度不是偶数");
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    public interface OnIsReadyLister {
        void onIsReady(boolean state);
    }
    public  BluetoothLeClass getmBLE(){
        return mBLE;
    }

    /**
     * The flag is set before the listener runs, so a listener that calls isReady sees the new
     * state.
     */
    private void onIsReady(boolean state){
        isReady=state;
        mOnIsReadyLister.onIsReady(state);
    }

    public void setOnIsReadyLister(OnIsReadyLister lister){
        mOnIsReadyLister=lister;
    }


    public boolean isReady() {
        return isReady;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }
}
