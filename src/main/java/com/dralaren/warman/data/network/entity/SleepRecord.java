/*
 * Holds an int count alongside a list of SleepPart fragments. The count is stored separately
 * rather than computed from the list, and the list stays null until it is set.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class SleepRecord {

    private int count;
    private List<SleepPart> sleepFragments;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SleepPart> getSleepFragments() {
        return sleepFragments;
    }

    public void setSleepFragments(List<SleepPart> sleepFragments) {
        this.sleepFragments = sleepFragments;
    }

}
