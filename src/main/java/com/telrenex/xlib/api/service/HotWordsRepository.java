/*
 * Fetches hot words by creating HotWordsApi from ApiClient and passing the response through a
 * default ResponseTransformer, then through DataExtractor. Subscribers receive a List<String>
 * rather than the BaseResp wrapper.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.DataExtractor;
import com.telrenex.xlib.api.network.ResponseTransformer;

import io.reactivex.Observable;

import java.util.List;

public class HotWordsRepository {

    public static Observable<List<String>> fetchHotWords() {
        return ApiClient.getApi()
                .create(HotWordsApi.class)
                .fetchHotWords()
                .compose(new ResponseTransformer<List<String>>())
                .map(new DataExtractor<List<String>>());
    }
}
