/*
 * Two Retrofit GETs for the bookcase: one returns the Sign status, the other performs the sign-in
 * and returns an untyped body.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.model.Sign;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface SignInApi {
    @GET("/app/bookcase/sign_status")
    Observable<BaseResp<Sign>> fetchSignStatus();

    @GET("/app/bookcase/sign_in")
    Observable<BaseResp<Object>> postSignIn();
}
