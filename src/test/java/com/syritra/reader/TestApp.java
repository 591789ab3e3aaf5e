package com.syritra.reader;

import com.facebook.soloader.SoLoader;

/** The real App for tests; SoLoader's test mode stands in for the device's native library loader. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
