/*
 * Wraps the account endpoints of AccountService into RxJava observables. Each method builds the
 * Retrofit service through ApiClient and runs the raw BaseResp through ResponseTransformer. It
 * then maps the response either to a Boolean with ToastResponseFunction or to its payload with
 * DataExtractor. The password login paths add doOnNext side effects that push the stored device
 * token and resend interest tags. The third-party paths first sign the request with md5 and
 * toHexLower. Nothing runs until a caller subscribes, and side-effect requests are started with
 * bare subscribe calls whose results this chain does not wait for.
 */
package com.telrenex.xlib.api.service;

import android.text.TextUtils;

import com.blankj.utilcode.utils.ClipboardUtils;
import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.DataExtractor;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;
import com.telrenex.xlib.api.resp.ThirdBindResp;
import com.telrenex.xlib.api.resp.ThirdLoginRequest;
import com.telrenex.xlib.util.BaseApp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;

public class AccountApi {
    /**
     * Password login whose side effects run in doOnNext before the caller sees the result. The
     * final observeOn moves delivery to the io scheduler, so subscribers that touch views must
     * switch threads themselves.
     */
    public static Observable<Boolean> loginWithPassword(String username, String password) {
        return ApiClient.getApi().create(AccountService.class)
                .login(username, password)
                .compose(new ResponseTransformer<>(false, false))
                .map(new ToastResponseFunction(false))
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean aBoolean) throws Exception {
                        String deviceToken = BaseApp.prefs.getString("deviceToken");
                        // The device token is sent only when login emitted true and a non-empty
                        // token is stored, while the interest tags below are sent whatever the
                        // result.
                        if (aBoolean && !TextUtils.isEmpty(deviceToken)) {
                            InitRepository.pushDeviceToken(deviceToken).subscribe();
                        }
                        if (InitRepository.getInterests() != null) {
                            InitRepository.updateTags(InitRepository.getInterests()).subscribe();
                        }
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * Activates an invite code. The doOnNext step fires for every emitted value, true or false,
     * and overwrites the clipboard with empty text.
     */
    public static Observable<Boolean> activateInvite(String code) {
        return ApiClient.getApi().create(AccountService.class)
                .activateInvite(code)
                .compose(new ResponseTransformer<>(false, false))
                .map(new ToastResponseFunction(false))
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean aBoolean) throws Exception {
                        ClipboardUtils.copyText("");
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * Sends the same login request and runs the same post-login side effects as loginWithPassword,
     * but with different ResponseTransformer and ToastResponseFunction arguments and no final
     * observeOn. Items therefore arrive on whatever scheduler the transformer leaves in place.
     */
    public static Observable<Boolean> loginAndSave(String username, String password) {
        return ApiClient.getApi().create(AccountService.class)
                .login(username, password)
                .compose(new ResponseTransformer<>(true, true))
                .map(new ToastResponseFunction())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean aBoolean) throws Exception {
                        String deviceToken = BaseApp.prefs.getString("deviceToken");
                        if (aBoolean && !TextUtils.isEmpty(deviceToken)) {
                            InitRepository.pushDeviceToken(deviceToken).subscribe();
                        }
                        if (InitRepository.getInterests() != null) {
                            InitRepository.updateTags(InitRepository.getInterests()).subscribe();
                        }
                    }
                });
    }

    /**
     * Signs and sends a third-party login; the openid is passed to the service as its unionid
     * query parameter.
     */
    public static Observable<Boolean> loginWithThird(ThirdLoginRequest thirdLoginRequest) {
        // request signature: MD5 of openid, access token, type and the shared salt
        String sign = md5(thirdLoginRequest.getOpenid()
                + thirdLoginRequest.getAccess_token()
                + thirdLoginRequest.getType()
                + "SIGN_SALT_PLACEHOLDER");
        return ApiClient.getApi().create(AccountService.class).oauthLogin(thirdLoginRequest.getOpenid(), thirdLoginRequest.getAccess_token(), thirdLoginRequest.getAvatar(), thirdLoginRequest.getType(), thirdLoginRequest.getNickname(), sign, thirdLoginRequest.getSex())
                .compose(new ResponseTransformer<>(false, true))
                .map(new ToastResponseFunction())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean aBoolean) throws Exception {
                    }
                });
    }

    public static Observable<Boolean> bindThirdAccount(ThirdLoginRequest thirdLoginRequest) {
        // Uses the same signature as loginWithThird, with the three fields joined with no
        // separator: openid o1, token t2 and type 3 hash the text o1t23 followed by the salt. The
        // result goes to addOauth, which takes no sex parameter.
        String sign = md5(thirdLoginRequest.getOpenid()
                + thirdLoginRequest.getAccess_token()
                + thirdLoginRequest.getType()
                + "SIGN_SALT_PLACEHOLDER");
        return ApiClient.getApi().create(AccountService.class).addOauth(thirdLoginRequest.getOpenid(), thirdLoginRequest.getAccess_token(), thirdLoginRequest.getAvatar(), thirdLoginRequest.getType(), thirdLoginRequest.getNickname(), sign)
                .compose(new ResponseTransformer<>())
                .map(new ToastResponseFunction());
    }

    public static Observable<Boolean> logout() {
        // Only calls the server; the locally held UserSession is not touched by this method.
        return ApiClient.getApi().create(AccountService.class)
                .logout()
                .compose(new ResponseTransformer<>())
                .map(new ToastResponseFunction());
    }

    public static Observable<Boolean> secretLogin() {
        return ApiClient
                .getApi()
                .create(AccountService.class)
                .secretLogin()
                .compose(new ResponseTransformer<>(false, false))
                .map(new ToastResponseFunction());
    }

    /**
     * Emits the unwrapped ThirdBindResp payload rather than a Boolean, so subscribers get the
     * bound accounts themselves.
     */
    public static Observable<ThirdBindResp> listThirdBindings() {
        return ApiClient.getApi().create(AccountService.class)
                .listOauth()
                .compose(new ResponseTransformer<>())
                .map(new DataExtractor<>());
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. Any exception, including the NullPointerException a null input raises inside the
     * try, yields an empty string instead.
     */
    public static String md5(String string) {
        byte[] hash;
        String result = "";
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            result = toHexLower(hash);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes two hex digits per byte, high nibble first, from an uppercase table and lowercases
     * the whole result at the end. For example, byte -1 masks to 255 and gives ff, and byte 0x0A
     * gives 0a.
     */
    public static String toHexLower(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int v;
        int index = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps the signed byte into 0..255, so the unsigned shift below
            // yields a nibble from 0 to 15 and never an index beyond the table.
            v = bytes[i] & 255;
            chars[index++] = hexDigits[v >>> 4 & 15];
            chars[index++] = hexDigits[v & 15];
        }
        return new String(chars).toLowerCase();
    }
}
