/*
 * Wraps one mutable int index, set at construction and replaceable through setIndex.
 */
package com.telrenex.xlib.model;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
