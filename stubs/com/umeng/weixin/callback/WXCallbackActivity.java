/*
 * Stand-in for Umeng share (not served), a sign-in and share service that is not rebuilt here: it
 * lets the app run, signs nobody in and shares nothing; see README.
 */
package com.umeng.weixin.callback;

import android.app.Activity;

/** The WeChat callback screen: a plain activity. */
public class WXCallbackActivity extends Activity {
}
