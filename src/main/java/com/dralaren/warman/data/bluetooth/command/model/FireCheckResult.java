/*
 * Read-only result of FireCmd.parseFireCheck: ok is true when the reply's status byte is zero,
 * duration is a raw value divided by ten, and hours is another raw value divided by sixty.
 */
package com.dralaren.warman.data.bluetooth.command.model;

public class FireCheckResult {
    private int duration;
    private boolean ok;
    private int hours;

    public FireCheckResult(int duration, boolean ok,int hours) {
        this.duration = duration;
        this.ok = ok;
        this.hours = hours;

    }

    public int getDuration() {
        return duration;
    }

    public boolean isOk() {
        return ok;
    }

    public int getHours() {
        return hours;
    }

}
