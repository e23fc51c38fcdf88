/*
 * Maps a day's sport totals onto the TableSport table through xUtils annotations, with one string
 * field per column and matching getters and setters.
 */
package com.dralaren.warman.Database;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "TableSport")
public class TableSport {
    @Column(column = "consumerId")
    private String consumerId;
    /**
     * The sport date is the primary key, so the table holds at most one summary row per date, and
     * the date must be set before the object is saved.
     */
    @Id(column = "sportDate")
    private String sportDate;
    /**
     * Steps, energy, distance and active time are strings here, while the per-part table stores
     * the same measures as int.
     */
    @Column(column = "steps")
    private String steps;
    @Column(column = "energy")
    private String energy;
    @Column(column = "distance")
    private String distance;
    @Column(column = "activeTime")
    private String activeTime;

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
}
