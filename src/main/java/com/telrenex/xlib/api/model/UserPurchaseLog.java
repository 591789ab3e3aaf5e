/*
 * One purchase row: article id and name, chapter name, sale price, esilver and buy time, all
 * strings filled only by deserialization since no setters exist.
 */
package com.telrenex.xlib.api.model;

public class UserPurchaseLog {
    private String articleid;
    private String articlename;
    private String chaptername;
    private String saleprice;
    private String esilver;
    private String buytime;

    public String getArticleid() {
        return articleid;
    }

    public String getArticlename() {
        return articlename;
    }

    public String getChaptername() {
        return chaptername;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public String getEsilver() {
        return esilver;
    }

    public String getBuytime() {
        return buytime;
    }
}
