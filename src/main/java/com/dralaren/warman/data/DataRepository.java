/*
 * Singleton facade over the local database managers: each save or load call forwards to the
 * singleton of SleepManager, SportManager, SportRecordManager, CalendarManager or WarmManager. The
 * save overloads that take separate field values first build an entity, mapping parameters onto
 * setters whose names differ from the parameter names. The other methods pass entities or query
 * keys straight through and return whatever the manager gives back.
 */
package com.dralaren.warman.data;

import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.data.dataBase.managers.CalendarManager;
import com.dralaren.warman.data.dataBase.managers.SleepManager;
import com.dralaren.warman.data.dataBase.managers.SportManager;
import com.dralaren.warman.data.dataBase.managers.SportRecordManager;
import com.dralaren.warman.data.dataBase.managers.WarmManager;

import java.util.List;

public class DataRepository {

    private static DataRepository instance;

    public static DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    public void saveSleepRecord(String sleepDate,String consumerId, String note, String startTime,
                               int duration,  String endTime,
                               String shallowSleep, String deepSleep,
                               Boolean uploaded) {
        // deepSleep and shallowSleep must be decimal integer strings. Otherwise Integer.valueOf
        // throws NumberFormatException and nothing is saved.
        SleepRecord2 sleepRecord2 =new SleepRecord2();
        // Parameters and setters cross over: sleepDate goes to userId, consumerId to date,
        // deepSleep to quality, shallowSleep to score, startTime to type and endTime to remark.
        sleepRecord2.setUserId(sleepDate);
        sleepRecord2.setNote(note);
        sleepRecord2.setDate(consumerId);
        sleepRecord2.setQuality(Integer.valueOf(deepSleep));
        sleepRecord2.setScore(Integer.valueOf(shallowSleep));
        // Integer.valueOf on an int only boxes it, so duration cannot fail to parse the way the
        // two string fields can.
        sleepRecord2.setDuration(Integer.valueOf(duration));
        sleepRecord2.setType(startTime);
        sleepRecord2.setRemark(endTime);
        sleepRecord2.setFlag(uploaded);
        SleepManager.getInstance().save(sleepRecord2);
    }

    /**
     * FolkRecord warming records are stored through WarmManager.
     */
    public void  saveWarmRecord(FolkRecord record){
        WarmManager.getInstance().save(record);

    }
    public void  saveSportRecord(String deviceAddress, String consumerId, String date,
                               int duration, int distance,
                               int calories, int steps,
                               Boolean uploaded) {
        // The date becomes the record id, the consumer id goes in name and the device address in
        // category.
        SportRecord sportRecord =new SportRecord();
        sportRecord.setId(date);
        sportRecord.setCategory(deviceAddress);
        sportRecord.setName(consumerId);
        // The int arguments are only boxed, so this overload cannot throw on number parsing;
        // uploaded is stored as finished.
        sportRecord.setSteps(Integer.valueOf(steps));
        sportRecord.setDuration(Integer.valueOf(duration));
        sportRecord.setCalories(Integer.valueOf(calories));
        sportRecord.setDistance(Integer.valueOf(distance));
        sportRecord.setFinished(uploaded);
        SportManager.getInstance().save(sportRecord);
    }
    /**
     * Stores an already built SportRecord as it is.
     */
    public void saveSportRecord(SportRecord sportRecord){
        SportManager.getInstance().save(sportRecord);
    }
    public void saveCalendarRecord(CalendarRecord2 record) {
        CalendarManager.getInstance().save(record);
    }

        /**
         * Builds the CalendarRecord2 through its ten-argument constructor in parameter order, then
         * saves it.
         */
        public void saveCalendarRecord(String date,  Integer isMenstruation,  Integer dysmenorrhea,  String consumerId, String haveSex,  String habit,  String uncomfortable,  Boolean uploaded, Integer flow,Integer isLove) {
          CalendarRecord2  record=new  CalendarRecord2( date,   isMenstruation,  dysmenorrhea,   consumerId,       haveSex,  habit,
         uncomfortable,   uploaded, flow, isLove);

        CalendarManager.getInstance().save(record);
    }

    /**
     * Writes a WarmRecord2, one time slot of sport counts, through SportRecordManager. The
     * sport-slot loaders below read from the same store.
     */
    public void saveSportSlot(WarmRecord2 slot) {
        SportRecordManager.getInstance().save(slot);
    }

    /**
     * Saves a prebuilt SleepRecord2 without the string parsing of the other overload, so no
     * NumberFormatException can arise here.
     */
    public void saveSleepRecord(SleepRecord2 sleepRecord) {
        SleepManager.getInstance().save(sleepRecord);
    }

    /**
     * Looks up one calendar record by date and consumer id.
     */
    public CalendarRecord2 loadCalendarRecord(String date, String consumerId) {
        return CalendarManager.getInstance().findUnique(date, consumerId);
    }

    // 按用户 id 和日期加载
    public List<WarmRecord2> loadSportSlots(String date, String consumerId) {
        return SportRecordManager.getInstance().loadByUserAndDate(date, consumerId);
    }

    public List<SportRecord> loadUnuploadedSportRecords() {
        return SportManager.getInstance().loadUnuploaded();
    }

    /**
     * Lists the sport records SportManager holds for one consumer.
     */
    public List<SportRecord> loadSportRecords(String consumerId) {

        return  SportManager.getInstance().loadByUser(consumerId);
    }

    /**
     * Same lookup by date and then consumer id as the calendar and sport finders, run against the
     * sleep store.
     */
    public SleepRecord2 loadSleepRecord(String date, String consumerId) {
        return SleepManager.getInstance().findUnique(date, consumerId);
    }

    public List<SleepRecord2> loadSleepRecords(String consumerId) {
        return SleepManager.getInstance().loadByUser(consumerId);
    }
    /**
     * Unuploaded WarmRecord2 slots are read from SportRecordManager, not from WarmManager.
     */
    public List<WarmRecord2> loadUnuploadedSportSlots() {
        return  SportRecordManager.getInstance().loadUnuploaded();
    }
    /**
     * Delegates to CalendarManager.loadOrdered for the consumer.
     */
    public List<CalendarRecord2> loadPeriodStarts(String consumerId) {
        return  CalendarManager.getInstance().loadOrdered(consumerId);
    }

    /**
     * Sleep records not yet uploaded, from the store that both saveSleepRecord overloads write.
     */
    public List<SleepRecord2> loadUnuploadedSleepRecords() {
        return SleepManager.getInstance().loadUnuploaded();
    }
    /**
     * Calendar records not yet uploaded, from the store that both saveCalendarRecord overloads
     * write.
     */
    public List<CalendarRecord2> loadUnuploadedCalendarRecords() {
        return  CalendarManager.getInstance().loadUnuploaded();
    }
    public SportRecord loadSportRecord(String date,String consumerId) {
        return SportManager.getInstance().findUnique(date,consumerId);
    }


    /**
     * Read side of saveWarmRecord: the FolkRecord entries WarmManager reports as not uploaded.
     */
    public List<FolkRecord> loadUnuploadedWarmRecords() {
        return WarmManager.getInstance().loadUnuploaded();
    }
}
