/*
 * Stand-in for SwiftPass's PayPlugin (com.switfpass.pay.activity), which no registry serves. The
 * real plugin hands the order to WeChat, which answers the app's wxapi.WXPayEntryActivity. There is
 * no WeChat here, so the answer is always "not paid" (BaseResp.ERR_COMM).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.a.c_2;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayPlugin {
    /** WeChat's pay command type. */
    public static final int COMMAND_PAY_BY_WX = 5;

    /** Pays the request: answers the app's WXPayEntryActivity that nothing was paid. */
    public static void b(Activity activity, c_2 request) {
        Bundle extras = new Bundle();
        new BaseResp(COMMAND_PAY_BY_WX, BaseResp.ERR_COMM, "not paid").toBundle(extras);
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
