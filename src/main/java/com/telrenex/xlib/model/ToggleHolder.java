/*
 * Wraps one mutable boolean enabled value that must be given at construction, since there is no
 * no-argument constructor.
 */
package com.telrenex.xlib.model;

public class ToggleHolder {
    private boolean enabled;

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
