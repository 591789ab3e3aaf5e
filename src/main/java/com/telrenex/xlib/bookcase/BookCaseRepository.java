/*
 * Static facade over BookCaseDao in which every call builds a new DAO, and each DAO injects its
 * own database. The bookcase list is converted from an RxJava 1 Observable to RxJava 2 and
 * delivered on the Android main thread.
 */
package com.telrenex.xlib.bookcase;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.NewChapter;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BookCaseRepository {
    public static Observable<List<BookCase>> getBookCaseObservable() {
        return RxJavaInterop.toV2Observable(new BookCaseDao().queryBookCases()).observeOn(AndroidSchedulers.mainThread());
    }

    public static BookCase getBookCase(String bookId) {
        return new BookCaseDao().queryBookCase(bookId);
    }

    public static void saveBookCases(@NonNull List<BookCase> bookcases) {
        new BookCaseDao().saveBookCases(bookcases);
    }

    public static void saveBookCase(BookCase bc) {
        new BookCaseDao().addBookCase(bc);
    }

    public static void removeBookCases(@NonNull ArrayList<String> bookIds) {
        new BookCaseDao().removeBookCases(bookIds);
    }

    public static String getBookName(String bookId) {
        return new BookCaseDao().getBookName(bookId);
    }

    public static boolean isInBookCase(String bookId) {
        return new BookCaseDao().hasBookCase(bookId);
    }

    public static boolean isValidBookId(String bookId) {
        // A non-numeric id makes parseLong throw NumberFormatException; "10000001" is valid, while
        // "10000000" is not.
        return !TextUtils.isEmpty(bookId) && Long.parseLong(bookId) > 10000000;
    }

    @NonNull
    public static NewChapter getLatestChapter(String bookId) {
        NewChapter chapter = new NewChapter();
        // The DAO is queried only when isValidBookId is false, meaning empty ids or ids at or
        // below 10000000; larger ids get the blank NewChapter.
        if (!isValidBookId(bookId)) {
            chapter = new BookCaseDao().getLatestChapter(bookId);
        }
        return chapter;
    }

    public static void updateTimestamp(String bookId) {
        new BookCaseDao().updateTimestamp(bookId);
    }
}
