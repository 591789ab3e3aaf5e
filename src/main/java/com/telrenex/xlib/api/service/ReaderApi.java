/*
 * Fetches reader data for a book: the chapter list, single chapter content, chapter purchases and
 * the total price of a set of chapters. Chapter and list results are written to ChapterStore and
 * ReadHistoryStore on the io scheduler, then delivered on the Android main thread. A subscriber
 * can therefore read those stores once its item arrives. loadChapter is the entry point for
 * content and works out the auto-buy flag before calling loadChapterDetail.
 */
package com.telrenex.xlib.api.service;

import android.text.TextUtils;

import com.telrenex.xlib.api.model.TotalPrice;
import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.DataExtractor;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;
import com.telrenex.xlib.bookcase.AutoBuy;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.readermodel.BookDetail;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class ReaderApi {
    public static Observable<ChapterDetail> loadChapter(final String articleId, final String chapterId, String offline) {
        // The server receives the flag as the text 1 or 0 rather than as a boolean.
        String autoBuy = AutoBuy.isAutoBuy(articleId) ? "1" : "0";
        return loadChapterDetail(articleId, chapterId, autoBuy, offline);
    }

    /**
     * The offline argument is passed through unchanged as the service's download query parameter.
     */
    public static Observable<ChapterDetail> loadChapterDetail(final String articleId, final String chapterId, String autoBuy, String offline) {
        return ApiClient.getApi().create(ReaderService.class)
                .chapter(chapterId, autoBuy, offline)
                .compose(new ResponseTransformer<>(true))
                .map(new DataExtractor<>())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ChapterDetail>() {
                    @Override
                    public void accept(@NonNull ChapterDetail chapterDetail) throws Exception {
                        handleResult(chapterDetail);
                    }

                    public void handleResult(@NonNull ChapterDetail chapterDetail) throws Exception {
                        // Only non-empty content is stored, so an empty response leaves whatever
                        // ChapterStore holds for this chapter unchanged.
                        if (!TextUtils.isEmpty(chapterDetail.getChaptercontent())) {
                            ChapterStore.updateContent(articleId, chapterId, chapterDetail.getChaptercontent(), chapterDetail.getVip_expire_at());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Chapter>> loadChapters(final String articleId) {
        return ApiClient.getApi().create(ReaderService.class)
                .chapters(articleId)
                .compose(new ResponseTransformer<>())
                .map(new DataExtractor<>())
                .observeOn(Schedulers.io())
                .map(new Function<BookDetail, List<Chapter>>() {
                    @Override
                    public List<Chapter> apply(@NonNull BookDetail bookDetail) throws Exception {
                        List<Chapter> chapters = new ArrayList<>();
                        ReadHistoryStore.saveBook(bookDetail.getBook());
                        // each entry: id, name, volume flag, vip flag, price
                        for (String[] item : bookDetail.getChapters()) {
                            Chapter chapter = new Chapter();
                            chapter.setChapterid(item[0]);
                            chapter.setChaptername(item[1]);
                            chapter.setVolume("1".equals(item[2]));
                            chapter.setVip("1".equals(item[3]));
                            // A price that is not a whole number, or an entry with fewer than five
                            // fields, throws here and ends the stream with onError. For example,
                            // entry 101, Prologue, 0, 1, 20 gives a non-volume VIP chapter priced
                            // 20.
                            chapter.setPrice(Integer.parseInt(item[4]));
                            chapters.add(chapter);
                        }
                        // Runs only after every entry has parsed, and stores the list together
                        // with the book's fullflag; a failing entry leaves the chapter list
                        // unsaved even though saveBook has already run.
                        ChapterStore.saveChapters(articleId, chapters, bookDetail.getBook().getFullflag());
                        return chapters;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Boolean> purchaseChapter(String chapterId) {
        return ApiClient.getApi().create(ReaderService.class)
                .purchase(chapterId)
                .compose(new ResponseTransformer<>())
                .map(new ToastResponseFunction());
    }

    public static Observable<TotalPrice> loadChapterPrices(List<String> ids) {
        // Ids are joined with commas into one form field without URL encoding. Ids 3, 5 and 9 give
        // the body chapterid=3,5,9, and an empty list gives chapterid= with nothing after it.
        String joined = TextUtils.join(",", ids.toArray());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "chapterid=" + joined);
        return ApiClient.getApi().create(ReaderService.class).chapterPrices(requestBody)
                .compose(new ResponseTransformer<>())
                .map(new DataExtractor<>());
    }
}
