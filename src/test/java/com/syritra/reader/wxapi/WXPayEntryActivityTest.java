/*
 * Checks the payment callback screen's toasts. answer() writes a pay response with the given error
 * code into intent extras through the SDK's toBundle and launches WXPayEntryActivity with them. A
 * common error code must give the failure toast and a finishing activity. ERR_OK must give the
 * success toast.
 */
package com.syritra.reader.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.activity.PayPlugin;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private Activity answer(int errCode) {
        Bundle extras = new Bundle();
        // The command type is PayPlugin's pay command, and the null third argument leaves the
        // response's text field unset.
        new BaseResp(PayPlugin.COMMAND_PAY_BY_WX, errCode, null).toBundle(extras);
        return Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void unpaidAnswerShowsFailureAndCloses() {
        Activity activity = answer(BaseResp.ERR_COMM);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidAnswerShowsSuccess() {
        answer(BaseResp.ERR_OK);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
