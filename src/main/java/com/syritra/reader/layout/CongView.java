/*
 * Wraps a WebView in a pull-to-refresh frame with a loading animation and two retry panels, and
 * exposes a JavaScript bridge named SC that lets the loaded page reload, share, log in, pay, open
 * books and pages, or close the screen. setUrl adds a language query parameter and an
 * Accept-Language header before loading. The WebViewClient switches between the loading, error and
 * content views, using errorOccurred to carry a failure from showError to onPageFinished.
 * Pull-down is refused while stopPullDown is true: the page's TOUCH call sets it, and a
 * TouchUpEvent from EventBus, subscribed only while the view is attached, clears it.
 */
package com.syritra.reader.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.syritra.reader.book.BookManager;
import com.syritra.reader.view.H5PayActivity;
import com.syritra.reader.view.WebActivity;
import com.syritra.reader.view.WxLoginActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.model.TouchUpEvent;
import com.telrenex.xlib.layout.LayoutEmpty;
import com.telrenex.xlib.util.LanguageUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CongView extends LinearLayout {
    /**
     * These child views are looked up once in initViews, which every constructor calls, so they
     * are set before any other method runs.
     */
    WebView webView;
    TextView descView;
    LayoutEmpty emptyLayout;
    LayoutEmpty noNetLayout;
    PtrClassicFrameLayout ptrLayout;
    RelativeLayout loadingLayout;
    /**
     * Set through setWebTouchListener and notified only from the TOUCH bridge call.
     */
    WebTouchListener touchListener;
    /**
     * Holds the address after setUrl has added the language parameter; openLink compares link
     * hosts against this value's host.
     */
    private String url;
    /**
     * Reset in onPageStarted and set by showError; onPageFinished shows the page only while it is
     * false, so a failed load keeps its error panel.
     */
    private boolean errorOccurred = false;
    private ShareContent shareContent;
    private WebListener webListener;
    /**
     * While true, checkCanDoRefresh refuses pull-to-refresh; it is set by the setter or TOUCH and
     * cleared by onMessageEvent.
     */
    private boolean stopPullDown;

    public CongView(Context context) {
        super(context);
        initViews();
    }

    public CongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setStopPullDown(boolean stopPullDown) {
        this.stopPullDown = stopPullDown;
    }

    public void setUrl(String url) {
        if (TextUtils.isEmpty(url) || url.equals(this.url)) return;
        this.url = url;
        String lanStr;
        int lan = LanguageUtils.getLanguage();
        // 1: 简体中文
        if (lan == 1) {
            lanStr = "lang=scc";
        } else {
            lanStr = "lang=tcc";
        }
        if (url.contains("?")) {
            this.url = url.concat("&").concat(lanStr);
        } else {
            this.url = url.concat("?").concat(lanStr);
        }
        // The header follows the same rule as the query parameter: "zh-cn" for language 1 and
        // "zh-TW" otherwise. It is passed in the loadUrl call, so it goes with this request.
        String lanDes = LanguageUtils.getLanguage() == 1 ? "zh-cn" : "zh-TW";
        Map<String, String> extraH = new HashMap<String, String>();
        extraH.put("Accept-Language", lanDes);
        webView.loadUrl(this.url, extraH);
    }

    void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates R.layout.webview into this view, which must contain every id looked up below,
        // or the casts and later calls fail.
        inflater.inflate(R.layout.webview, this);
        //-- init subviews
        webView = (WebView) findViewById(R.id.webView);
        descView = (TextView) findViewById(R.id.tv_desc);

        emptyLayout = (LayoutEmpty) findViewById(R.id.layoutEmpty);
        noNetLayout = (LayoutEmpty) findViewById(R.id.layoutNoNet);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_webview_loading);
        SimpleDraweeView dree_loading = (SimpleDraweeView) findViewById(R.id.dree_loading);
        Uri uri = Uri.parse("res://xx/" + R.drawable.loading_gif);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(uri)
                .build();
        dree_loading.setController(controller);

        // Both retry panels share this handler. It reloads when a connection exists and otherwise
        // only shows a toast asking the user to check the network.
        LayoutEmpty.OnButtonClickListener clickListener = new LayoutEmpty.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (NetworkUtils.isConnected()) {
                    webView.reload();
                } else {
                    ToastUtils.showLongToast("请检查网络连接");
                }
            }
        };

        emptyLayout.setOnBtnClickListener(clickListener);
        noNetLayout.setOnBtnClickListener(clickListener);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Settings and both clients are installed here, after the children have been found.
        initWebSettings();

        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 1000 ms after the pull. The refresh header is closed later, by
                // refreshComplete in onReceivedTitle or in a successful onPageFinished.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when it is not blocked, the page is scrolled to its top, and
                // the library's default check also allows it.
                return !stopPullDown && webView.getScrollY() == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }


    public WebView getWebView() {
        return webView;
    }


    private void initWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(true);

        // From LOLLIPOP on, a secure page may not load insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Every received title ends the refresh animation. The title goes to webListener only if
        // it is non-null, does not start with "http" (so a bare address is not shown as a title),
        // and does not contain the fixed word checked here.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ptrLayout.refreshComplete();
                if (webListener != null) {
                    if (title != null && !title.startsWith("http") && !title.contains("bookly")) {
                        webListener.onTitleReceived(title);
                    }
                }

            }
        };
        webView.setWebChromeClient(wvcc);
        // Page script reaches this view as the object SC, and only the methods marked
        // @JavascriptInterface below can be called from it.
        webView.addJavascriptInterface(this, "SC");
        // Network images stay blocked until a page finishes without error, when onPageFinished
        // unblocks them.
        webView.getSettings().setBlockNetworkImage(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String urlString) {
                // On success this hides the loading and error panels, shows the page, ends the
                // refresh, unblocks network images and turns on automatic image loading if it was
                // off. After an error it leaves showError's panel in place.
                if (!errorOccurred) {
                    MobclickAgent.onEvent(getContext(), "web_ok");
                    loadingLayout.setVisibility(GONE);
                    emptyLayout.setVisibility(GONE);
                    noNetLayout.setVisibility(GONE);
                    webView.setVisibility(View.VISIBLE);
                    ptrLayout.refreshComplete();
                    webView.getSettings().setBlockNetworkImage(false);
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
                super.onPageFinished(view, urlString);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears the flag before each load so that an earlier failure does not keep a new
                // page hidden.
                errorOccurred = false;
            }

            @TargetApi(21)
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                // Client certificate requests are always cancelled.
                request.cancel();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback shows the error only below LOLLIPOP; from LOLLIPOP on it
                // does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    showError();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main page shows the error panel; failed images, scripts or
                // subframes are ignored.
                if (request.isForMainFrame()) {
                    showError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes through openLink, and returning true stops the WebView
                // from loading the address itself.
                openLink(view, url);
                return true;
            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                openLink(view, request.getUrl().toString());
                return true;
            }
        });

    }

    /**
     * Loads a link to the app's server or to the host of the page set through setUrl in this web
     * view, whose script reaches the bridge SC; any other link goes to the system (the browser).
     */
    private void openLink(WebView view, String link) {
        String host = Uri.parse(link).getHost();
        if (host != null && (host.equalsIgnoreCase(Uri.parse(getContext().getString(R.string.api_base_url)).getHost())
                || url != null && host.equalsIgnoreCase(Uri.parse(url).getHost()))) {
            view.loadUrl(link);
            return;
        }
        try {
            // Other links go to ACTION_VIEW. If no app handles the link, the exception is caught
            // and the link is dropped without any message.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
        }
    }

    private void showError() {
        // Setting the flag first stops the onPageFinished that follows from showing the failed
        // page.
        errorOccurred = true;
        loadingLayout.setVisibility(GONE);
        // The panel depends on connectivity at the moment of failure: when connected, the generic
        // empty panel is shown and "web_err" is logged; when offline, the no-network panel is
        // shown. Both panels retry through the same handler.
        if (NetworkUtils.isConnected()) {
            MobclickAgent.onEvent(getContext(), "web_err");
            emptyLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }
        // INVISIBLE hides the page but keeps its space in the layout.
        webView.setVisibility(INVISIBLE);
    }

    @JavascriptInterface
    public void READY() {
    }

    @JavascriptInterface
    public void RELOAD() {
        // Bridge methods run on a WebView background thread, not the UI thread, so the reload is
        // posted to the view and runs 100 ms later.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        }, 100);
    }

    @JavascriptInterface
    public void SHARE(String title, String desc, String url, String image) {
        // Until the page first calls SHARE, getShareContent returns null. The listener is notified
        // on the bridge thread.
        this.shareContent = new ShareContent(title, desc, url, image);
        if (webListener != null) {
            webListener.onShareReady();
        }
    }

    @JavascriptInterface
    public void LOGIN() {
        // Starts WxLoginActivity with no extras.
        Intent intent = new Intent();
        intent.setClass(getContext(), WxLoginActivity.class);
        getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void OPEN_BOOK(String url, String bookId) {
        // WebActivity receives the book id under "bookid" and the page address under "url".
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("url", url);
        getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void OPEN_CHAPTER(String bid, int cid) {
        //1.更新阅读记录
        ReadHistoryStore.saveReadProgress(bid, null, cid);
        //2.打开阅读界面
        BookManager.instance.openBook(getContext(), bid);
    }

    @JavascriptInterface
    public void OPEN_PAGE(String url) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivity.class);
        intent.putExtra("url", url);
        getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void TOUCH() {
        // Pull-to-refresh stays off from this call until a TouchUpEvent clears the flag. The
        // listener always receives true, on the bridge thread.
        stopPullDown = true;
        if (touchListener != null) {
            touchListener.onTouch(true);
        }
    }

    /**
     * Needs an Activity as the view's context, or the cast throws ClassCastException.
     */
    @JavascriptInterface
    public void CLOSE_PAGE() {
        ((Activity) getContext()).finish();
    }


    @JavascriptInterface
    public void ADD_BOOK_CASE(String cid) {
        // Only a successful result is handled: the page reloads when the API reports true and is
        // left as it is on false.
        BookcaseApi.addToBookcase(cid).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean added) throws Exception {
                if (added) webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void PAY() {
        // Starts H5PayActivity with no extras.
        Intent intent = new Intent();
        intent.setClass(getContext(), H5PayActivity.class);
        getContext().startActivity(intent);
    }


    /**
     * Runs on the main thread when a TouchUpEvent is posted, for example by HorizontalViewPage on
     * a finger lift, and allows pull-to-refresh again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TouchUpEvent event) {
        stopPullDown = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Registers when attached and unregisters when detached. Any exception from EventBus,
            // such as registering an object twice, is ignored.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {

        }

    }

    public void setWebTouchListener(WebTouchListener l) {
        this.touchListener = l;
    }

    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    public interface WebTouchListener {
        /**
         * down is always true when called from TOUCH.
         */
        public void onTouch(boolean down);
    }

    /**
     * 网页通过 SHARE 传入的分享内容
     */
    public class ShareContent {
        /**
         * link holds the url argument of SHARE; as an inner class, each instance also keeps a
         * reference to its CongView.
         */
        String title;
        String desc;
        String link;
        String imageUrl;

        public ShareContent(String title, String desc, String link, String imageUrl) {
            this.title = title;
            this.desc = desc;
            this.link = link;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }


        public String getLink() {
            return link;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public interface WebListener {
        /**
         * onTitleReceived gets only titles that pass the filter in the chrome client. onShareReady
         * is called on the bridge thread after SHARE has stored the content.
         */
        void onTitleReceived(String title);

        void onShareReady();
    }


}
