package com.syritra.reader.item;

import android.view.View;

import com.syritra.reader.book.BookManager;
import com.telrenex.xlib.api.model.ReadHistory;

/**
 * A click on a reading-history row opens that book in the reader.
 */
public class HistoryItemClickListener {

    public void onItemClick(View view, ReadHistory history) {
        BookManager.instance.openBook(view.getContext(), history.getArticleid());
    }
}
