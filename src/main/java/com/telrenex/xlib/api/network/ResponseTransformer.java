package com.telrenex.xlib.api.network;

import com.blankj.utilcode.utils.ToastUtils;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the call on an IO thread, hands the answer to the main thread, and decides what a failed
 * envelope does:
 * <ul>
 * <li>{@code ()}: its message is toasted and nothing is emitted, for callers that subscribe with
 * no error consumer and take any value as success (purchase, add to bookcase, sign-in);</li>
 * <li>{@code (true)} and {@code (true, true)}: toasted and passed on as an error, for callers
 * with an error consumer (registration and mobile actions, chapter download, paged logs);</li>
 * <li>{@code (false, true)}: passed on as an error, untoasted, for callers whose error consumer
 * toasts its message (profile, avatar, third-party login);</li>
 * <li>{@code (false)}: passed on, so ToastResponseFunction toasts it and gives false (device
 * token, tags);</li>
 * <li>{@code (false, false)}: dropped quietly (background loads such as the bookcase, init and
 * the user while logged out, and the password login).</li>
 * </ul>
 * Without an error consumer a network failure is dropped too.
 */
public class ResponseTransformer<T> implements ObservableTransformer<BaseResp<T>, BaseResp<T>> {
    private final boolean toast;
    private final boolean error;
    private final boolean pass;

    public ResponseTransformer() {
        this(true, false, false);
    }

    public ResponseTransformer(boolean error) {
        this(error, error, !error);
    }

    public ResponseTransformer(boolean toast, boolean error) {
        this(toast, error, false);
    }

    private ResponseTransformer(boolean toast, boolean error, boolean pass) {
        this.toast = toast;
        this.error = error;
        this.pass = pass;
    }

    @Override
    public ObservableSource<BaseResp<T>> apply(@NonNull Observable<BaseResp<T>> upstream) {
        Observable<BaseResp<T>> checked = upstream
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseResp<T>, ObservableSource<BaseResp<T>>>() {
                    @Override
                    public ObservableSource<BaseResp<T>> apply(@NonNull BaseResp<T> resp) throws Exception {
                        if (resp.isSuccess() || pass) {
                            return Observable.just(resp);
                        }
                        if (toast) {
                            ToastUtils.showShortToastSafe(resp.getMsg());
                        }
                        return error ? Observable.<BaseResp<T>>error(new Exception(resp.getMsg()))
                                : Observable.<BaseResp<T>>empty();
                    }
                });
        if (!error) {
            checked = checked.onErrorResumeNext(Observable.<BaseResp<T>>empty());
        }
        return checked.observeOn(AndroidSchedulers.mainThread());
    }
}
