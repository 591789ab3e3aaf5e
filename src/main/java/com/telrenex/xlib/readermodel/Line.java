/*
 * Describes one line of reader text: its kind, its content and the positions it was placed at. The
 * chainable blank() and title() calls change this object in place and return it.
 */
package com.telrenex.xlib.readermodel;

public class Line {
    private Type type;
    private String content;
    /**
     * All three position fields start at -1, which marks a position not yet assigned; the
     * two-argument constructor leaves every one of them at -1.
     */
    private int stageIndex = -1;
    private int pageIndex = -1;
    private int indexOfStage = -1;

    public Line() {
    }

    public Line(Type type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Sets both stage positions but leaves pageIndex at -1 until setPageIndex is called.
     */
    public Line(Type type, String content, int stageIndex, int indexOfStage) {
        this.type = type;
        this.content = content;
        this.stageIndex = stageIndex;
        this.indexOfStage = indexOfStage;
    }

    @Override
    public String toString() {
        return "Line{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", stageIndex=" + stageIndex +
                '}';
    }

    public int getIndexOfStage() {
        return indexOfStage;
    }

    public void setIndexOfStage(int indexOfStage) {
        this.indexOfStage = indexOfStage;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStageIndex() {
        return stageIndex;
    }

    public void setStageIndex(int stageIndex) {
        this.stageIndex = stageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Line blank() {
        setType(Type.BLANK);
        return this;
    }

    /**
     * Turning a line into a title clears stageIndex back to -1, whereas blank() keeps the content
     * and all indices unchanged.
     */
    public Line title(String content) {
        setStageIndex(-1);
        setType(Type.TITLE);
        setContent(content);
        return this;
    }

    public enum Type {
        NORMAL, TITLE, BLANK
    }
}
