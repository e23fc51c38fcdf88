/*
 * Holds one day's sport totals from server data. Every value, steps included, is a String, so
 * parse it before summing or comparing. Absent fields read null.
 */
package com.dralaren.warman.data.network.entity;

/**
 * One day's sport totals (sport/record/count, sport/folk/record); the values are text.
 */
public class SportCount {

    private String sportDate;
    private String steps;
    private String distance;
    private String calories;
    private String activeTime;

    public String getSportDate() {
        return sportDate;
    }

    public String getSteps() {
        return steps;
    }

    public String getDistance() {
        return distance;
    }

    public String getCalories() {
        return calories;
    }

    public String getActiveTime() {
        return activeTime;
    }
}
