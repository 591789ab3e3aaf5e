/*
 * Wraps one mutable boolean flag, set at construction and replaceable through setFlag.
 */
package com.telrenex.xlib.model;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
