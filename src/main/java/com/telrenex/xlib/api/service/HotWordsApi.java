/*
 * Retrofit declaration of one GET that returns hot words as a BaseResp-wrapped string list.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface HotWordsApi {
    @GET("/api/book/hot_words")
    Observable<BaseResp<List<String>>> fetchHotWords();
}
