/*
 * Wraps the bookcase endpoints into RxJava chains that fetch from the server, save results locally
 * on the io scheduler and hand them back on the Android main thread. loadBookcase and
 * loadReadHistory write into BookCaseRepository and ReadHistoryStore before the subscriber sees
 * the list. addToBookcase chains into loadBookcase so the local bookcase is fetched again after an
 * add. loadNewChapters and removeFromBookcase only unwrap the response and change neither thread
 * nor store.
 */
package com.telrenex.xlib.api.service;

import android.text.TextUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.NewChapter;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.DataExtractor;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.model.TextHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookcaseApi {
    public static Observable<List<BookCase>> loadBookcase() {
        return ApiClient.getApi().create(BookcaseService.class)
                .bookcase()
                .compose(new ResponseTransformer<>(false, false))
                .map(new DataExtractor<>())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<BookCase>>() {
                    @Override
                    public void accept(@NonNull List<BookCase> bookCases) throws Exception {
                        handleResult(bookCases);
                    }

                    public void handleResult(@NonNull List<BookCase> bookCases) throws Exception {
                        BookCaseRepository.saveBookCases(bookCases);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<ReadHistory>> loadReadHistory() {
        return ApiClient.getApi().create(BookcaseService.class)
                .readHistory()
                .compose(new ResponseTransformer<>(false, false))
                .map(new DataExtractor<>())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<ReadHistory>>() {
                    @Override
                    public void accept(@NonNull List<ReadHistory> readHistories) throws Exception {
                        handleResult(readHistories);
                    }

                    public void handleResult(@NonNull List<ReadHistory> readHistories) throws Exception {
                        ReadHistoryStore.saveReadHistories(readHistories);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No observeOn here, so the chain sets no thread for the chapter list and the caller must
     * choose one.
     */
    public static Observable<List<NewChapter>> loadNewChapters(String articleId) {
        return ApiClient.getApi().create(BookcaseService.class)
                .newChapters(articleId)
                .compose(new ResponseTransformer<>(false, false))
                .map(new DataExtractor<>());
    }

    public static Observable<Boolean> removeFromBookcase(String articleId) {
        return ApiClient.getApi().create(BookcaseService.class)
                .removeFromBookcase(articleId)
                .compose(new ResponseTransformer<>())
                .map(new ToastResponseFunction());
    }

    public static Observable<Boolean> addToBookcase(final String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            // nothing to add: emit false and complete
            return new Observable<Boolean>() {

                @Override
                protected void subscribeActual(Observer<? super Boolean> observer) {
                    // RxJava requires onSubscribe before any onNext, so an empty disposable is
                    // handed over first; there is nothing to cancel.
                    observer.onSubscribe(Disposables.empty());
                    observer.onNext(false);
                    observer.onComplete();
                }
            };
        }
        return ApiClient.getApi().create(BookcaseService.class)
                .addToBookcase(articleId)
                .compose(new ResponseTransformer<>())
                .map(new ToastResponseFunction())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    // Runs for every emitted value, whichever boolean it is. It shows a short
                    // toast, starts a fresh loadBookcase whose own doOnNext rewrites the local
                    // bookcase, and posts a TextHolder carrying the article id on the default
                    // EventBus.
                    public void handleResult(@NonNull Boolean aBoolean) throws Exception {
                        ToastUtils.showShortToastSafe("添加成功");
                        // The reload is subscribed separately and not joined to this chain, so
                        // this observable can emit before the local bookcase has been rewritten.
                        BookcaseApi.loadBookcase().subscribe();
                        EventBus.getDefault().post(new TextHolder(articleId));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
