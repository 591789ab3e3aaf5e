/*
 * Receives WeChat callbacks; all behavior comes from the SDK's callback activity.
 */
package com.syritra.reader.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
