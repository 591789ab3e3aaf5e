package com.telrenex.xlib.api.network;

import com.blankj.utilcode.utils.ToastUtils;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * Turns an envelope into its success flag. A failed one, which only ResponseTransformer(false)
 * lets through, gives false and has its message toasted unless the toast is turned off.
 */
public class ToastResponseFunction implements Function<BaseResp<Object>, Boolean> {
    private final boolean toast;

    public ToastResponseFunction() {
        this(true);
    }

    public ToastResponseFunction(boolean toast) {
        this.toast = toast;
    }

    @Override
    public Boolean apply(@NonNull BaseResp<Object> resp) throws Exception {
        if (!resp.isSuccess() && toast) {
            ToastUtils.showShortToastSafe(resp.getMsg());
        }
        return resp.isSuccess();
    }
}
