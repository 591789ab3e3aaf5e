/*
 * One invite record: a message, the gift and its creation time, all read-only strings.
 */
package com.telrenex.xlib.api.model;

public class InviteLog {
    private String message;
    private String gift;
    private String created_at;

    public String getMessage() {
        return message;
    }

    public String getGift() {
        return gift;
    }

    public String getCreated_at() {
        return created_at;
    }
}
