/*
 * Event object that DFUCmd posts on RxBus after a DFU reply, always with enabled set to true.
 */
package com.dralaren.warman.data.bluetooth.command.model;

public class DfuFlag {
    public boolean enabled;
}
