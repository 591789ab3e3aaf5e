/*
 * Holds one bookcase entry: an article id, name and cover, a lastchapterid, and the fullflag and
 * is_recommend values, all as strings, plus a hasNew flag. Gson, the converter ApiClient installs,
 * reads and writes every field here except checked.
 */
package com.telrenex.xlib.api.model;

public class BookCase {
    private String articleid;
    private String articlename;
    private String cover;
    private String lastchapterid;
    private String fullflag;
    private String is_recommend;
    /**
     * A plain boolean, so it is false whenever the JSON leaves it out.
     */
    private boolean hasNew;
    /**
     * Gson and Java serialization both skip transient fields, so checked is never read from or
     * written to JSON and starts false on every deserialized entry; it exists only in memory.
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

    public void setLastchapterid(String lastchapterid) {
        this.lastchapterid = lastchapterid;
    }

    public String getFullflag() {
        return fullflag;
    }

    public void setFullflag(String fullflag) {
        this.fullflag = fullflag;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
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
