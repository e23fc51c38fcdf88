/*
 * Boolean flag event kept as a class apart from SwitchEvent, so RxBus type filtering separates
 * them.
 */
package com.dralaren.warman.utils.bus.model.command;

public class ToggleEvent {
    private boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
