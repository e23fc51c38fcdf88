/*
 * Drives a heating session over Bluetooth and logs it locally and to a server. Starting takes two
 * steps. First, validateAndStart or applyFireParams store intensity and minutes and send an on
 * command. Then the device's KEY_FIRE_SWITCH reply on the RxBus either sends the parameters and
 * saves and uploads a new record, or, if fireOn is already set, ends the session and re-sends the
 * last record as finished. Only bus replies change fireOn, so it follows the device's state;
 * onStart subscribes and queries status, and onStop2 clears the subscriptions and stops further
 * fire queries.
 */
package com.dralaren.warman.main.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.bluetooth.command.FireCmd;
import com.dralaren.warman.data.bluetooth.command.model.FireCheckResult;
import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.managers.WarmManager;
import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.main.contract.HealthContract;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.setting.module.DataSettingModel;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.utils.Logger;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.BleMessage;
import com.dralaren.warman.utils.bus.model.command.TypedCommand;

import java.util.Date;
import java.util.List;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FirePresenter implements HealthContract.HealthView {

    private static final String TAG = "FirePresenter";

    private final HealthContract.HealthPresenter view;
    private final rx.subscriptions.CompositeSubscription disposables;
    private final UserPrefs userStore;
    private final NetworkRepository uploader;
    private final DataRepository recordStore;
    /**
     * Intensity and minutes held from applyFireParams until the switch reply uses them.
     */
    private int fireIntensity, fireTime;
    /**
     * Set by check and control replies and cleared by the switch reply; it decides which branch of
     * the switch reply runs.
     */
    private boolean fireOn = false;
    /**
     * Set by onStop2 and reset by onStart; resumeFire sends no query while it is true.
     */
    private boolean unsubscribed = false;


    private final RxBus bus;

    public FirePresenter(@NonNull HealthContract.HealthPresenter view,
                         @NonNull DataRepository recordStore,
                         @NonNull UserPrefs userStore,
                         @NonNull NetworkRepository uploader) {
        this.view = view;
        this.disposables = new rx.subscriptions.CompositeSubscription();
        this.userStore = userStore;
        this.uploader = uploader;
        this.recordStore = recordStore;
        this.view.setPresenter(this);

        bus = RxBus.getInstance();

    }

    @Override
    public boolean validateAndStart(int intensity, int minutes) {
        Logger.info("time" + intensity + "tem" + minutes);
        // Zero or negative intensity is rejected, and 40 or more minutes asks for confirmation
        // instead of starting. Example: 3 and 39 start, while 3 and 40 do not; after the user
        // agrees, the caller must call applyFireParams itself.
        if (intensity <= 0) {
            view.showZeroTimeToast();
            return false;
        }

        if (minutes >= 40) {
            view.showHighTempConfirm();
            return false;
        }

        applyFireParams(intensity, minutes);

        return true;
    }

    @Override
    public void applyFireParams(int intensity, int minutes) {
        // Nothing starts here. The parameters wait for the KEY_FIRE_SWITCH reply, and that handler
        // sends setFireTimeDegree when fireOn is false.
        fireIntensity = intensity;
        fireTime = minutes;
        BlueService.commander.sendFireOn();
    }

    @Override
    public void stopFire() {
        BlueService.commander.sendFireOff();
    }

    @Override
    public void onStart() {
        // Reset first, so that resumeFire at the end of this method can query again after an
        // earlier onStop2.
        unsubscribed = false;

        // Generic bluetooth listener
        Log.e(TAG, "subscribe: 执行了");

        // Because of observeOn, both handlers, including the record store calls inside them, run
        // on the main thread.
        disposables.add(bus.toObservable(TypedCommand.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(command -> {
                    switch (command.getSubType()) {
                        case 1: // KEY_FIRE_SWITCH
                            // A switch reply while fireOn is set ends the session. The UI leaves
                            // firing mode, the device is queried again, and the newest unuploaded
                            // record is re-sent with isUpdate true so it is marked enabled once
                            // the upload succeeds.
                            if (fireOn) {
                                Log.e("FirePresenter==>", "subscribe: if KEY_FIRE_SWITCH" + fireOn);
                                view.exitFiringMode();
                                fireOn = false;
                                resumeFire();

                                // 更新点火状态结束时间
                                List<FolkRecord> records = recordStore.loadUnuploadedWarmRecords();
                                if (records.size() > 0) {
                                    FolkRecord lastRecord = records.get(records.size() - 1);
                                    Integer fireCurrentState = lastRecord.getLevel();
                                    // 重新设置最后一次的信息
                                    uploadLastRecord(fireCurrentState, true);
                                }

                            } else {
                                Log.e("FirePresenter==>", "subscribe:else_ KEY_FIRE_SWITCH" + fireOn);
                                // Start path: sends setFireTimeDegree, stores an unfinished local record,
                                // then uploads it with isUpdate false.
                                BlueService.commander.setFireTimeDegree(fireIntensity, fireTime);
                                saveFireRecord(fireIntensity, fireTime);
                                //保存记录并上传
                                uploadLastRecord(0, false);
                            }

                            break;
                        case 2: // KEY_FIRE_CHECK
                            Log.e("FirePresenter==>", "subscribe: KEY_FIRE_CHECK--设置高上传成功");
                            byte[] vByte = command.getData();
                            // FireCmd parses the raw payload, and isOk becomes the new fireOn, so
                            // after a failed check the next switch reply takes the start path.
                            FireCheckResult checkResult = FireCmd.allocatePacket().parseFireCheck(vByte);


                            fireOn = checkResult.isOk();// 设置点火开关状态
                            view.onFireStatusChanged(checkResult.getDuration(), checkResult.getHours(), checkResult.isOk());
                            // 过滤取消点火操作
                            if (checkResult.getDuration() > 0 ) {


                                List<FolkRecord> records = recordStore.loadUnuploadedWarmRecords();
                                if (records.size() > 0) {
                                    FolkRecord lastRecord = records.get(records.size() - 1);
                                    Integer fireCurrentState = lastRecord.getLevel();
                                    int currentMinutes = checkResult.getHours();
                                    // Example: a stored level of 30 and 12 reported hours give 18.
                                    // The change stays on the loaded record and is not passed to
                                    // saveWarmRecord here.
                                    int offset = Math.abs(fireCurrentState - currentMinutes);
                                    Log.e("设置前后", fireCurrentState+"前: "+ offset);
                                    lastRecord.setLevel(offset);
                                }
                            }

                            break;
                        case 3: // KEY_FIRE_CONTROL, 点击升降反馈
                            Log.e("FirePresenter==>", "subscribe: KEY_FIRE_CONTROL");
                            // A control reply sets fireOn without any check.
                            view.enterFiringMode();
                            fireOn = true;
                            break;
                    }
                }, throwable -> {
                    // Errors are only logged. Under RxJava 1 an error ends this subscription, so
                    // no further commands arrive until onStart subscribes again.
                    Logger.error(throwable.getMessage());
                }));

        disposables.add(bus.toObservable(BleMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(bleMessage -> {
                    Log.e("subscribe: ", bleMessage.getWhat() + "");
                    // Codes map as in refreshFireStatus: 200 to 1, 201 to 2 and 404 to 3; any
                    // other code is ignored.
                    switch (bleMessage.getWhat()) {
                        case 200:
                            view.onConnectionStateChanged(1);
                            break;
                        case 201:
                            view.onConnectionStateChanged(2);
                            break;
                        case 404:
                            view.onConnectionStateChanged(3);
                            break;
                    }
                }));

        if (BlueService.commander != null) {
            BlueService.commander.requestDeviceInfo();
        }

        // Reads the status directly from the commander, then queries the fire state. When the
        // device is online, the query is sent twice, once from refreshFireStatus and once here.
        refreshFireStatus(); // 刷新升降拔起的状态
        resumeFire(); // 每次打开健康管理界面设置一次点火状态
    }

    /**
     * 保存本次点火记录
     */
    private void saveFireRecord(int intensity, int time) {
        Log.e(TAG, "saveFire:  执行了前数据库数据:" + WarmManager.getInstance().count());

       String mac= DataSettingModel.getInstance().getDeviceAddress();

        // 保存本地数据
        FolkRecord record = new FolkRecord();
        // count holds the minutes and level holds the intensity, and uploadLastRecord sends them
        // in those roles. The record starts disabled and becomes enabled only after a successful
        // upload with isUpdate true.
        record.setCount(time);
        record.setLevel(intensity);
        record.setStartDate(new Date(System.currentTimeMillis()));
        record.setEnabled(false); // We Don't consider this completed just yet
        // The title field holds the device address read from DataSettingModel.
        record.setTitle(mac);

        recordStore.saveWarmRecord(record);
        Log.e(TAG, "saveFire:  执行了后数据库数据:" + WarmManager.getInstance().count());
    }

    /**
     * 每次点火要查询一下升降的状态，以配合当前升降状态，实现升降切换=》 返回状态200，201，404
     */
    @Override
    public void refreshFireStatus() {
        // A null commander is reported as offline here; the start and stop methods call it directly.
        if (BlueService.commander==null){
            //没有实例化蓝牙服务
            view.onConnectionStateChanged(3);
            return;
        }
        // Only the online code also triggers a fire query; an unknown code changes nothing.
        int fireStatus = BlueService.commander.getConnectionState();
        switch (fireStatus) {
            case 200: // 设备上线
                view.onConnectionStateChanged(1);
                resumeFire();
                break;
            case 201: // 设备下线
                view.onConnectionStateChanged(2);
                break;
            case 404: // 蓝牙服务器关闭了
                view.onConnectionStateChanged(3);
                break;
        }

    }

    /**
     * 未注销时查询一次点火状态
     */
    @Override
    public void resumeFire() {
        if (!unsubscribed && BlueService.commander != null) {
            BlueService.commander.sendFireQuery();
        }
    }

    @Override
    public void onStop2() {
        Log.e("firePresenter", "unSubscribe: +被注销了");
        unsubscribed = true;
        // clear ends the current subscriptions but, unlike unsubscribe, lets the next onStart add
        // new ones. Network calls started by the upload methods are not in disposables and keep
        // running.
        disposables.clear();
    }

    @Override
    public void sendMessageToFolk() {
        // An empty folk id stops here; otherwise the message is sent with type 1. A 401 reply
        // calls view.onDone(), and other errors are dropped.
        if (userStore.getFolkConsumerId().isEmpty()) {
            view.showNoFolkToast();
        } else {
            uploader.sendMessage(userStore.getConsumerId(), userStore.getAuthToken(), userStore.getFolkConsumerId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {

                        view.showPushFinishedToast();
                    }, error -> {
                        if (error instanceof HttpException && ((HttpException) error).code() == 401) {
                            view.onDone();
                        }
                    });
        }
    }

    @Override
    public void uploadRemark(String remark) {
        // 备注上传事件
        NetworkClients.loggingService
                .postRemark(userStore.getConsumerId(), userStore.getAuthToken(), remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, and a successful reply is ignored.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String o) {
                    }


                });
    }

    /**
     * Uploads the last element of the unuploaded list: its start date, its count as the duration,
     * its start time, its level, and an end time from formatTimeOffset(start, level). An empty
     * list sends nothing.
     */
    public void uploadLastRecord(int level, boolean isUpdate) {
        List<FolkRecord> records = recordStore.loadUnuploadedWarmRecords();
        if (records.size() > 0) {
            FolkRecord lastRecord = records.get(records.size() - 1);
            Integer fireCurrentState = lastRecord.getLevel();


            NetworkClients.loggingService
                    .uploadWarmRecord(userStore.getConsumerId(),
                            userStore.getAuthToken(),
                            DataSettingModel.getInstance().getDeviceAddress(),// 使用当前的地址
                            DateUtils.formatDate(lastRecord.getStartDate()),
                            "" + lastRecord.getCount(),
                            DateUtils.formatTime(lastRecord.getStartDate()),// 获取起始时间
                            "" + fireCurrentState,
                            DateUtils.formatTimeOffset(lastRecord.getStartDate(), fireCurrentState))// 更新上次点火
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("自己的上传", "onError: " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(String o) {

                            if (isUpdate) {
                                // The list is read again when the reply arrives, and its last
                                // entry at that moment is the one marked enabled and saved.
                                List<FolkRecord> records = recordStore.loadUnuploadedWarmRecords();
                                if (records.size() > 0) {
                                    FolkRecord lastRecord = records.get(records.size() - 1);
                                    lastRecord.setEnabled(true); // 标记为已上传
                                    recordStore.saveWarmRecord(lastRecord);
                                }
                            }
                        }


                    });
        }

    }


}
