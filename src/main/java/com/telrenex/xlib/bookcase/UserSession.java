/*
 * Holds the logged-in user in a lazily created singleton backed by a JSON copy in preferences.
 * getInstance reloads the user from preferences whenever none is held. setUserInfo updates memory
 * and preferences together, and logout clears both and drops the singleton so the next getInstance
 * starts fresh.
 */
package com.telrenex.xlib.bookcase;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.Gson;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.util.BaseApp;

public class UserSession {
    public static UserSession instance;
    private UserInfo userInfo;

    private UserSession() {

    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        if (instance.getUserInfo() == null) {
            String json = BaseApp.prefs.getString("userInfo");
            if (!TextUtils.isEmpty(json)) {
                UserInfo userInfo = new Gson().fromJson(json, UserInfo.class);
                instance.userInfo = userInfo;
            }
        }
        return instance;
    }

    private static void saveUserInfo(UserInfo userInfo) {
        String json = new Gson().toJson(userInfo);
        BaseApp.prefs.putString("userInfo", json);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        saveUserInfo(userInfo);
    }

    public void logout() {
        // Avatar eviction has to come before userInfo is cleared, because it reads the avatar URI
        // from the current user.
        evictAvatarCache();
        userInfo = null;
        instance = null;
        BaseApp.prefs.remove("username");
        BaseApp.prefs.remove("password");
        BaseApp.prefs.remove("userInfo");
    }

    public boolean isVip() {
        // vip_expire is parsed as a whole number and a positive value means VIP; text that is not
        // a number, or null, throws NumberFormatException.
        return userInfo != null && Integer.parseInt(userInfo.getVip_expire()) > 0;
    }

    public static boolean checkLogin() {
        boolean isLogin = false;
        // Going through getInstance means a user saved in preferences counts as logged in even if
        // nothing else has loaded it yet. When no user is found, a long toast is shown before
        // false is returned.
        if (getInstance().getUserInfo() != null) {
            isLogin = true;
        }
        if (!isLogin) {
            ToastUtils.showLongToastSafe("请先登录");
        }
        return isLogin;
    }

    public void evictAvatarCache() {
        if (userInfo != null) {
            // Removes the avatar URI from Fresco's memory and disk caches, so a later load cannot
            // be served the cached image.
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            Uri uri = Uri.parse(userInfo.getAvatar());
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
        }
    }
}
