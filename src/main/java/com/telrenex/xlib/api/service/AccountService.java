/*
 * Declares the Retrofit endpoints that AccountApi calls, each returning an Observable of the
 * server's BaseResp wrapper. Only login is a form-encoded POST; the rest are GETs that carry their
 * arguments as query parameters.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.resp.BaseResp;
import com.telrenex.xlib.api.resp.ThirdBindResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {
    /**
     * Username and password travel in the request body as form fields, not in the URL.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<BaseResp<Object>> login(@Field("username") String username, @Field("password") String password);

    @GET("/api/app/invite/active")
    Observable<BaseResp<Object>> activateInvite(@Query("code") String code);

    @GET("/app/logout")
    Observable<BaseResp<Object>> logout();

    @GET("/api/user/oauth/add")
    Observable<BaseResp<Object>> addOauth(@Query("openid") String openid, @Query("access_token") String access_token, @Query("avatar") String avatar, @Query("type") String type, @Query("nickname") String nickname, @Query("sign") String sign);

    /**
     * The Java parameter openid is sent under the query name unionid.
     */
    @GET("/app/oauth")
    Observable<BaseResp<Object>> oauthLogin(@Query("unionid") String openid, @Query("access_token") String access_token, @Query("avatar") String avatar, @Query("type") String type, @Query("nickname") String nickname, @Query("sign") String sign, @Query("sex") String sex);

    @GET("/api/user/secret_login")
    Observable<BaseResp<Object>> secretLogin();

    @GET("/api/user/oauth/list")
    Observable<BaseResp<ThirdBindResp>> listOauth();
}
