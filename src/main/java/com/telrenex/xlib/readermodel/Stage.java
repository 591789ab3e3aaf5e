/*
 * Pairs a stage index with its text; ChapterDetail keeps a list of these beside its pages, and the
 * index is 0 until set.
 */
package com.telrenex.xlib.readermodel;

public class Stage {
    private int stageIndex;
    private String content;

    public int getStageIndex() {
        return stageIndex;
    }

    public void setStageIndex(int stageIndex) {
        this.stageIndex = stageIndex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
