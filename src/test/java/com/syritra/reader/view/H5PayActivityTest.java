/*
 * Drives the payment web screen by reporting a chosen page URL through its WebViewClient's
 * onPageFinished, then calling its WFT_WECHAT method directly. When the reported page is an https
 * page of the app's host, that call starts WXPayEntryActivity. When the page is plain http, it
 * starts nothing.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.syritra.reader.R;
import com.syritra.reader.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5PayActivityTest {

    /**
     * Builds the screen and reports pageUrl as a finished page load; the two tests show that the
     * outcome of the WeChat call depends on this URL's scheme.
     */
    private H5PayActivity openOn(String pageUrl) {
        H5PayActivity activity = Robolectric.buildActivity(H5PayActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageUrl);
        return activity;
    }

    @Test
    public void loadsPayPageAndWeChatPayThroughStandInAnswersResultScreen() {
        H5PayActivity activity = openOn("https://app.bookhub.example/app/pay");
        WebView webView = activity.findViewById(R.id.webView);
        // The page loaded on start is the pay address with a source query parameter appended.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://app.bookhub.example/app/pay?source="));

        activity.WFT_WECHAT("token", "order");

        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
    }

    @Test
    public void weChatPayIsIgnoredOutsideTheAppsHttpsPages() {
        H5PayActivity activity = openOn("http://app.bookhub.example/app/pay");

        activity.WFT_WECHAT("token", "order");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
