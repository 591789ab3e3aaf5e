/*
 * A message with a title, content and post date, all read-only strings.
 */
package com.telrenex.xlib.api.model;

public class UserMessage {
    private String title;
    private String content;
    private String postdate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPostdate() {
        return postdate;
    }
}
