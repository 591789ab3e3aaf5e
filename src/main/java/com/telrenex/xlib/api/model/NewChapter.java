/*
 * Names one chapter of a book by article id, chapter id and chapter name; the setters let code
 * build it as well as JSON.
 */
package com.telrenex.xlib.api.model;

public class NewChapter {
    private String articleid;
    private String chapterid;
    private String chaptername;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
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
}
