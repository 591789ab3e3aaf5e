/*
 * Keeps up to ten recent search keywords as a JSON array in preferences, oldest first, relying on
 * the insertion order of LinkedHashSet. read returns null rather than an empty set when nothing is
 * stored.
 */
package com.telrenex.xlib.bookcase;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrenex.xlib.util.BaseApp;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class SearchHistoryCache {
    public static void add(String keyword) {
        LinkedHashSet<String> history = read();
        if (history == null) {
            history = new LinkedHashSet<>();
        }
        // Removing before adding moves a repeated keyword to the newest end instead of leaving it
        // in its old place.
        history.remove(keyword);
        history.add(keyword);
        // With a through j stored, adding k makes eleven entries and drops a; adding c instead
        // only moves c to the end, so nothing is dropped.
        int limit = 10;
        // drop the oldest entry once the history grows past the limit
        if (history.size() > limit) {
            Iterator<String> iterator = history.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        String json = new Gson().toJson(history);
        BaseApp.prefs.putString("search", json);
    }

    public static LinkedHashSet<String> read() {
        String json = BaseApp.prefs.getString("search");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<LinkedHashSet<String>>() {
            }.getType());
        }
        return null;
    }

    public static void clear() {
        BaseApp.prefs.remove("search");
    }
}
