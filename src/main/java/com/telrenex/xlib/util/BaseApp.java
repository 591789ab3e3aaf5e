/*
 * Application subclass that, on process start, initialises the libraries it uses and publishes the
 * application context, a preferences store and the dependency graph through static fields.
 */
package com.telrenex.xlib.util;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.telrenex.xlib.inject.AppComponent;
import com.telrenex.xlib.inject.AppModule;
import com.telrenex.xlib.inject.DaggerAppComponent;

public class BaseApp extends MultiDexApplication {
    /**
     * These statics stay null until onCreate runs, so PageInfo and LanguageUtils, which read them,
     * must run after application start.
     */
    public static Context context;

    public static SPUtils prefs;

    static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.init and AppUtils.getAppName below take this context, so it is set first.
        context = getApplicationContext();
        Utils.init(context);
        ToastUtils.init(false);
        prefs = new SPUtils(AppUtils.getAppName(context));

        Fresco.initialize(this);

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }
}
