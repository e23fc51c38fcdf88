/*
 * Uploads locally stored records not yet marked as sent, one stream per record kind, and marks
 * each record once its upload returns. Every public upload method has the same shape: it loads the
 * pending list from DataRepository and emits the records one by one on the io scheduler. Each
 * record is wrapped with its server request in an UploadRequest, and the method then blocks on
 * that request, sets the record's flag to true and saves it back. Each record that gets through
 * yields one true; a failed or empty server response ends that stream with an error. The consumer
 * id and auth token are read from UserPrefs for each record.
 */
package com.dralaren.warman.service;

import android.util.Log;

import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.utils.DateUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DataUploadRepository {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * repository.
     */
    private static DataUploadRepository instance;
    private final DataRepository recordStore;
    private final NetworkRepository userStore;
    private final UserPrefs deviceStore;

    public static synchronized DataUploadRepository getInstance() {
        if (instance == null) {
            instance = new DataUploadRepository();
        }
        return instance;
    }

    /**
     * The three stores are looked up once here and kept for the life of the singleton.
     */
    private DataUploadRepository() {
        recordStore = DataRepository.getInstance();
        userStore = NetworkRepository.getInstance();
        deviceStore = UserPrefs.getInstance();
    }

    /**
     * The pending list is read when this method is called, not when the stream is subscribed,
     * because Observable.just takes an already computed value; subscribeOn only moves the
     * per-record work onto an io thread. For records saved by DeviceCommander.observeDataRecords,
     * getCategory holds the Bluetooth address.
     */
    public Observable<Boolean> uploadDailySummary() {
        return
                Observable.just(recordStore.loadUnuploadedSportRecords()).
                        subscribeOn(Schedulers.io()).
                        flatMap(Observable::from).onBackpressureBuffer().
                        map(e -> new UploadRequest(
                                userStore.uploadSportRecord(
                                        deviceStore.getConsumerId(),
                                        deviceStore.getAuthToken(),
                                        e.getCategory(),
                                        e.getId(),
                                        e.getDuration() + "",
                                        e.getSteps() + "",
                                        e.getCalories() + "",
                                        e.getDistance() + ""), e))
                        .map(event -> {
                            // getPayload blocks here until the server request emits, so records in
                            // this stream are sent strictly one after another and the flag is
                            // written only after the request returns.
                            SportRecord entity = (SportRecord) event.getPayload();
                            entity.setFinished(true);
                            recordStore.saveSportRecord(entity);
                            return true;
                        });
    }

    /**
     * Pairs a pending server request with the record it uploads, so the second map step can wait
     * on the request and then update that exact record.
     */
    class UploadRequest {
        /**
         * Upload result
         */
        private Observable<String> request;

        /**
         * The original item which the upload performed on.
         */
        private Object payload;

        public UploadRequest(Observable<String> updateRequest, Object payload) {
            this.request = updateRequest;
            this.payload = payload;
        }

        /**
         * The response value is discarded; all that matters is whether a first value arrives, and
         * a request that completes without emitting also throws from toBlocking().first().
         */
        public Object getPayload() {
            // The upload runs here: the record is marked only once the server took it, an error
            // ends the stream and leaves the record to the next run.
            request.toBlocking().first();
            return payload;
        }
    }

    public Observable<Boolean> uploadSportSlots() {
        // Reads the store filled by saveSportSlot, whose rows are WarmRecord2, and sends them
        // through uploadSportCount.
        return
                Observable.just(recordStore.loadUnuploadedSportSlots()).
                        subscribeOn(Schedulers.io()).
                        flatMap(Observable::from).onBackpressureBuffer().
                        map(e -> new UploadRequest(
                                userStore.uploadSportCount(
                                        deviceStore.getConsumerId(),
                                        deviceStore.getAuthToken(),
                                        e.getNote(),
                                        e.getDescription(),
                                        e.getRepeats() + "",
                                        e.getLevel() + "",
                                        e.getMinutes() + "",
                                        e.getSequence() + "",
                                        e.getName()), e))
                        .map(event -> {
                            // Reverses the false that observeDataRecords set when it stored the
                            // slot, after the server accepted it.
                            WarmRecord2 entity = (WarmRecord2) event.getPayload();
                            entity.setDone(true);
                            recordStore.saveSportSlot(entity);
                            return true;
                        });
    }

    public Observable<Boolean> uploadSleepRecords() {
        // Reads the saveSleepRecord store, whose rows are SleepRecord2, and sends them through
        // uploadSleepRecord.
        return
                Observable.just(recordStore.loadUnuploadedSleepRecords()).
                        subscribeOn(Schedulers.io()).
                        flatMap(Observable::from).onBackpressureBuffer().
                        map(e -> new UploadRequest(
                                userStore.uploadSleepRecord(
                                        deviceStore.getConsumerId(),
                                        deviceStore.getAuthToken(),
                                        e.getNote(),
                                        e.getUserId(),
                                        e.getType() + "",
                                        e.getDuration() + "",
                                        e.getQuality() + "",
                                        e.getScore() + ""), e))
                        .map(event -> {
                            // For rows stored by observeDataRecords, getNote holds the Bluetooth
                            // address and the flag starts false; it becomes true here only after
                            // the upload returns.
                            SleepRecord2 entity = (SleepRecord2) event.getPayload();
                            entity.setFlag(true);
                            recordStore.saveSleepRecord(entity);
                            return true;
                        });
    }

    /**
     * 上传任务
     */
    public Observable<Boolean> uploadPendingRecords() {
        // loadUnuploadedWarmRecords runs twice: once for this count and again for the stream below.
        Log.e("updatarepostory", "要上传的数据" + recordStore.loadUnuploadedWarmRecords().size());
        // Elements of this list are FolkRecord, as the cast below shows. The start date is sent
        // three ways: as a date, as a time, and through formatTimeOffset with the level.
        // getLevel() is unboxed with intValue, so a record with a null level throws inside map and
        // ends this stream.
        return
                Observable.just(recordStore.loadUnuploadedWarmRecords()).
                        subscribeOn(Schedulers.io()).
                        flatMap(Observable::from).
                        onBackpressureBuffer().
                        map(e -> {
                            return new UploadRequest(
                                    userStore.uploadWarmRecord(
                                            deviceStore.getConsumerId(),
                                            deviceStore.getAuthToken(),
                                            e.getTitle(),
                                            DateUtils.formatDate(e.getStartDate()),
                                            e.getCount() + "",
                                            DateUtils.formatTime(e.getStartDate()),
                                            e.getLevel() + "",
                                            DateUtils.formatTimeOffset(e.getStartDate(), e.getLevel().intValue())), e);
                        }).
                        map(event -> {
                            FolkRecord entity = (FolkRecord) event.getPayload();
                            // The flag is set to true after pairing and the record is written back
                            // with saveWarmRecord.
                            entity.setEnabled(true);
                            recordStore.saveWarmRecord(entity);
                            return true;
                        });
    }

    /**
     * 上传使用者日程表
     */
    public Observable<Boolean> uploadCalendar() {
        // Date, haveSex, habit and uncomfortable are passed as they are; only the menstruation and
        // dysmenorrhea values are turned into strings.
        return
                Observable.just(recordStore.loadUnuploadedCalendarRecords()).
                        subscribeOn(Schedulers.io()).
                        flatMap(Observable::from).onBackpressureBuffer().

                        map(e -> new UploadRequest(
                                userStore.uploadCalendarRecord(
                                        deviceStore.getConsumerId(),
                                        deviceStore.getAuthToken(),
                                        e.getDate(),
                                        e.getIsMenstruation() + "",
                                        e.getDysmenorrhea() + "",
                                        e.getHaveSex(),
                                        e.getHabit(),
                                        e.getUncomfortable()), e)).
                        map(event -> {
                            CalendarRecord2 entity = (CalendarRecord2) event.getPayload();
                            // setUpdate(true) marks the calendar record before saveCalendarRecord
                            // writes it back.
                            entity.setUpdate(true);
                            recordStore.saveCalendarRecord(entity);
                            // Logged once per record, after each save.
                            Log.e("updatarepostory", "postCalendar都儲存到本地了");
                            return true;
                        });
    }
}
