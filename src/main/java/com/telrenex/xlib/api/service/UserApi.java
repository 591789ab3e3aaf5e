/*
 * Retrofit declarations for the user account: profile fetch and update, avatar upload, messages,
 * and paged logs. Page numbers and the purchase-log type go as String query parameters, so callers
 * convert ints before calling. The avatar goes as a raw RequestBody in the request body, and its
 * content type comes from that body.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.model.InviteLogData;
import com.telrenex.xlib.api.model.PayLogResp;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.model.UserMessage;
import com.telrenex.xlib.api.model.UserPurchaseLog;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    @GET("/app/user")
    Observable<BaseResp<UserInfo>> fetchUser();

    @POST("/api/user/avatar/upload")
    Observable<BaseResp<Object>> uploadAvatar(@Body RequestBody rb);

    @GET("/api/user/message")
    Observable<BaseResp<List<UserMessage>>> fetchMessages(@Query("page") String page);

    /**
     * A GET that carries sex and nickname as query parameters; Retrofit leaves out any query
     * parameter whose value is null.
     */
    @GET("/api/user/profile/update")
    Observable<BaseResp<Object>> updateProfile(@Query("sex") String sex,
                                               @Query("nickname") String nickName);

    @GET("/api/user/pay_log")
    Observable<BaseResp<PayLogResp>> fetchPayLog(@Query("page") String page);

    @GET("/api/user/purchase_log")
    Observable<BaseResp<List<UserPurchaseLog>>> fetchPurchaseLog(@Query("type") String type,
                                                                 @Query("page") String page);

    @GET("/api/user/invite_log")
    Observable<BaseResp<InviteLogData>> fetchInviteLog(@Query("page") String page);
}
