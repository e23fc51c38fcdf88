/*
 * Maps rows of the xUtils table TableFolkSport, one per sport date, with steps, energy, distance
 * and active time held as strings. Unlike the sleep entity in this package, wareMAC is an
 * annotated column here and so is stored.
 */
package com.dralaren.warman.bean.dataBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableFolkSport")
public class TableFolkSport {

    /**
     * The date string is the only key, so there is one row per date whatever the consumerId.
     */
    @Column(isId = true, name = "sportDate")
    private String sportDate;

    @Column(name = "consumerId")
    private String consumerId;

    /**
     * Kept as text, so callers must parse it before summing. Integer.parseInt would throw on a
     * null or non-numeric value.
     */
    @Column(name = "steps")
    private String steps;

    @Column(name = "energy")
    private String energy;

    @Column(name = "distance")
    private String distance;

    @Column(name = "activeTime")
    private String activeTime;

    @Column(name = "wareMAC")
    private String wareMAC;

    /**
     * Boxed, and null until it is set.
     */
    @Column(name = "upData")
    private Boolean upData;


    public String getSportDate() {
        return sportDate;
    }

    public void setSportDate(String sportDate) {
        this.sportDate = sportDate;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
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

    public String getWareMAC() {
        return wareMAC;
    }

    public void setWareMAC(String wareMAC) {
        this.wareMAC = wareMAC;
    }

    public Boolean getUpData() {
        return upData;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }
}
