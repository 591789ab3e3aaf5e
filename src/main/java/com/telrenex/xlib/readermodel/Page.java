/*
 * One page of a chapter's text, as a list of Line objects that is null until set.
 */
package com.telrenex.xlib.readermodel;

import java.util.List;

public class Page {
    private List<Line> lines;

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }
}
