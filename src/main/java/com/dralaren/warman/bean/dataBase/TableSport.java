/*
 * Maps rows of the xUtils table TableSport, one per sport date, with the same columns as
 * TableFolkSport but in a different table and field order. Values are strings, so any arithmetic
 * happens in callers after parsing.
 */
package com.dralaren.warman.bean.dataBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableSport")
public class TableSport {

    /**
     * The date string is the only key, so all records for one date share a row whatever the
     * consumerId.
     */
    @Column(isId = true, name = "sportDate")
    private String sportDate;

    @Column(name = "consumerId")
    private String consumerId;

    @Column(name = "steps")
    private String steps;

    @Column(name = "energy")
    private String energy;

    @Column(name = "distance")
    private String distance;

    @Column(name = "activeTime")
    private String activeTime;

    /**
     * Boxed and null until set, so an unboxing test such as if (getUpData()) on a fresh object
     * throws NullPointerException.
     */
    @Column(name = "upData")
    private Boolean upData;

    /**
     * A persisted column, unlike the field of the same name in TableFolkSleep.
     */
    @Column(name = "wareMAC")
    private String wareMAC;

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getSportDate() {
        return sportDate;
    }

    public void setSportDate(String sportDate) {
        this.sportDate = sportDate;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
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
