/*
 * Stand-in for Umeng share (not served), a sign-in and share service that is not rebuilt here: it
 * lets the app run, signs nobody in and shares nothing; see README.
 */
package com.umeng.socialize.media;

import android.app.Activity;

/** The Weibo share callback screen: a plain activity. */
public class WBShareCallBackActivity extends Activity {
}
