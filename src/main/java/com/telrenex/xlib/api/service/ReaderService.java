/*
 * Declares the Retrofit endpoints behind ReaderApi, all wrapping their payloads in BaseResp; only
 * the price lookup is a POST.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.model.TotalPrice;
import com.telrenex.xlib.api.resp.BaseResp;
import com.telrenex.xlib.readermodel.BookDetail;
import com.telrenex.xlib.readermodel.ChapterDetail;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReaderService {
    @GET("/app/reader/chapters")
    Observable<BaseResp<BookDetail>> chapters(@Query("articleid") String articleId);

    /**
     * autobuy and download are sent as text flags exactly as the caller formats them.
     */
    @GET("/app/reader/chapter")
    Observable<BaseResp<ChapterDetail>> chapter(@Query("chapterid") String chapterId, @Query("autobuy") String autoBuy, @Query("download") String download);

    @GET("/app/reader/chapter/purchase")
    Observable<BaseResp<Object>> purchase(@Query("chapterid") String chapterId);

    /**
     * The body is sent as built, so the caller sets both its media type and the encoding of its
     * form fields.
     */
    @POST("/app/reader/chapter/price")
    Observable<BaseResp<TotalPrice>> chapterPrices(@Body RequestBody requestBody);
}
