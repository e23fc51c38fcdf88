/*
 * Maps rows of the xUtils table TableSleep, one per sleep date, with start and end times,
 * duration, shallow and deep sleep, wake count and device MAC, all as strings. It matches
 * TableFolkSleep field for field except that it adds awakeCount and gives wareMAC a @Column, so
 * both are persisted.
 */
package com.dralaren.warman.bean.dataBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableSleep")
public class TableSleep {

    /**
     * This is the only key column, so saving two records with the same date string targets the
     * same row.
     */
    @Column(isId = true, name = "sleepDate")
    private String sleepDate;

    @Column(name = "consumerId")
    private String consumerId;

    @Column(name = "endTime")
    private String endTime;

    @Column(name = "duration")
    private String duration;

    @Column(name = "startTime")
    private String startTime;

    @Column(name = "shallowSleep")
    private String shallowSleep;

    @Column(name = "deepSleep")
    private String deepSleep;

    /**
     * Text, like the other counts here, so a caller that needs a number must parse it and handle
     * null.
     */
    @Column(name = "awakeCount")
    private String awakeCount;

    /**
     * Boxed Boolean, null on a new object until setUpData is called.
     */
    @Column(name = "upData")
    private Boolean upData;

    /**
     * Annotated, so unlike in TableFolkSleep the MAC survives a save and reload.
     */
    @Column(name = "wareMAC")
    private String wareMAC;

    public String getSleepDate() {
        return sleepDate;
    }

    public void setSleepDate(String sleepDate) {
        this.sleepDate = sleepDate;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getShallowSleep() {
        return shallowSleep;
    }

    public void setShallowSleep(String shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(String deepSleep) {
        this.deepSleep = deepSleep;
    }

    public Boolean getUpData() {
        return upData;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWareMAC() {
        return wareMAC;
    }

    public void setWareMAC(String wareMAC) {
        this.wareMAC = wareMAC;
    }

    public String getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(String awakeCount) {
        this.awakeCount = awakeCount;
    }
}
