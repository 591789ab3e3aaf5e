/*
 * Platforms name the same user fields differently, so first takes whichever of two keys is
 * present. Gender becomes "1" for "男" or "1" and "0" for anything else, missing included. Every
 * result callback enables the view again, and error and cancel also show a short toast.
 */
package com.syritra.reader.support;

import android.app.Activity;
import android.widget.ImageView;

import com.blankj.utilcode.utils.ToastUtils;
import com.telrenex.xlib.api.resp.ThirdLoginRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Receives a platform's user info (getPlatformInfo) and hands it on as a ThirdLoginRequest of the
 * given type ("wechat", "qq", "sina"). The view stays disabled while the platform answers.
 */
public class ThirdLoginListener implements UMAuthListener {
    private final String type;
    private final Activity activity;
    private final ImageView view;
    private final LoginCallback callback;

    public ThirdLoginListener(String type, Activity activity, ImageView view, LoginCallback callback) {
        this.type = type;
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // Disabled so repeated taps are blocked until one of the three result callbacks enables it
        // again.
        view.setEnabled(false);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        view.setEnabled(true);
        // The view is enabled first; a finishing activity or missing data then ends without
        // calling back.
        if (activity.isFinishing() || data == null) {
            return;
        }
        String gender = first(data, "gender", "sex");
        callback.onThirdLogin(new ThirdLoginRequest(first(data, "uid", "openid"), first(data, "accessToken", "access_token"),
                type, first(data, "iconurl", "profile_image_url"), first(data, "name", "screen_name"),
                "男".equals(gender) || "1".equals(gender) ? "1" : "0"));
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        view.setEnabled(true);
        ToastUtils.showShortToastSafe("授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        view.setEnabled(true);
        ToastUtils.showShortToastSafe("授权已取消");
    }

    private static String first(Map<String, String> data, String key, String other) {
        // Falls back to other only when key maps to null; an empty string under key is used as is.
        // If both are absent the result is null.
        return data.get(key) != null ? data.get(key) : data.get(other);
    }

    public interface LoginCallback {
        void onThirdLogin(ThirdLoginRequest request);
    }
}
