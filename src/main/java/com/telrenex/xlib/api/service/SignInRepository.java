/*
 * Turns SignInApi calls into streams. getSignStatus unwraps the Sign through DataExtractor after a
 * ResponseTransformer with two false flags. signIn uses the default ResponseTransformer and maps
 * the reply to a Boolean through ToastResponseFunction.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.model.Sign;
import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.DataExtractor;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;

import io.reactivex.Observable;

public class SignInRepository {

    public static Observable<Sign> getSignStatus() {
        return ApiClient
                .getApi()
                .create(SignInApi.class)
                .fetchSignStatus()
                .compose(new ResponseTransformer<Sign>(false, false))
                .map(new DataExtractor<Sign>());
    }

    /**
     * The diamond infers Object from the BaseResp<Object> that postSignIn returns.
     */
    public static Observable<Boolean> signIn() {
        return ApiClient
                .getApi()
                .create(SignInApi.class)
                .postSignIn()
                .compose(new ResponseTransformer<>())
                .map(new ToastResponseFunction());
    }
}
