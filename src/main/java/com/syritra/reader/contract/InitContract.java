/*
 * Presenter side of the version check, given the running code.
 */
package com.syritra.reader.contract;

public interface InitContract {
    void checkVersion(int versionCode);
}
