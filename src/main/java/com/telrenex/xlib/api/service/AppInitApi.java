/*
 * Retrofit declarations for app start-up: a GET that fetches Init data for a source, and two POSTs
 * that send a device token and a tags string as query parameters rather than a body.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.model.Init;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppInitApi {
    @GET("/app/init")
    Observable<BaseResp<Init>> fetchInit(@Query("source") String source);

    @POST("/api/app/push/device_token")
    Observable<BaseResp<Object>> registerDeviceToken(@Query("device_token") String deviceToken);

    @POST("/api/user/tags/update")
    Observable<BaseResp<Object>> updateTags(@Query("tags") String json);
}
