/*
 * Retrofit declarations for account actions tied to a mobile number: registration in three steps,
 * password reset and forgotten password by SMS code, and binding or unbinding a mobile. Each call
 * yields an Observable of BaseResp<Object>, so callers use only the success code and msg. Several
 * calls carry no mobile or code, so the server has to link them to earlier steps in the same
 * cookie session that ApiClient keeps.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MobileAccountService {
    /**
     * Every path here starts with a slash, so Retrofit resolves it against the host of the base
     * URL and drops any path segment the base URL has.
     */
    @GET("/api/user/reg/step1")
    Observable<BaseResp<Object>> requestRegCode(@Query("mobile") String mobile);

    @GET("/api/user/reg/step2")
    Observable<BaseResp<Object>> verifyRegCode(@Query("mobile") String mobile,
                                               @Query("code") String code);

    /**
     * Sent as form fields rather than query parameters, so the password stays out of the URL; it
     * names no mobile or code, so step1 and step2 come first in the same session.
     */
    @FormUrlEncoded
    @POST("/api/user/reg/step3")
    Observable<BaseResp<Object>> completeRegistration(@Field("username") String username,
                                                      @Field("password") String password);

    @GET("/api/user/password/reset/sms")
    Observable<BaseResp<Object>> sendResetPasswordSms(@Query("mobile") String mobile);

    @GET("/api/user/password/reset/sms/verify")
    Observable<BaseResp<Object>> verifyResetSms(@Query("mobile") String mobile,
                                                @Query("code") String code);

    /**
     * Carries only the new password; the mobile and code travel in the earlier sms and verify
     * calls.
     */
    @FormUrlEncoded
    @POST("/api/user/password/reset")
    Observable<BaseResp<Object>> resetPassword(@Field("password") String password);

    @GET("/api/user/mobile/sms/unbind")
    Observable<BaseResp<Object>> requestUnbindSms();

    @GET("/api/user/mobile/bind")
    Observable<BaseResp<Object>> bindMobile(@Query("mobile") String mobile,
                                            @Query("code") String code);

    @GET("/api/user/mobile/unbind")
    Observable<BaseResp<Object>> unbindMobile(@Query("code") String code);

    /**
     * A GET, so the mobile and code travel in the query string.
     */
    @GET("/api/user/password/forget")
    Observable<BaseResp<Object>> resetForgottenPassword(@Query("mobile") String mobile,
                                                        @Query("code") String code);

    @GET("/api/user/password/forget/sms")
    Observable<BaseResp<Object>> sendForgetPasswordSms(@Query("mobile") String mobile);

    @GET("/api/user/mobile/sms")
    Observable<BaseResp<Object>> sendBindSms(@Query("mobile") String mobile);
}
