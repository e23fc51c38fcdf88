/*
 * Stands between the app and the Bluetooth device: its public methods turn app actions into
 * command packets sent through BleConnector, and three bus subscriptions react to events posted on
 * RxBus. One subscription drives the health sync handshake from SyncStatus codes, and one answers
 * DataCommand settings events. The third stamps incoming sport, warm and sleep records with the
 * consumer id and device address and saves them as unsent, for DataUploadRepository to upload
 * later. The bound device address lives in UserPrefs: bindDevice stores it, unbindDevice clears it
 * and sendStoredData reconnects to it.
 */
package com.dralaren.warman.service;

import android.content.Context;
import android.util.Log;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.bluetooth.BleConnector;
import com.dralaren.warman.data.bluetooth.command.BindUnbindCmd;
import com.dralaren.warman.data.bluetooth.command.DFUCmd;
import com.dralaren.warman.data.bluetooth.command.DeviceRestartCmd;
import com.dralaren.warman.data.bluetooth.command.FireCmd;
import com.dralaren.warman.data.bluetooth.command.GetInfoCmd;
import com.dralaren.warman.data.bluetooth.command.NotifyCmd;
import com.dralaren.warman.data.bluetooth.command.SettingsCmd;
import com.dralaren.warman.data.bluetooth.command.healthy.HealthySyncRequest;
import com.dralaren.warman.data.bluetooth.command.healthy.HealthySyncSuccess;
import com.dralaren.warman.data.bluetooth.command.healthy.Sleep;
import com.dralaren.warman.data.bluetooth.command.healthy.SportsCmd;
import com.dralaren.warman.data.bluetooth.command.model.ModeSettings;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.utils.Logger;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.StateEvent;
import com.dralaren.warman.utils.bus.model.command.BleMessage;
import com.dralaren.warman.utils.bus.model.command.DataCommand;
import com.dralaren.warman.utils.bus.model.command.SettingEvent;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeviceCommander {
    /**
     * Set true when code 0 starts a sync on a device for which isDeviceId2 is false, and set back
     * to false only by code 10; if code 10 never arrives it stays true.
     */
    public static boolean syncInProgress;

    /**
     * getInstance fills this lazily without a lock, so the first call should come from a single
     * thread, as it does from BlueService.onCreate on the main thread.
     */
    public static DeviceCommander instance;

    private CompositeSubscription subscriptions;
    private RxBus eventBus;
    private BleConnector bluetoothDevice;
    private UserPrefs prefs;
    private DataRepository recordStore;

    /**
     * Subscribes to the bus at once, so a commander starts handling SyncStatus, DataCommand and
     * SettingEvent events as soon as it is constructed.
     */
    public DeviceCommander(BleConnector bluetoothDevice,
                           UserPrefs prefs,
                           DataRepository recordStore, RxBus eventBus) {
        this.bluetoothDevice = bluetoothDevice;
        this.prefs = prefs;
        this.subscriptions = new CompositeSubscription();
        this.recordStore = recordStore;
        this.eventBus = eventBus;
        subscribe();
    }

    public static DeviceCommander getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCommander(
                    BleConnector.getInstance(context),
                    UserPrefs.getInstance(),
                    DataRepository.getInstance(),
                    RxBus.getInstance());
        }
        return instance;
    }

    /**
     * Each call adds a fresh set of three handlers; calling it twice without unsubscribe in
     * between makes every bus event be handled twice.
     */
    public void subscribe() {
        subscriptions.add(observeSportsEvents());
        subscriptions.add(observeNotifySettings());
        subscriptions.add(observeDataRecords());
    }

    /**
     * clear() cancels the handlers but keeps the composite usable, so subscribe can be called
     * again afterwards.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }

    /**
     * The address is empty after unbindDevice, which skips the connect; otherwise this reconnects
     * to the device that bindDevice last stored.
     */
    public void sendStoredData() {
        String address = prefs.getBluetoothAddress();
        if (!address.isEmpty()) {
            bluetoothDevice.connect(address);
        }
    }

    public void connectDevice() {
        bluetoothDevice.startScan();
    }

    public void resetDevice() {
        bluetoothDevice.stopScan();
        bluetoothDevice.disconnect();
    }

    public void sendFireOn() {
        bluetoothDevice.send(FireCmd.allocatePacket().buildFireOn());
    }

    public void sendFireOff() {
        bluetoothDevice.send(FireCmd.allocatePacket().buildFireOff());
    }

    /**
     * The builder takes degree before time, the reverse of this method's parameter order.
     */
    public void setFireTimeDegree(int time, int degree) {
        Logger.info( "fireControltimedegree");
        bluetoothDevice.send(FireCmd.allocatePacket().buildFireStart(degree, time));
    }

    public void sendFireQuery() {
        bluetoothDevice.send(FireCmd.allocatePacket().buildFireQuery());
    }

    /**
     * BlueService calls this when the phone rings; the packet sent is the one buildNotifyDisable
     * returns.
     */
    public void sendIncomingCallNotify() {
        bluetoothDevice.send(NotifyCmd.allocatePacket().buildNotifyDisable());
    }

    /**
     * BlueService calls this for both the idle and off-hook states, sending the buildNotifyEnable
     * packet.
     */
    public void sendCallEndNotify() {
        bluetoothDevice.send(NotifyCmd.allocatePacket().buildNotifyEnable());
    }

    public void sendSettings() {
        bluetoothDevice.send(SettingsCmd.getInstance().allocatePacket());
    }

    /**
     * The address is read from the connector right after the bind packet is sent, so the device
     * connected at that moment becomes the one sendStoredData reconnects to.
     */
    public void bindDevice() {
        bluetoothDevice.send(BindUnbindCmd.getInstance().allocatePacket());
        prefs.setBluetoothAddress(bluetoothDevice.getDeviceAddress());
    }

    public void unbindDevice() {
        bluetoothDevice.send(BindUnbindCmd.getInstance().buildUnbindCmd());
        prefs.setBluetoothAddress("");
    }

    public void requestDeviceInfo() {
        bluetoothDevice.send(GetInfoCmd.allocatePacket().buildGetInfoCmd());
    }

    public boolean isCallAlertOn() {
        return prefs.getCallAlert();
    }

    /**
     * 监听返回的sport Code
     */
    public Subscription observeSportsEvents() {
        final SportsCmd sportsCommand = SportsCmd.getInstance();
        final Sleep sleepCommand = Sleep.getInstance();
        return eventBus.toObservable(SyncStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribe(event -> {
                    switch (event.getCode()) {
                        case 0:
                            //连接成功请求同步  读取手环数据连接成功
                            if (com.dralaren.warman.data.UserPrefs.getInstance().isDeviceId2()) {
                                eventBus.post(new StateEvent(2));
                            } else {
                                syncInProgress = true;
                                bluetoothDevice.send(HealthySyncRequest.getInstance().buildRequest((byte) 0x01, (byte) 0x01));

                            }
                            break;
                        case 1:
                            bluetoothDevice.send(sportsCommand.buildStopRequest());
                            break;
                        case 2:
                            bluetoothDevice.send(sportsCommand.buildStartRequest());
                            break;
                        case 3:
                            bluetoothDevice.send(sleepCommand.buildStopRequest());
                            break;
                        case 4:
                            bluetoothDevice.send(sleepCommand.buildStartRequest());
                            break;
                        case 5:
                            Logger.error("STATUS_SPORT_HIS_START");
                            bluetoothDevice.send(sportsCommand.buildHistoryStart());
                            break;
                        case 6:
                            bluetoothDevice.send(sportsCommand.buildHistoryStop());
                            break;
                        case 7:
                            bluetoothDevice.send(sleepCommand.buildHistoryStart());
                            break;
                        case 8:
                            bluetoothDevice.send(sleepCommand.buildHistoryStop());
                            break;
                        case 9:
                            //确认读取手环数据完毕
                            bluetoothDevice.send(HealthySyncSuccess.getInstance().buildResponse((byte) 0x01, (byte) 0x01));

                            eventBus.post(new StateEvent(2));
                            break;
                        case 10:
                            //完成同步
                            bluetoothDevice.send(HealthySyncSuccess.getInstance().buildSuccess());
                            syncInProgress = false;
                            break;
                    }

                });
    }

    // Subtype 1: send mode settings to the device; subtype 3: report that the device settings succeeded
    public Subscription observeNotifySettings() {
        // Unlike the other two handlers, this one runs on the main thread. Subtype 1 sends the
        // same mode packet as sendDeviceSettings, built from the current step goal.
        return eventBus.toObservable(DataCommand.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    Log.i("notify", "notify settingDevice ：" + (int) event.getSubType());
                    // Subtype values other than 1 and 3 are ignored.
                    switch (event.getSubType()) {
                        case 1:
                            bluetoothDevice.send(SettingsCmd.getInstance().buildModeCmd(new ModeSettings(prefs.getStepGoal())));
                            break;
                        case 3:
                            eventBus.post(new BleMessage(10001));
                            break;
                    }
                });
    }

    /**
     * 接受设备信息 并保存到本地
     */
    public Subscription observeDataRecords() {
        // Keys 0, 1 and 2 carry a SportRecord, a WarmRecord2 and a SleepRecord2. Each is tagged
        // with the consumer id and device address, marked as not yet uploaded and saved on an io
        // thread; other keys are ignored.
        return eventBus.toObservable(SettingEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(event -> {
                    switch (event.getKey()) {
                        case 0:
                            SportRecord sportRecord = (SportRecord) event.getValue();
                            // Sport records keep the consumer id in name and the address in
                            // category, which uploadDailySummary later sends as its first record
                            // field.
                            sportRecord.setName(prefs.getConsumerId());
                            sportRecord.setCategory(prefs.getBluetoothAddress());
                            sportRecord.setFinished(false);
                            recordStore.saveSportRecord(sportRecord);
                            break;
                        case 1:
                            WarmRecord2 warmRecord = (WarmRecord2) event.getValue();
                            // A warm record whose repeats, minutes, level and sequence are all
                            // zero is dropped; for example minutes 5 with the other three at zero
                            // is still saved.
                            if (!(warmRecord.getRepeats() == 0 &&
                                    warmRecord.getMinutes() == 0 &&
                                    warmRecord.getLevel() == 0 &&
                                    warmRecord.getSequence() == 0)) {
                                // Warm records use the opposite fields from sport records: address
                                // in note, consumer id in category.
                                warmRecord.setNote(prefs.getBluetoothAddress());
                                warmRecord.setCategory(prefs.getConsumerId());
                                warmRecord.setDone(false);
                                // Warm records go to the store that uploadSportSlots reads back
                                // as WarmRecord2.
                                recordStore.saveSportSlot(warmRecord);
                            }
                            break;
                        case 2:
                            SleepRecord2 sleepRecord = (SleepRecord2) event.getValue();
                            // Sleep records put the consumer id in date and the address in note.
                            sleepRecord.setDate(prefs.getConsumerId());
                            sleepRecord.setNote(prefs.getBluetoothAddress());
                            sleepRecord.setFlag(false);
                            // This store is read back by uploadSleepRecords.
                            recordStore.saveSleepRecord(sleepRecord);
                            break;
                    }
                });
    }

    public int getConnectionState() {
        return bluetoothDevice.connectState;
    }

    public void restartDevice() {
        bluetoothDevice.send(DeviceRestartCmd.getInstance().allocatePacket());
    }

    /**
     * ModeSettings is built from the step goal stored in prefs at the moment of the call.
     */
    public void sendDeviceSettings() {
        bluetoothDevice.send(SettingsCmd.getInstance().buildModeCmd(new ModeSettings(prefs.getStepGoal())));
    }

    public void startDfu() {
        bluetoothDevice.send(DFUCmd.allocatePacket().buildDfuCmd());
    }

    public void disconnect() {
        bluetoothDevice.disconnect();
    }
}
