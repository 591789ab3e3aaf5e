/*
 * Fetches the Init config for App's channel and compares its android_version with the running
 * version code on the main thread. Only a strictly greater value shows the update dialog; a
 * missing value or an error shows nothing.
 */
package com.syritra.reader.presenter;

import com.syritra.reader.App;
import com.syritra.reader.contract.InitContract;
import com.syritra.reader.iview.InitView;
import com.telrenex.xlib.api.model.Init;
import com.telrenex.xlib.api.service.InitRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Asks the server's app config (stored by InitRepository) and offers the update when the server
 * has a newer version than the running one.
 */
public class InitPresenter implements InitContract {
    private final InitView view;

    public InitPresenter(InitView view) {
        this.view = view;
    }

    @Override
    public void checkVersion(final int versionCode) {
        InitRepository.fetchInit(App.getChannel())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Init>() {
                    @Override
                    public void accept(Init init) {
                        // android_version is parsed as a decimal number. Example: "42" against 41
                        // shows the dialog, "41" does not. A non-numeric value throws
                        // NumberFormatException, which RxJava hands to the empty error consumer.
                        if (init.getAndroid_version() != null && Integer.parseInt(init.getAndroid_version()) > versionCode) {
                            view.showUpdateDialog(init);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                    }
                });
    }
}
