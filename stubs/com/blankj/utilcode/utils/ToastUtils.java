/*
 * Stand-in for blankj utilcode 1.x (com.blankj.utilcode.utils), which no registry serves: only the
 * members this app calls, done on Android APIs.
 */
package com.blankj.utilcode.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static boolean isJumpWhenMore;
    private static Toast toast;

    public static void init(boolean isJumpWhenMore) {
        ToastUtils.isJumpWhenMore = isJumpWhenMore;
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShortToastSafe(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> show(text, Toast.LENGTH_SHORT));
    }

    public static void showLongToastSafe(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> show(text, Toast.LENGTH_LONG));
    }

    private static void show(CharSequence text, int duration) {
        if (isJumpWhenMore && toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(Utils.getContext(), text, duration);
        toast.show();
    }
}
