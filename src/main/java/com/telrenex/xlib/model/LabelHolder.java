/*
 * Wraps one mutable String label, possibly null, set at construction and replaceable later.
 */
package com.telrenex.xlib.model;

public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
