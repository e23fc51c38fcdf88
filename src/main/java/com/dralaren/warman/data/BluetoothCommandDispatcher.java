/*
 * Singleton that routes device messages arriving on RxBus as CheckCommand once init has
 * subscribed. Valid commands drive sync progress and pass sport or sleep payloads to their
 * parsers, while other commands are sent by command type to the info or DFU handlers or re-posted
 * as data, ack or typed events. lastState remembers the last subtype that was not a sync signal,
 * so that a later sync signal can resume from it after a delay.
 */
package com.dralaren.warman.data;

import android.os.Handler;
import android.os.Looper;

import com.dralaren.warman.data.bluetooth.command.DFUCmd;
import com.dralaren.warman.data.bluetooth.command.GetInfoCmd;
import com.dralaren.warman.data.bluetooth.command.healthy.Sleep;
import com.dralaren.warman.data.bluetooth.command.healthy.SportsCmd;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.StateEvent;
import com.dralaren.warman.utils.bus.model.command.AckCommand;
import com.dralaren.warman.utils.bus.model.command.BleMessage;
import com.dralaren.warman.utils.bus.model.command.CheckCommand;
import com.dralaren.warman.utils.bus.model.command.DataCommand;
import com.dralaren.warman.utils.bus.model.command.SyncStatus;
import com.dralaren.warman.utils.bus.model.command.TypedCommand;

/**
 * @description 此类用来分配各种蓝牙和手机之间交互的数据，如将同步数据类数据，注册类数据等
 */
public class BluetoothCommandDispatcher {
    /**
     * Set by init; it stays null until then, so subscribeCommands must not run earlier.
     */
    private RxBus deviceService;

    private static BluetoothCommandDispatcher instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static BluetoothCommandDispatcher getInstance() {
        if (instance == null) {
            instance = new BluetoothCommandDispatcher();
        }
        return instance;
    }

    /**
     * Last subtype seen on a valid command that was not a sync signal; it starts at 0, which
     * matches no resume case.
     */
    byte lastState = 0;

    /**
     * Must run before any CheckCommand is posted: it fetches the bus first and then subscribes.
     */
    public void init() {
        deviceService = RxBus.getInstance();
        subscribeCommands();
    }

    private void subscribeCommands() {
        deviceService.toObservable(CheckCommand.class)
                .subscribe(value -> {
                    if (value.isValid()) {
                        if (value.getSubType() == -18) {// EE code [device sync]: 从设备发出同步信号
                            // Posts SyncStatus 10 at once, then after 2000 ms on the main looper
                            // posts the end status that matches lastState; for example, lastState
                            // 0x04 posts STATUS_SLEEP_TODAY_END.
                            deviceService.post(new SyncStatus(10));
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                // 根据同步前最后的状态继续同步
                                switch (lastState) {
                                    // lastState 0x01, 0x02 or 0 matches no case, so only
                                    // SyncStatus 10 is sent for that sync signal.
                                    case 0x03:
                                        deviceService.post(new SyncStatus(SyncStatus.STATUS_SPORT_TODAY_END));
                                        break;
                                    case 0x04:
                                        deviceService.post(new SyncStatus(SyncStatus.STATUS_SLEEP_TODAY_END));
                                        break;
                                    case 0x05:
                                        deviceService.post(new SyncStatus(SyncStatus.STATUS_SPORT_HIS_END));
                                        break;
                                    case 0x06:
                                        deviceService.post(new SyncStatus(SyncStatus.STATUS_SLEEP_HIS_END));
                                        break;
                                }
                            }, 2000L);
                        } else {
                            // lastState is recorded before the switch, so subtypes outside 0x01 to
                            // 0x06 also overwrite it.
                            lastState = value.getSubType();
                            switch (value.getSubType()) {
                                case 0x01:
                                    // Subtype 0x01 starts today's sport sync, except when the
                                    // stored device id is 2; then it posts StateEvent(2), the same
                                    // event as 0x02.
                                    if (UserPrefs.getInstance().getDeviceId() == 2) {
                                        deviceService.post(new StateEvent(2));
                                    } else {
                                        deviceService.post(new SyncStatus(SyncStatus.STATUS_SPORT_TODAY_START));
                                    }
                                    break;
                                case 0x02:
                                    deviceService.post(new StateEvent(2));
                                    break;

                                case 0x03:// 运动数据
                                    SportsCmd.getInstance().onReceive(value.getData());
                                    break;
                                case 0x04:// 睡眠数据
                                    Sleep.getInstance().onReceive(value.getData());
                                    break;
                                // 0x05 and 0x06 use the same parsers as 0x03 and 0x04; they differ
                                // only in which end status a later sync signal resumes with
                                // (…_HIS_END instead of …_TODAY_END).
                                case 0x05:
                                    SportsCmd.getInstance().onReceive(value.getData());
                                    break;
                                case 0x06:
                                    Sleep.getInstance().onReceive(value.getData());
                                    break;
                            }
                        }
                    } else {
                        // Commands that are not valid are routed by command type; any type not
                        // listed here is dropped.
                        switch (value.getCommandType()) {
                            case 2:
                                // Info and DFU responses go straight to newly allocated command
                                // packets instead of through the bus.
                                GetInfoCmd.allocatePacket().handleInfoResponse(value.getData());
                                break;
                            case 1:
                                DFUCmd.allocatePacket().handleDfuResponse(value.getData());
                                break;
                            case 3:
                                deviceService.post(new DataCommand(value.getData()));
                                break;
                            // Type 4 posts an AckCommand and then BleMessage 10002; type 5 posts
                            // only the ack.
                            case 4:
                                deviceService.post(new AckCommand(value.getData()));
                                deviceService.post(new BleMessage(10002));
                                break;
                            case 5:
                                deviceService.post(new AckCommand(value.getData()));
                                break;
                            // Type -112 (0x90 read as a signed byte) is re-posted as a
                            // TypedCommand.
                            case -112:
                                deviceService.post(new TypedCommand(value.getData()));
                                break;
                        }
                    }
                });
    }
}
