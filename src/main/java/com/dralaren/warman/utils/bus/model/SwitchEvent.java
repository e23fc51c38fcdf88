/*
 * Carries a single on/off flag, fixed at construction and read through isEnabled.
 */
package com.dralaren.warman.utils.bus.model;

public class SwitchEvent {
    private boolean enabled;

    public SwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
