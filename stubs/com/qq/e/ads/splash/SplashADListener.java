/*
 * Stand-in for Tencent GDT's SplashADListener (com.qq.e.ads.splash), which no registry serves: the
 * five callbacks the app implements.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
