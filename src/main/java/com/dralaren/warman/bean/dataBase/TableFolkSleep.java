/*
 * Maps rows of the xUtils table TableFolkSleep, one row per sleep date, with every measurement
 * kept as a string. Only annotated fields become columns, so every field is saved except the
 * device MAC.
 */
package com.dralaren.warman.bean.dataBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableFolkSleep")
public class TableFolkSleep {

    /**
     * Primary key on the date string alone, so the table holds at most one row per date, whatever
     * the consumerId.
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
     * Boxed Boolean, so an object built without setUpData holds null here, not false.
     */
    @Column(name = "upData")
    private Boolean upData;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Boolean getUpData() {
        return upData;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }

    public String getWareMAC() {
        return wareMAC;
    }

    public void setWareMAC(String wareMAC) {
        this.wareMAC = wareMAC;
    }
}
