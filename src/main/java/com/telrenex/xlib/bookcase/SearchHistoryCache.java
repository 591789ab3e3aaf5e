package com.telrenex.xlib.bookcase;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrenex.xlib.util.BaseApp;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class SearchHistoryCache {
    public static void add(String keyword) {
        LinkedHashSet<String> read = read();
        if (read == null) {
            read = new LinkedHashSet<>();
        }
        read.remove(keyword);
        read.add(keyword);
        int limit = 10;
        // drop the oldest entry once the history grows past the limit
        if (read.size() > limit) {
            Iterator<String> iterator = read.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        String json = new Gson().toJson(read);
        BaseApp.prefs.putString("search", json);
    }

    public static LinkedHashSet<String> read() {
        String string = BaseApp.prefs.getString("search");
        if (!TextUtils.isEmpty(string)) {
            return new Gson().fromJson(string, new TypeToken<LinkedHashSet<String>>() {
            }.getType());
        }
        return null;
    }

    public static void clear() {
        BaseApp.prefs.remove("search");
    }
}
