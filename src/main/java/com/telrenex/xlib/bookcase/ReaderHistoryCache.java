/*
 * Remembers a list position for each article id in a single JSON map kept in preferences under
 * readerHistroyIndex. Every call reads and parses the whole map, and put and remove write the
 * whole map back.
 */
package com.telrenex.xlib.bookcase;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrenex.xlib.util.BaseApp;

import java.util.HashMap;

public class ReaderHistoryCache {
    public static void put(String articleId, int firstVisibleItem) {
        HashMap<String, Integer> map = readMap();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(articleId, firstVisibleItem);
        String json = new Gson().toJson(map);
        BaseApp.prefs.putString("readerHistroyIndex", json);
    }

    private static HashMap<String, Integer> readMap() {
        String json = BaseApp.prefs.getString("readerHistroyIndex");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<HashMap<String, Integer>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Returns 0 for an article with no stored position or when nothing is stored at all. After put
     * of 7 with 12, get of 7 is 12 and get of 8 is 0.
     */
    public static int get(String articleId) {
        HashMap<String, Integer> map = readMap();
        if (map == null || map.get(articleId) == null) {
            return 0;
        }
        return map.get(articleId);
    }

    public static void remove(String articleId) {
        HashMap<String, Integer> map = readMap();
        // When nothing is stored, remove writes nothing and leaves preferences untouched.
        if (map != null) {
            map.remove(articleId);
            String json = new Gson().toJson(map);
            BaseApp.prefs.putString("readerHistroyIndex", json);
        }
    }

    public static void clear() {
        BaseApp.prefs.remove("readerHistroyIndex");
    }
}
