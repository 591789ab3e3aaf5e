/*
 * Carries a pushed message's title, message text, params and time as plain strings.
 */
package com.telrenex.xlib.api.model;

public class PushMessage {
    private String title;
    private String message;
    /**
     * An opaque string; nothing in this class parses or checks it.
     */
    private String params;
    private String time;

    /**
     * Leaves every field null, for a deserializer or for filling through the setters.
     */
    public PushMessage() {
    }

    /**
     * Sets all four fields at once in the order title, message, params, time; no argument is
     * checked, so nulls are kept as given.
     */
    public PushMessage(String title, String message, String params, String time) {
        this.title = title;
        this.message = message;
        this.params = params;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
