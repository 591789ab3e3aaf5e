/*
 * Starts the push service on application creation: sets PushMessageHandler for incoming messages
 * and registers the device. On success the token is saved under "deviceToken" in the prefs
 * inherited from BaseApp, where StartupTask later reads it to send it.
 */
package com.syritra.reader;

import android.content.pm.ApplicationInfo;

import com.syritra.reader.wxapi.PushMessageHandler;
import com.telrenex.xlib.util.BaseApp;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class App extends BaseApp {
    private static final String CHANNEL = "official";

    @Override
    public void onCreate() {
        super.onCreate();
        PushAgent.getInstance(this).setMessageHandler(new PushMessageHandler());
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                prefs.putString("deviceToken", deviceToken);
            }
        });
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static boolean isDebuggable() {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags; context is the static
        // context from BaseApp.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
