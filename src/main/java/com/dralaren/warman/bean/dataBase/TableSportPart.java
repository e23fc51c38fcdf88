/*
 * Maps rows of the xUtils table TableSportPart, where each row is keyed by a sportOrder string and
 * also records its sportDate. The date is a plain column rather than the key, so many rows may
 * share one date, and reading a date means querying by sportDate. Counts here are ints, unlike the
 * string columns of TableSport.
 */
package com.dralaren.warman.bean.dataBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TableSportPart")
public class TableSportPart {

    /**
     * Unique per row, so two parts saved with the same sportOrder land on one row.
     */
    @Column(isId = true, name = "sportOrder")
    private String sportOrder;

    @Column(name = "consumerId")
    private String consumerId;

    @Column(name = "sportDate")
    private String sportDate;

    /**
     * Primitive int, so an unset count reads as 0 rather than null, and the same holds for energy,
     * distance and activeTime.
     */
    @Column(name = "steps")
    private int steps;

    @Column(name = "energy")
    private int energy;

    @Column(name = "distance")
    private int distance;

    @Column(name = "activeTime")
    private int activeTime;

    /**
     * Identifies the device by UUID, where the other sport tables use wareMAC.
     */
    @Column(name = "wareUUID")
    private String wareUUID;

    @Column(name = "upData")
    private Boolean upData;

    public String getWareUUID() {
        return wareUUID;
    }

    public void setWareUUID(String wareUUID) {
        this.wareUUID = wareUUID;
    }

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

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public Boolean getUpData() {
        return upData;
    }

    public void setUpData(Boolean upData) {
        this.upData = upData;
    }

    public String getSportOrder() {
        return sportOrder;
    }

    public void setSportOrder(String sportOrder) {
        this.sportOrder = sportOrder;
    }
}
