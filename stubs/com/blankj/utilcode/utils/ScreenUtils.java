/*
 * Stand-in for blankj utilcode 1.x (com.blankj.utilcode.utils), which no registry serves: only the
 * members this app calls, done on Android APIs.
 */
package com.blankj.utilcode.utils;

public final class ScreenUtils {
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
