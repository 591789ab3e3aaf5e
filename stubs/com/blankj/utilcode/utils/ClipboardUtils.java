/*
 * Stand-in for blankj utilcode 1.x (com.blankj.utilcode.utils), which no registry serves: only the
 * members this app calls, done on Android APIs.
 */
package com.blankj.utilcode.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {
    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
