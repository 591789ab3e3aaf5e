/*
 * Static facade over ChapterDao. Each method builds a fresh ChapterDao, which injects its database
 * in the constructor, and forwards the call to it. The observable methods convert sqlbrite's
 * RxJava 1 streams to RxJava 2 with RxJavaInterop and deliver emissions on the Android main
 * thread.
 */
package com.telrenex.xlib.bookcase;

import android.support.annotation.NonNull;

import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ChapterStore {


    public static void saveChapters(String bookId, List<Chapter> chapters, String flag) {
        new ChapterDao().saveChapters(bookId, chapters, flag);
    }

    public static void saveChapter(String bookId, Chapter chapter, String flag) {
        new ChapterDao().saveChapter(bookId, chapter, flag);
    }


    public static void updateContent(String bookId, String chapterId, String content, String mark) {
        new ChapterDao().updateContent(bookId, chapterId, content, mark);
    }

    public static ChapterDetail getChapterDetail(String bookId, String chapterId) {
        return new ChapterDao().getChapterDetail(bookId, chapterId);
    }

    public static boolean isFlagged(String book_id) {
        return new ChapterDao().isFlagged(book_id);
    }

    /**
     * Chooses the stream by book id. Ids that BookCaseRepository.isValidBookId accepts get the
     * list without content, in which every chapter's hasContent is true. Other ids get the list
     * whose hasContent is read from each row's content.
     */
    public static Observable<List<Chapter>> observeChapters(String bookId) {
        ChapterDao chapterDao = new ChapterDao();
        if (BookCaseRepository.isValidBookId(bookId)) {
            return RxJavaInterop.toV2Observable(chapterDao.observeChapterList(bookId))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return RxJavaInterop.toV2Observable(chapterDao.observeChapters(bookId))
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<List<Chapter>> observeChapterList(String bookId) {
        return RxJavaInterop.toV2Observable(new ChapterDao().observeChapterList(bookId))
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Deletes one book at a time with separate statements and no shared transaction, so a failure
     * partway through leaves the earlier books already deleted.
     */
    public static void deleteChapters(@NonNull ArrayList<String> articleids) {
        ChapterDao dao = new ChapterDao();
        for (String id : articleids) {
            dao.deleteChapters(id);
        }
    }

    public static List<Chapter> getChapters(String bookId) {
        return new ChapterDao().getChapters(bookId);
    }
}
