/*
 * Presenter side of the splash decision, given the running code.
 */
package com.syritra.reader.contract;

public interface SplashContract {
    void start(int versionCode);
}
