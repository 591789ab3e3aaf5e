package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

public class AccountActions {
    public static Observable<Boolean> requestRegCode(String mobile) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .requestRegCode(mobile);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> verifyRegCode(String mobile, String code) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .verifyRegCode(mobile, code);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> completeRegistration(String u, String p) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .completeRegistration(u, p);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> sendBindSms(String mobile) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .sendBindSms(mobile);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> sendForgetPasswordSms(String mobile) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .sendForgetPasswordSms(mobile);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> sendResetPasswordSms(String mobile) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .sendResetPasswordSms(mobile);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> resetForgottenPassword(String mobile, String code) {
        Observable< BaseResp<Object> > observable =  ApiClient.getApi()
                .create(MobileAccountService.class)
                .resetForgottenPassword(mobile, code);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> verifyResetSms(String mobile, String code) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .verifyResetSms(mobile, code);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> resetPassword(String password) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .resetPassword(password);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> bindMobile(String mobile, String code) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .bindMobile(mobile, code);
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> requestUnbindSms() {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .requestUnbindSms();
        return toBooleanResult(observable);
    }

    public static Observable<Boolean> unbindMobile(String code) {
        Observable< BaseResp<Object> > observable = ApiClient.getApi()
                .create(MobileAccountService.class)
                .unbindMobile(code);
        return toBooleanResult(observable);
    }

    private static Observable<Boolean> toBooleanResult(
            Observable< BaseResp<Object> > observable
    ) {
        return observable
                .compose( new ResponseTransformer<>(true) )
                .map(new ToastResponseFunction());
    }
}
