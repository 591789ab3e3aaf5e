/*
 * Declares the Retrofit GET endpoints behind BookcaseApi, each wrapping its payload in BaseResp.
 * The three article-scoped calls send the id as the query parameter articleid.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.NewChapter;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookcaseService {
    @GET("/app/bookcase")
    Observable<BaseResp<List<BookCase>>> bookcase();

    @GET("/app/bookcase/read_history")
    Observable<BaseResp<List<ReadHistory>>> readHistory();

    /**
     * Takes an article id, not a chapter id, and returns the new chapters of that article.
     */
    @GET("/app/reader/new_chapter")
    Observable<BaseResp<List<NewChapter>>> newChapters(@Query("articleid") String articleid);

    @GET("/app/bookcase/remove")
    Observable<BaseResp<Object>> removeFromBookcase(@Query("articleid") String articleId);

    @GET("/app/bookcase/add")
    Observable<BaseResp<Object>> addToBookcase(@Query("articleid") String articleid);
}
