/*
 * Carries an int count and a list of SleepPart fragments through getters and setters. The count
 * starts at 0 and the list stays null until it is set.
 */
package com.dralaren.warman.bean.network;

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
