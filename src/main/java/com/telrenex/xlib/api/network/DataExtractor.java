package com.telrenex.xlib.api.network;

import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * Takes the payload out of an envelope that ResponseTransformer has let through.
 */
public class DataExtractor<T> implements Function<BaseResp<T>, T> {
    @Override
    public T apply(@NonNull BaseResp<T> resp) throws Exception {
        return resp.getData();
    }
}
