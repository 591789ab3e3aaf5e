/*
 * Wraps one mutable int count, set at construction and replaceable through setCount.
 */
package com.telrenex.xlib.model;

public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
