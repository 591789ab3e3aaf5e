package com.syritra.reader.support;

import com.syritra.reader.App;

/**
 * Spaces the splash ad: each start records its time, and the ad is due only when the start
 * before was at least {@link #INTERVAL} ago.
 */
public class AdTimer {
    static final long INTERVAL = 30 * 60 * 1000L;
    private static final String KEY = "ad_shown_at";
    private static long previous;

    public static void recordAdShown() {
        String last = App.prefs.getString(KEY);
        previous = last == null || last.isEmpty() ? 0 : Long.parseLong(last);
        App.prefs.putString(KEY, String.valueOf(System.currentTimeMillis()));
    }

    public static boolean isAdDue() {
        return System.currentTimeMillis() - previous >= INTERVAL;
    }
}
