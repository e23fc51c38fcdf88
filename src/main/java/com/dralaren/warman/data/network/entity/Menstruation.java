/*
 * Holds a consumer's cycle settings from server data. cycle and duration are ints that read 0 when
 * absent, and startDate stays text.
 */
package com.dralaren.warman.data.network.entity;

/**
 * A consumer's cycle (menstruation/record, menstruation/folk/record).
 */
public class Menstruation {

    private String consumerId;
    private int cycle;
    private int duration;
    private String startDate;

    public String getConsumerId() {
        return consumerId;
    }

    public int getCycle() {
        return cycle;
    }

    public int getDuration() {
        return duration;
    }

    public String getStartDate() {
        return startDate;
    }
}
