/*
 * Calls the bookcase screen makes on its presenter; BookCasePresenter implements them with local
 * stores and server requests.
 */
package com.syritra.reader.contract;

import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.ReadHistory;

import java.util.ArrayList;
import java.util.List;

public interface BookCaseContract {
    void loadBookCases();

    void observeUpdates();

    void detach();

    /**
     * The editMode flag decides whether existing check marks survive the read.
     */
    ReadHistory checkHistory(boolean editMode);

    List<BookCase> checkBookCases(boolean editMode);

    void loadNewChapters();

    void deleteBooks(ArrayList<String> articleIds);
}
