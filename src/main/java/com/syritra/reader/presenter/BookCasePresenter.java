/*
 * Keeps the current bookcase list and latest history in fields fed by subscriptions to the local
 * stores, and calls view.loadData after every change; the view reads them back through
 * checkBookCases and checkHistory. Server requests run only for a logged-in user. Every tracked
 * subscription sits in one CompositeDisposable that detach clears, so loadBookCases must be called
 * again after detach for the local watch to resume.
 */
package com.syritra.reader.presenter;

import android.text.TextUtils;

import com.syritra.reader.contract.BookCaseContract;
import com.syritra.reader.ui.BookCaseView;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.NewChapter;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.api.model.Sign;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.api.service.SignInRepository;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.bookcase.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The local bookcase and latest reading come first and are watched; the server's bookcase and
 * history are stored into the same tables, so they reach the screen through that watch.
 */
public class BookCasePresenter implements BookCaseContract {
    private final BookCaseView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private List<BookCase> bookCases = new ArrayList<>();
    private ReadHistory history;
    /**
     * One no-op consumer serves both as a success handler whose values need nothing and as an
     * error handler, so those errors end with no effect.
     */
    private final Consumer<Object> ignore = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
        }
    };

    public BookCasePresenter(BookCaseView view) {
        this.view = view;
    }

    @Override
    public void loadBookCases() {
        disposables.add(BookCaseRepository.getBookCaseObservable().subscribe(new Consumer<List<BookCase>>() {
            @Override
            public void accept(List<BookCase> list) {
                bookCases = list;
                view.loadData();
            }
        }, ignore));
        disposables.add(ReadHistoryStore.observeLatestReadHistory().subscribe(new Consumer<ReadHistory>() {
            @Override
            public void accept(ReadHistory latest) {
                // An empty article id means no history; it is kept as null, and checkHistory then
                // returns null.
                history = TextUtils.isEmpty(latest.getArticleid()) ? null : latest;
                view.loadData();
            }
        }, ignore));
    }

    @Override
    public void observeUpdates() {
        // Logged out there is nothing to fetch, but the view still loads so it can show the local
        // data.
        if (UserSession.getInstance().getUserInfo() == null) {
            view.loadData();
            return;
        }
        Action done = new Action() {
            @Override
            public void run() {
                view.loadData();
            }
        };
        // merge runs both requests at once. Their values are ignored because the stores feed the
        // local watch; loadData runs once when both complete, or once on the first error, which
        // ends the merge.
        disposables.add(Observable.merge(BookcaseApi.loadBookcase(), BookcaseApi.loadReadHistory())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignore, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.loadData();
                    }
                }, done));
        disposables.add(SignInRepository.getSignStatus().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Sign>() {
                    @Override
                    public void accept(Sign sign) {
                        view.updateSignIcon(sign);
                    }
                }, ignore));
    }

    @Override
    public void detach() {
        disposables.clear();
    }

    @Override
    public ReadHistory checkHistory(boolean editMode) {
        // Leaving edit mode clears the selection; in edit mode the current marks are kept.
        if (history != null && !editMode) {
            history.setChecked(false);
        }
        return history;
    }

    @Override
    public List<BookCase> checkBookCases(boolean editMode) {
        if (!editMode) {
            for (BookCase bookCase : bookCases) {
                bookCase.setChecked(false);
            }
        }
        // Returns the presenter's own list, so check changes made by the view land on these same
        // items.
        return bookCases;
    }

    @Override
    public void loadNewChapters() {
        List<String> ids = new ArrayList<>();
        for (BookCase bookCase : bookCases) {
            // Only ids that isValidBookId rejects are queried; the same test decides which
            // deletions reach the server.
            if (!BookCaseRepository.isValidBookId(bookCase.getArticleid())) ids.add(bookCase.getArticleid());
        }
        // The history book is added only if it is not already listed. Example: bookcase a, b with
        // history b sends "a,b".
        if (history != null && !BookCaseRepository.isValidBookId(history.getArticleid()) && !ids.contains(history.getArticleid())) {
            ids.add(history.getArticleid());
        }
        if (ids.isEmpty() || UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        disposables.add(BookcaseApi.loadNewChapters(TextUtils.join(",", ids))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NewChapter>>() {
                    @Override
                    public void accept(List<NewChapter> chapters) {
                        // Keyed by article id; a later entry for the same book replaces an earlier
                        // one.
                        Map<String, NewChapter> byBook = new HashMap<>();
                        for (NewChapter chapter : chapters) {
                            byBook.put(chapter.getArticleid(), chapter);
                        }
                        view.markNewChapters(byBook);
                    }
                }, ignore));
    }

    @Override
    public void deleteBooks(ArrayList<String> articleIds) {
        // Local deletion runs first and whatever the login state. For a logged-in user each
        // qualifying id then gets its own server request, which is not added to disposables, so
        // detach does not cancel it.
        BookCaseRepository.removeBookCases(articleIds);
        ReadHistoryStore.deleteReadHistories(articleIds);
        ChapterStore.deleteChapters(articleIds);
        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        for (String id : articleIds) {
            if (!BookCaseRepository.isValidBookId(id)) {
                BookcaseApi.removeFromBookcase(id).subscribe(ignore, ignore);
            }
        }
    }
}
