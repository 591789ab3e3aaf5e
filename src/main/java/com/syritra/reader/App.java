package com.syritra.reader;

import android.content.pm.ApplicationInfo;

import com.telrenex.xlib.util.BaseApp;

public class App extends BaseApp {
    private static final String CHANNEL = "official";

    public static String getChannel() {
        return CHANNEL;
    }

    public static boolean isDebuggable() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
