package com.syritra.reader.support;

import android.text.TextUtils;

import com.syritra.reader.App;
import com.telrenex.xlib.api.service.InitRepository;
import com.telrenex.xlib.bookcase.UserSession;

import io.reactivex.functions.Consumer;

/**
 * Start-up sync run by the main screen: sends the push device token, and the interests picked
 * before login once the user is logged in.
 */
public class StartupTask implements Runnable {
    @Override
    public void run() {
        Consumer<Object> ignore = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        };
        String token = App.prefs.getString("deviceToken");
        if (!TextUtils.isEmpty(token)) {
            InitRepository.pushDeviceToken(token).subscribe(ignore, ignore);
        }
        String interests = InitRepository.getInterests();
        if (!TextUtils.isEmpty(interests) && UserSession.getInstance().getUserInfo() != null) {
            InitRepository.updateTags(interests).subscribe(ignore, ignore);
        }
    }
}
