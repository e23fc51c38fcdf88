/*
 * Maps one segment of sport activity onto the TableSportPart table through xUtils annotations. It
 * holds the same measures as the daily sport record, but as integers, plus an order key and an
 * update flag.
 */
package com.dralaren.warman.Database;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "TableSportPart")
public class TableSportPart {

    @Column(column = "consumerId")
    private String consumerId;//用户ID

    /**
     * This is a plain column rather than the key, so many segment rows can share one sportDate.
     */
    @Column(column = "sportDate")
    private String sportDate;
    /**
     * sportOrder is the primary key and must be set before saving, so two segments with the same
     * order value cannot both be stored.
     */
    @Id(column = "sportOrder")
    private String sportOrder;

    /**
     * The measures are primitive ints and default to 0, so an unset measure reads as zero rather
     * than null.
     */
    @Column(column = "steps")
    private int steps;

    @Column(column = "energy")
    private int energy;

    @Column(column = "distance")
    private int distance;

    @Column(column = "activeTime")
    private int activeTime;


    private Boolean updata;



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

    public Boolean getUpdata() {
        return updata;
    }

    public void setUpdata(Boolean updata) {
        this.updata = updata;
    }

    public String getSportOrder() {
        return sportOrder;
    }

    public void setSportOrder(String sportOrder) {
        this.sportOrder = sportOrder;
    }
}
