/*
 * Holds one book's data as four strings: an id, a name, a cover and a full flag, each with a
 * getter and a setter. Nothing is checked or converted, and every field stays null until it is
 * set.
 */
package com.telrenex.xlib.readermodel;

public class Book {
    private String articleid;
    private String articlename;
    private String cover;
    private String fullflag;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getArticlename() {
        return articlename;
    }

    public void setArticlename(String articlename) {
        this.articlename = articlename;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFullflag() {
        return fullflag;
    }

    public void setFullflag(String fullflag) {
        this.fullflag = fullflag;
    }
}
