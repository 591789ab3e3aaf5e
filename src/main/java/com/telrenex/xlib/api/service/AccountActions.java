/*
 * Static entry points for the mobile-number account flows: registration codes, the SMS requests
 * for binding and password recovery, password reset, and binding or unbinding a mobile. Each
 * public method gets a MobileAccountService from ApiClient.getApi() and calls the endpoint of the
 * same name with its arguments unchanged. It then hands the BaseResp<Object> stream to
 * toBooleanResult, so every caller receives an Observable<Boolean> instead of the raw response.
 * The class keeps no state; its twelve public methods share only that private last step.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

public class AccountActions {
    public static Observable<Boolean> requestRegCode(String mobile) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .requestRegCode(mobile));
    }

    public static Observable<Boolean> verifyRegCode(String mobile, String code) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .verifyRegCode(mobile, code));
    }

    public static Observable<Boolean> completeRegistration(String username, String password) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .completeRegistration(username, password));
    }

    public static Observable<Boolean> sendBindSms(String mobile) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .sendBindSms(mobile));
    }

    public static Observable<Boolean> sendForgetPasswordSms(String mobile) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .sendForgetPasswordSms(mobile));
    }

    public static Observable<Boolean> sendResetPasswordSms(String mobile) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .sendResetPasswordSms(mobile));
    }

    /**
     * Sends the mobile and code pair, the same arguments verifyResetSms takes, straight through to
     * the service.
     */
    public static Observable<Boolean> resetForgottenPassword(String mobile, String code) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .resetForgottenPassword(mobile, code));
    }

    public static Observable<Boolean> verifyResetSms(String mobile, String code) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .verifyResetSms(mobile, code));
    }

    /**
     * Only the new password is passed; no mobile number or code goes with this request.
     */
    public static Observable<Boolean> resetPassword(String password) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .resetPassword(password));
    }

    public static Observable<Boolean> bindMobile(String mobile, String code) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .bindMobile(mobile, code));
    }

    /**
     * Takes no arguments; unlike sendBindSms, no mobile number is sent with the request.
     */
    public static Observable<Boolean> requestUnbindSms() {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .requestUnbindSms());
    }

    public static Observable<Boolean> unbindMobile(String code) {
        return toBooleanResult(ApiClient.getApi()
                .create(MobileAccountService.class)
                .unbindMobile(code));
    }

    /**
     * Shared last step of all twelve public methods. It composes the stream through a
     * ResponseTransformer built with the single flag true, then maps each item through
     * ToastResponseFunction to the Boolean the caller sees. Changing the flag or the mapper here
     * changes every account call at once.
     */
    private static Observable<Boolean> toBooleanResult(
            Observable< BaseResp<Object> > observable
    ) {
        return observable
                .compose( new ResponseTransformer<>(true) )
                .map(new ToastResponseFunction());
    }
}
