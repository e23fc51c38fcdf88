/*
 * Maps one sleep record onto the TableSleep table through xUtils annotations, with each field
 * bound to a column of the same name. The class only stores values and has no logic beyond getters
 * and setters.
 */
package com.dralaren.warman.Database;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "TableSleep")
public class TableSleep {
    @Column(column = "consumerId")
    private String consumerId;
    /**
     * sleepDate, not consumerId, is the primary key, so only one row can exist per sleepDate,
     * whatever its consumerId.
     */
    @Id(column = "sleepDate")
    private String sleepDate;
    /**
     * Times, duration and the two sleep phases are all kept as strings, so any arithmetic on them
     * needs parsing by the caller.
     */
    @Column(column = "startTime")
    private String startTime;
    @Column(column = "endTime")
    private String endTime;
    @Column(column = "duration")
    private String duration;
    @Column(column = "shallowSleep")
    private String shallowSleep;
    @Column(column = "deepSleep")
    private String deepSleep;
    /**
     * This is an object wrapper, so it is null until set, and callers testing it must handle null
     * as well as true and false.
     */
    @Column(column = "upData")
    private Boolean upData;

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
}
