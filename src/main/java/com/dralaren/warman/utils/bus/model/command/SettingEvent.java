/*
 * Pairs an int key, named by the KEY_ constants, with an untyped Object value. The receiver must
 * cast the value to whatever type the key implies.
 */
package com.dralaren.warman.utils.bus.model.command;

public class SettingEvent {

    public static final int KEY_SPORT = 0;
    public static final int KEY_SPORT_RECOUNT = 1;
    public static final int KEY_SLEEP = 2;

    int key; // sport, sport_recount, sleep
    Object value;

    public SettingEvent(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
