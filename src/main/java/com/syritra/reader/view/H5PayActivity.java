/*
 * Hosts a recharge web page in a WebView and bridges it to native payment flows. onCreate
 * configures the WebView, loads the pay page with the channel and version code as query
 * parameters, and exposes this activity to page scripts under the name "SC". H5PayWebViewClient
 * intercepts navigations. It records an order id from gateway URLs, hands weixin pay links to
 * another app, lets the Alipay PayTask take over URLs it recognises, and otherwise loads the URL
 * with a Referer header. The page start, finish and error callbacks share currentPageUrl and
 * loadFailed to choose between showing the page and showing one of two error layouts.
 */
package com.syritra.reader.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.layout.LayoutEmpty;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;

import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.layoutEmpty)
    LayoutEmpty layoutEmpty;
    @BindView(R.id.layoutNoNet)
    LayoutEmpty layoutNoNet;


    /**
     * Holds the last order id found in a gateway URL, and is used to build the result page path.
     * It stays empty until such a URL is seen.
     */
    private String orderId = "";
    /**
     * Reset on each page start and set by any load error, so onPageFinished does not hide the
     * error layouts after a failed load.
     */
    private boolean loadFailed = false;
    /**
     * Volatile because JavaScript interface methods run on a WebView background thread, while the
     * client callbacks write this field on the UI thread.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);

        String url = "https://app.bookhub.example/app/pay?source=" + App.getChannel() + "&build=" + AppUtils.getAppVersionCode(this);
        WebSettings settings = webView.getSettings();
        // Script-opened and multiple windows are enabled, file access is off, and the user agent
        // is replaced by a fixed mobile browser string.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1");

        // Mixed content mode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some insecure subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new H5PayWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // Titles that start with http, or that contain the host name, are skipped, so the
                // header does not show a raw address.
                if (title != null && !title.startsWith("http") && !title.contains("bookhub"))
                    tvTitle.setText(title);
            }
        });

        webView.loadUrl(url);


        webView.addJavascriptInterface(this, "SC");

        // Both error layouts share one retry listener. It reloads when the network is connected,
        // and otherwise only shows a long toast.
        LayoutEmpty.OnButtonClickListener listener = new LayoutEmpty.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (NetworkUtils.isConnected()) {
                    webView.reload();
                } else {
                    ToastUtils.showLongToast("请检查网络连接");
                }
            }
        };
        layoutEmpty.setOnBtnClickListener(listener);
        layoutNoNet.setOnBtnClickListener(listener);
    }

    /**
     * Back leaves the screen directly instead of stepping back through the WebView history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @JavascriptInterface
    public void CLOSE_PAGE() {
        finish();
    }

    @JavascriptInterface
    public void WFT_WECHAT(String tokenID, String orderID) {
        // Payment calls are ignored unless the page last reported by the client is HTTPS on the
        // app host. For example, the same host over plain http fails the scheme check.
        if (!isAppPage(currentPageUrl)) {
            return;
        }
        Log.i("XXX", "tokenID received");

        com.switfpass.pay.a.c_2 request = new com.switfpass.pay.a.c_2();
        request.i(tokenID);
        request.d(MainApplication.j);
        request.n("YOUR_WECHAT_APP_ID");
        PayPlugin.b(H5PayActivity.this, request);
        Log.i("XXX", "WFT_COVER");
    }

    /**
     * A null URL gives false. Scheme and host are compared without regard to case, but the host
     * must match exactly, so a subdomain of the app host fails.
     */
    private static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "app.bookhub.example".equalsIgnoreCase(uri.getHost());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public String getPageName() {
        return "充值";
    }

    /**
     * The empty layout is chosen when the network is up and the no-network layout when it is down.
     * The WebView becomes INVISIBLE, so it keeps its layout space.
     */
    private void showLoadError() {
        loadFailed = true;
        if (NetworkUtils.isConnected()) {
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutNoNet.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            layoutNoNet.setVisibility(View.VISIBLE);
        }
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes the text after the first "?" (the whole URL if there is none, since -1 + 1 = 0),
     * splits it on "&", and returns the first pair containing keyName with "keyName=" removed. It
     * returns an empty string when no pair matches. For example, "a?x=1&out_trade_no=42" with
     * out_trade_no gives "42". Matching is by substring, so the first pair containing the key
     * anywhere wins.
     */
    public static String extractQueryParam(String url, String keyName) {
        String paramLine = url.substring(url.indexOf("?") + 1);
        String[] params = paramLine.split("&");
        String retVal = "";
        for (String param : params) {
            if (param.contains(keyName)) {
                retVal = param.replace(keyName + "=", "");
                break;
            }
        }
        return retVal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any throwable from destroy is swallowed. The field is then nulled, so this block runs at
        // most once.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ignored) {

            }
            webView = null;
        }
    }

    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL by
     * itself. Each branch here either starts an intent or calls loadUrl explicitly.
     */
    private class H5PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("XXX", url);
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // The Referer is the URL of the page being left, read before any new load starts.
            extraHeaders.put("Referer", webView.getUrl());
            // The order id is captured before the branching below, so the result page path can use
            // it.
            if (url.startsWith("http://www.zhifuka.net"))
                orderId = extractQueryParam(url, "sdcustomno");
            if (url.startsWith("https://mapi.alipay.com/gateway.do"))
                orderId = extractQueryParam(url, "out_trade_no");
            // Weixin pay links are opened with ACTION_VIEW in whichever app handles the scheme. If
            // no app does, the exception is logged and nothing is loaded.
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("XXX", "stop");
                }
            } else {
                // A non-empty result marks a URL the Alipay SDK recognises. payInterceptorWithUrl
                // then runs on a separate thread while the WebView goes straight to the result
                // page for orderId. For example, an earlier out_trade_no=42 gives a path ending in
                // /42.
                final com.alipay.sdk.app.PayTask payTask = new com.alipay.sdk.app.PayTask(H5PayActivity.this);
                final String result = payTask.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(result)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //这里拿到支付的结果
                            // The served SDK runs the H5 pay of the page URL through payInterceptorWithUrl.
                            payTask.payInterceptorWithUrl(url, true, new com.alipay.sdk.app.H5PayCallback() {
                                @Override
                                public void onPayResult(com.alipay.sdk.util.H5PayResultModel model) {
                                    final String resultUrl = model.getReturnUrl();
                                    if (!TextUtils.isEmpty(resultUrl)) {
                                    }
                                }
                            });
                        }
                    }).start();
                    view.loadUrl("https://app.bookhub.example/app/pay/result/" + orderId);
                } else {
                    view.loadUrl(url, extraHeaders);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The error layouts are hidden and the WebView shown only if no error occurred since
            // the matching onPageStarted.
            currentPageUrl = url;
            if (!loadFailed) {
                layoutEmpty.setVisibility(View.GONE);
                layoutNoNet.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load starts with loadFailed cleared, and its URL becomes the one the
            // JavaScript bridge checks.
            currentPageUrl = url;
            loadFailed = false;
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Client certificate requests are declined. The callback exists only from API 21,
            // hence the annotation.
            request.cancel();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        /**
         * Both the older and the newer onReceivedError overloads show an error layout. The newer
         * one also fires for failed subresources.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            showLoadError();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showLoadError();
        }
    }
}
