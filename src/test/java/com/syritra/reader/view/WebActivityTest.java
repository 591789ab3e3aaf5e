/*
 * Tests the in-app web screen opened on a book detail URL. Before each test, open() logs out, sets
 * language 1 and builds WebActivity with the "url" extra. It then reaches the WebView through the
 * CongView wrapper, and cleanUp runs TestUtil.cleanUp after each test. The tests cover the URL and
 * header the page loads with, the title delivered by the chrome client and the add-to-bookcase
 * button against a StubServer. They also cover the activities started by the read and download
 * buttons, and the share button the page can reveal.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.syritra.reader.layout.CongView;
import com.syritra.stubserver.StubServer;
import com.syritra.xreader.view.DownloadActivity;
import com.syritra.xreader.view.ReaderActivity;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.util.LanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The last path segment, 102, is the book id the download test expects back as the "bookid"
     * extra.
     */
    private static final String BOOK_PAGE = "https://books.example/app/bookstore/book/detail/102";
    private WebActivity activity;
    private WebView webView;

    @Before
    public void open() throws Exception {
        TestUtil.enableClicks();
        UserSession.getInstance().logout();
        // The first test's expected "lang=scc" query and "zh-cn" header are tied to this language
        // setting.
        LanguageUtils.setLanguage(1);
        Intent intent = new Intent().putExtra("url", BOOK_PAGE);
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = ((CongView) activity.findViewById(R.id.congView)).getWebView();
    }

    @After
    public void cleanUp() throws Exception {
        TestUtil.cleanUp();
    }

    @Test
    public void loadsUrlWithLanguageAndHeaderAndShowsPageTitle() {
        // The language is applied twice: as a query parameter on the loaded URL and as an
        // Accept-Language header passed with it.
        assertEquals(BOOK_PAGE + "?lang=scc", shadowOf(webView).getLastLoadedUrl());
        assertEquals("zh-cn", shadowOf(webView).getLastAdditionalHttpHeaders().get("Accept-Language"));

        // onReceivedTitle is called on the chrome client directly because the shadowed WebView
        // loads no real page that could report a title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Clock Shop");
        assertEquals("Clock Shop", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void addToBookcaseTurnsTheButtonToAdded() throws Exception {
        // A user is registered on the StubServer before the click. The server is stopped in
        // finally so a failed wait does not leave it running.
        StubServer server = TestUtil.startServer();
        try {
            TestUtil.register(server, "webreader", "13800000802");
            View add = activity.findViewById(R.id.tv_addCase);
            assertTrue(add.isEnabled());
            add.performClick();
            // Maps a 10 ms tick to the button's enabled state, so the wait ends on the first
            // false, meaning the add has completed asynchronously.
            TestUtil.awaitValue(Observable.interval(10, TimeUnit.MILLISECONDS).map(i -> add.isEnabled()), on -> !on);
        } finally {
            server.stop();
        }
    }

    @Test
    public void readAndDownloadOpenTheirScreensForTheBook() {
        activity.findViewById(R.id.tv_read).performClick();
        assertEquals(ReaderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns, so the second call below yields
        // the download start, not the reader start.
        TestUtil.idleMain();
        activity.findViewById(R.id.tv_download).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("102", download.getStringExtra("bookid"));
    }

    @Test
    public void pageShareCallShowsTheShareButton() {
        View share = activity.findViewById(R.id.iv_share);
        assertFalse(share.isShown());

        ((CongView) activity.findViewById(R.id.congView)).SHARE("t", "d", "https://books.example/", "https://books.example/c.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(share.isShown());
    }
}
