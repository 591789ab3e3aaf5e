/*
 * Stand-in for blankj utilcode 1.x (com.blankj.utilcode.utils), which no registry serves: only the
 * members this app calls, done on Android APIs.
 */
package com.blankj.utilcode.utils;

import android.content.Context;

public final class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
