/*
 * Wraps UserApi calls in RxJava streams. getUserInfo is the one method with side effects: each
 * emitted UserInfo is set on UserSession, its username is saved to prefs, any saved password is
 * removed, and its avatar URL then gets a timestamp suffix. The two writers use
 * ResponseTransformer(false, true) with ToastResponseFunction to yield a Boolean. The paged
 * readers use ResponseTransformer(true) with DataExtractor to yield the payload, turning the int
 * page into its decimal string.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.api.model.InviteLogData;
import com.telrenex.xlib.api.model.PayLogResp;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.model.UserMessage;
import com.telrenex.xlib.api.model.UserPurchaseLog;
import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.DataExtractor;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.util.BaseApp;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserRepository {

    public static Observable<UserInfo> getUserInfo() {
        return ApiClient.getApi().create(UserApi.class).fetchUser()
                .compose(new ResponseTransformer<UserInfo>(false, false))
                .map(new DataExtractor<UserInfo>())
                .doOnNext(new Consumer<UserInfo>() {
                    @Override
                    public void accept(@NonNull UserInfo userInfo) throws Exception {
                        handleUserInfo(userInfo);
                    }

                    // Runs before subscribers get the UserInfo. The session and prefs are set
                    // first, then the avatar is rewritten on the object that subscribers receive.
                    // Example: when the clock reads 12345 ms, avatar a.jpg becomes
                    // a.jpg?time=12345, a new URL on every fetch.
                    private void handleUserInfo(@NonNull UserInfo userInfo) throws Exception {
                        UserSession.getInstance().setUserInfo(userInfo);
                        BaseApp.prefs.putString("username", userInfo.getUsername());
                        BaseApp.prefs.remove("password");
                        // avatar url 加一个时间后缀，刷新头像缓存
                        userInfo.setAvatar(userInfo.getAvatar() + "?time=" + System.currentTimeMillis());
                    }
                });
    }

    /**
     * Same pipeline as uploadAvatar: ResponseTransformer(false, true), then ToastResponseFunction,
     * which reports the outcome as a Boolean.
     */
    public static Observable<Boolean> updateProfile(String sex, String nickName) {
        return ApiClient.getApi().create(UserApi.class).updateProfile(sex, nickName)
                .compose(new ResponseTransformer<>(false, true))
                .map(new ToastResponseFunction());
    }

    public static Observable<Boolean> uploadAvatar(String path) {
        // The file at path becomes the body, labelled image/jpeg. OkHttp reads the file only when
        // the request is written, so a missing file fails then rather than on this line.
        RequestBody rb = RequestBody.create(MediaType.parse("image/jpeg"), new File(path));
        return ApiClient.getApi().create(UserApi.class).uploadAvatar(rb)
                .compose(new ResponseTransformer<>(false, true))
                .map(new ToastResponseFunction());
    }

    /**
     * page is sent as its decimal string, so 2 becomes "2"; the other paged readers below do the
     * same.
     */
    public static Observable<List<UserMessage>> getMessages(int page) {
        return ApiClient.getApi().create(UserApi.class).fetchMessages(page + "")
                .compose(new ResponseTransformer<List<UserMessage>>(true))
                .map(new DataExtractor<List<UserMessage>>());
    }

    /**
     * type is passed as given; only page is converted.
     */
    public static Observable<List<UserPurchaseLog>> getPurchaseLog(String type, int page) {
        return ApiClient.getApi().create(UserApi.class).fetchPurchaseLog(type, page + "")
                .compose(new ResponseTransformer<List<UserPurchaseLog>>(true))
                .map(new DataExtractor<List<UserPurchaseLog>>());
    }

    public static Observable<PayLogResp> getPayLog(int page) {
        return ApiClient.getApi().create(UserApi.class).fetchPayLog(page + "")
                .compose(new ResponseTransformer<PayLogResp>(true))
                .map(new DataExtractor<PayLogResp>());
    }

    public  static Observable<InviteLogData> getInviteLog(int page){
        return ApiClient.getApi().create(UserApi.class).fetchInviteLog(page+"")
                .compose(new ResponseTransformer<InviteLogData>(true))
                .map(new DataExtractor<InviteLogData>());
    }
}
