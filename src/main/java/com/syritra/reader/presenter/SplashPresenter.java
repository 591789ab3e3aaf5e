package com.syritra.reader.presenter;

import com.syritra.reader.App;
import com.syritra.reader.contract.SplashContract;
import com.syritra.reader.support.AdTimer;
import com.syritra.reader.ui.IStartView;
import com.telrenex.xlib.util.PrefKeys;

/**
 * The first start of a version shows the welcome pages; later starts show the ad when it is due,
 * else go straight to the main screen.
 */
public class SplashPresenter implements SplashContract {
    private final IStartView view;

    public SplashPresenter(IStartView view) {
        this.view = view;
    }

    @Override
    public void start(int versionCode) {
        if (App.prefs.getInt(PrefKeys.Keys.SHOW_WELCOME_VERSION) < versionCode) {
            App.prefs.putInt(PrefKeys.Keys.SHOW_WELCOME_VERSION, versionCode);
            view.showWelcomePages();
        } else if (AdTimer.isAdDue()) {
            view.showSplashAd();
        } else {
            view.goToMain();
        }
    }
}
