/*
 * Carries one int state for posting, with SYNCING and FINISH as named codes; any int is accepted.
 */
package com.dralaren.warman.utils.bus.model;

public class StateEvent {

    public static final int SYNCING = 1;
    public static final int FINISH = 2;
    private int state;

    public StateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
