/*
 * Wraps one mutable String text, possibly null, given at construction and replaceable later.
 */
package com.telrenex.xlib.model;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
