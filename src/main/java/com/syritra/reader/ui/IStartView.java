/*
 * Start screen callbacks: open main, or show a splash ad or welcome pages.
 */
package com.syritra.reader.ui;

public interface IStartView {
    void goToMain();

    void showSplashAd();

    void showWelcomePages();
}
