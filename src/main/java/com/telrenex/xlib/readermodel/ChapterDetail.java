/*
 * Holds one chapter as loaded for reading: its id, name and text, its price and account values,
 * and the pages and stages it is cut into. Every numeric value here is a string, so parsing is
 * left to the caller.
 */
package com.telrenex.xlib.readermodel;

import java.util.List;

public class ChapterDetail {
    private String chapterid;
    private String chaptername;
    private String chaptercontent;
    /**
     * This field, book_price, user_gold and user_silver have getters but no setters, so code that
     * builds the object through setters leaves these four null.
     */
    private String vip_expire_at;
    private String price;
    private String book_price;
    private String user_gold;
    private String user_silver;
    /**
     * Both lists are null until set, and they are stored as passed, not copied.
     */
    private List<Page> pages;
    private List<Stage> stages;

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

    public String getChaptercontent() {
        return chaptercontent;
    }

    public void setChaptercontent(String chaptercontent) {
        this.chaptercontent = chaptercontent;
    }

    public String getVip_expire_at() {
        return vip_expire_at;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBook_price() {
        return book_price;
    }

    public String getUser_gold() {
        return user_gold;
    }

    public String getUser_silver() {
        return user_silver;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void setStages(List<Stage> stages) {
        this.stages = stages;
    }
}
