/*
 * Shares one instance that remembers the id of the last book loaded or opened; openBook stores the
 * id before it starts ReaderActivity.
 */
package com.syritra.reader.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syritra.xreader.view.ReaderActivity;

/**
 * Holds the book the reader opens. loadBook only sets it; openBook also starts ReaderActivity.
 */
public class BookManager {
    public static BookManager instance = new BookManager();

    private String bookId;

    public void loadBook(Context context, String bookId) {
        this.bookId = bookId;
    }

    public void openBook(Context context, String bookId) {
        loadBook(context, bookId);
        Intent intent = new Intent(context, ReaderActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getBookId() {
        return bookId;
    }
}
