/*
 * Stand-in for Umeng share (not served), a sign-in and share service that is not rebuilt here: it
 * lets the app run, signs nobody in and shares nothing; see README.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();
    private UMAuthListener pendingAuth;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * No platform app is here to ask: the listener hears onStart and then waits. Only a test's own
     * call (pendingAuth().onComplete with the platform's answer) completes it.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        pendingAuth = listener;
        listener.onStart(platform);
    }

    /** The listener of the last sign-in that nobody answered. */
    public UMAuthListener pendingAuth() {
        return pendingAuth;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
