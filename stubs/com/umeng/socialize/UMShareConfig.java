/*
 * Stand-in for Umeng share (not served), a sign-in and share service that is not rebuilt here: it
 * lets the app run, signs nobody in and shares nothing; see README.
 */
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
