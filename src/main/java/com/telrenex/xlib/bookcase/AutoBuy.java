/*
 * Keeps the set of book ids marked for automatic purchase, stored as a Gson JSON array under the
 * "autobuy" preference key. Every change reads the whole set, modifies it and writes it back.
 */
package com.telrenex.xlib.bookcase;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrenex.xlib.util.BaseApp;

import java.util.HashSet;
import java.util.Set;

public class AutoBuy {
    public static boolean isAutoBuy(String bookId) {
        Set<String> set = getAutoBuySet();
        // A missing set counts as "not auto-buy", so callers never see null here.
        return set != null && set.contains(bookId);
    }

    public static void setAutoBuy(String bookId, boolean autoBuy) {
        if (autoBuy) {
            addAutoBuy(bookId);
        } else {
            removeAutoBuy(bookId);
        }
    }

    private static void addAutoBuy(String bookId) {
        Set<String> set = getAutoBuySet();
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(bookId);
        String setJson = new Gson().toJson(set);
        BaseApp.prefs.putString("autobuy", setJson);
    }

    private static void removeAutoBuy(String bookId) {
        Set<String> set = getAutoBuySet();
        // Nothing is written when the set is absent or the id was not in it.
        if (set != null && set.remove(bookId)) {
            String setJson = new Gson().toJson(set);
            BaseApp.prefs.putString("autobuy", setJson);
        }
    }

    public static Set<String> getAutoBuySet() {
        String setJson = BaseApp.prefs.getString("autobuy");
        Set<String> set = null;
        // An empty or missing preference yields null, not an empty set.
        if (!TextUtils.isEmpty(setJson)) {
            set = new Gson()
                    .fromJson(setJson,
                            new TypeToken<Set<String>>() {}.getType());
        }
        return set;
    }
}
