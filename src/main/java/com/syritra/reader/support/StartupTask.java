package com.syritra.reader.support;

import android.text.TextUtils;

import com.syritra.reader.App;
import com.telrenex.xlib.api.service.InitRepository;
import com.telrenex.xlib.bookcase.UserSession;

import io.reactivex.internal.functions.Functions;

/**
 * Start-up sync run by the main screen: sends the push device token, and the interests picked
 * before login once the user is logged in.
 */
public class StartupTask implements Runnable {
    @Override
    public void run() {
        String token = App.prefs.getString("deviceToken");
        if (!TextUtils.isEmpty(token)) {
            InitRepository.pushDeviceToken(token).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }
        String interests = InitRepository.getInterests();
        if (!TextUtils.isEmpty(interests) && UserSession.getInstance().getUserInfo() != null) {
            InitRepository.updateTags(interests).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }
    }
}
