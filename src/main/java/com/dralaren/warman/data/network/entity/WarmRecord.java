/*
 * Exposes a count and a list of WarmPart records through getters only; nothing here assigns them.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class WarmRecord {
    private int count;
    private List<WarmPart> records;

    public int getCount() {
        return count;
    }

    public List<WarmPart> getRecords() {
        return records;
    }
}
