/*
 * Wraps one mutable String title, possibly null, given at construction and replaceable through
 * setTitle.
 */
package com.telrenex.xlib.model;

public class TitleHolder {
    private String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
