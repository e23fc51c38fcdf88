package com.dralaren.warman.data.network.entity;

/**
 * One night of sleep/record (joined from the old TableSleep, as the server sends it).
 */
public class SleepPart {

    private String sleepDate;

    /**
     * duration, shallowSleep and deepSleep are Strings. Parse before comparing or summing, since
     * text order differs from numeric order: "10" sorts before "9".
     */
    private String duration;

    private String startTime;

    private String shallowSleep;

    private String deepSleep;

    public String getSleepDate() {
        return sleepDate;
    }

    public String getDuration() {
        return duration;
    }

    public String getShallowSleep() {
        return shallowSleep;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public String getStartTime() {
        return startTime;
    }
}
