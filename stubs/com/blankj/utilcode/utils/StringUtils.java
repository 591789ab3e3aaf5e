/*
 * Stand-in for blankj utilcode 1.x (com.blankj.utilcode.utils), which no registry serves: only the
 * members this app calls, done on Android APIs.
 */
package com.blankj.utilcode.utils;

public final class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSpace(String s) {
        return s == null || s.trim().length() == 0;
    }
}
