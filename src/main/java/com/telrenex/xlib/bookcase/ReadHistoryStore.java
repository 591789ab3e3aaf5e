/*
 * Static entry points for reading history. Each call builds a new ReadHistoryDao, which injects
 * its database on construction, and forwards to it. The two observe methods turn sqlbrite's RxJava
 * 1 streams into RxJava 2 observables and deliver emissions on the Android main thread.
 */
package com.telrenex.xlib.bookcase;

import android.support.annotation.NonNull;

import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.readermodel.Book;
import com.telrenex.xlib.readermodel.Chapter;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryStore {
    public static Observable<ReadHistory> observeLatestReadHistory() {
        return RxJavaInterop.toV2Observable(new ReadHistoryDao().getLatestReadHistory())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<ReadHistory>> observeReadHistoryList() {
        return RxJavaInterop.toV2Observable(new ReadHistoryDao().getReadHistoryList())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static void saveReadHistories(@NonNull List<ReadHistory> readHistories) {
        new ReadHistoryDao().saveReadHistories(readHistories);
    }

    public static void saveBook(Book book) {
        new ReadHistoryDao().saveBook(book);
    }

    public static int getLastChapterIndex(String bookId) {
        return new ReadHistoryDao().getLastChapterIndex(bookId);
    }


    /**
     * articleId is passed on as the book id. Besides writing the history row, this also updates
     * the bookcase timestamp.
     */
    public static void saveReadProgress(String articleId, Chapter chapter, int chapterIndex) {
        new ReadHistoryDao().saveReadProgress(articleId, chapter, chapterIndex);
    }

    /**
     * Runs one delete per id without a transaction; an empty list deletes nothing.
     */
    public static void deleteReadHistories(@NonNull ArrayList<String> articleids) {
        ReadHistoryDao dao = new ReadHistoryDao();
        for (String id : articleids) {
            dao.deleteReadHistory(id);
        }
    }
}
