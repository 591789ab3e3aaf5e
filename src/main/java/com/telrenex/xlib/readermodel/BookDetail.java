/*
 * Holds one book and its chapters, each chapter given as a string array; the accessors neither
 * check nor copy, so both fields stay null until a setter runs.
 */
package com.telrenex.xlib.readermodel;

import java.util.List;

public class BookDetail {
    private List<String[]> chapters;
    private Book book;

    @Override
    public String toString() {
        return "BookDetail{" +
                "chapters=" + chapters +
                ", book=" + book +
                '}';
    }

    public List<String[]> getChapters() {
        return chapters;
    }

    public void setChapters(List<String[]> chapters) {
        this.chapters = chapters;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
