/*
 * Holds an enabled flag that starts true, so a new instance reads as enabled until
 * setEnabled(false) is called.
 */
package com.android.baseapp.event;

public class ToggleState {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
