/*
 * Receives Weibo share callbacks; all behavior comes from the SDK base class.
 */
package com.syritra.reader.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {



	
}
