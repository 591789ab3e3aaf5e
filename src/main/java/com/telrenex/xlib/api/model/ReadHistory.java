/*
 * Records one book in the reading history: id, name, cover, the chapter last read by id and name,
 * lastreadtime and fullflag, all strings, plus an int chapter index and a hasNew flag.
 * lastreadtime has a getter but no setter, so only deserialization fills it. Unlike the other
 * fields, checked is transient and never serialized.
 */
package com.telrenex.xlib.api.model;

public class ReadHistory {
    private String articleid;
    private String articlename;
    private String cover;
    private String lastreadchapterid;
    private String lastreadchaptername;
    private String lastreadtime;
    private String fullflag;
    /**
     * Defaults to 0 when unset; nothing in this class ties it to lastreadchapterid, so changing
     * one leaves the other as it was.
     */
    private int lastChapterIndex;
    /**
     * Not transient, so unlike checked it is written to JSON and read back, and it is false when
     * absent.
     */
    private boolean hasNew;
    /**
     * Gson and Java serialization skip transient fields, so a restored record always starts with
     * checked false.
     */
    private transient boolean checked;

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

    public String getLastreadchapterid() {
        return lastreadchapterid;
    }

    public void setLastreadchapterid(String lastreadchapterid) {
        this.lastreadchapterid = lastreadchapterid;
    }

    public String getLastreadchaptername() {
        return lastreadchaptername;
    }

    public void setLastreadchaptername(String lastreadchaptername) {
        this.lastreadchaptername = lastreadchaptername;
    }

    public String getLastreadtime() {
        return lastreadtime;
    }

    public String getFullflag() {
        return fullflag;
    }

    public void setFullflag(String fullflag) {
        this.fullflag = fullflag;
    }

    public int getLastChapterIndex() {
        return lastChapterIndex;
    }

    public void setLastChapterIndex(int lastChapterIndex) {
        this.lastChapterIndex = lastChapterIndex;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public boolean ischecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
