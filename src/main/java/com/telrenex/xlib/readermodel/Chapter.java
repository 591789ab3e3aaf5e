/*
 * Holds one chapter of a book as plain fields with getters and setters: its book and chapter ids,
 * its name, its text, flags for volume, VIP and checked, a price and whether text is present. No
 * setter checks its input or touches another field.
 */
package com.telrenex.xlib.readermodel;

public class Chapter {
    private String bookId;
    private String chapterid;
    private String chaptername;
    private String content;
    private boolean volume;
    private boolean vip;
    /**
     * An int that is 0 until set, while ChapterDetail keeps its price as a string.
     */
    private int price;
    /**
     * Kept apart from content: setContent does not change it, so callers must keep the two in
     * step.
     */
    private boolean hasContent;
    private boolean checked;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isVolume() {
        return volume;
    }

    public void setVolume(boolean volume) {
        this.volume = volume;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isHasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
