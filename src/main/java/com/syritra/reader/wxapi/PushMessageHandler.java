/*
 * Handles push notifications. After the SDK's default handling, it records the message on the main
 * thread: it raises the new-message flag in preferences, posts a ToggleHolder event, and stores
 * the title, text and the extra named url in PushMessageStore.
 */
package com.syritra.reader.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syritra.reader.App;
import com.telrenex.xlib.api.model.PushMessage;
import com.telrenex.xlib.bookcase.PushMessageStore;
import com.telrenex.xlib.model.ToggleHolder;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithNotificationMessage(Context context, final UMessage uMessage) {
        super.dealWithNotificationMessage(context, uMessage);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String url = "";
                // If the extras are missing or reading them fails, url stays empty and the message
                // is still stored.
                try {
                    for (Map.Entry<String, String> entry : uMessage.extra.entrySet()) {
                        if (entry.getKey().equals("url")) {
                            url = entry.getValue();
                        }
                    }
                } catch (Exception e) {
                }

                // The flag is set before the event is posted, so a subscriber that reads the
                // preference in response sees true.
                App.prefs.putBoolean("show_new_message", true);
                EventBus.getDefault().post(new ToggleHolder(true));

                PushMessageStore.save(new PushMessage(uMessage.title, uMessage.text, url, ""));
            }
        });
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        super.dealWithCustomMessage(context, msg);
    }

}
