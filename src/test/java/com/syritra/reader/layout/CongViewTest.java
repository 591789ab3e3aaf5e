/*
 * Calls the methods a CongView offers to page script, under Robolectric, and checks what each call
 * leads to. It checks which activity gets started and with which extras, which links the
 * WebViewClient loads itself and which it hands on as an ACTION_VIEW intent, what is written to
 * ReadHistoryStore and BookCaseRepository, and that the host finishes. Each test gets a fresh
 * plain Activity whose content view is the CongView, so started intents are taken from that
 * activity's shadow queue in the order the bridge methods ran.
 */
package com.syritra.reader.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syritra.reader.TestUtil;
import com.syritra.reader.view.H5PayActivity;
import com.syritra.reader.view.WebActivity;
import com.syritra.reader.view.WxLoginActivity;
import com.syritra.xreader.view.ReaderActivity;
import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ReadHistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/** The page script's bridge "SC". */
@RunWith(RobolectricTestRunner.class)
public class CongViewTest {
    private Activity activity;
    private CongView congView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        congView = new CongView(activity);
        activity.setContentView(congView);
    }

    /**
     * Takes the next intent off the host's shadow queue, so calls in one test must come in the
     * order the bridge methods started screens; an unexpected class fails the assert, and no
     * started intent at all gives a null intent.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openBookAndOpenPageShowTheirPage() {
        congView.OPEN_BOOK("https://books.example/app/bookstore/book/detail/102", "102");
        Intent book = started(WebActivity.class);
        assertEquals("102", book.getStringExtra("bookid"));
        assertEquals("https://books.example/app/bookstore/book/detail/102", book.getStringExtra("url"));

        congView.OPEN_PAGE("https://books.example/app/books");
        assertEquals("https://books.example/app/books", started(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowserNotInTheBridgedPage() {
        // The mixed content mode is read after setUrl, once the WebView has been set up for a
        // page.
        congView.setUrl("https://books.example/app/books");
        WebView webView = congView.getWebView();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The first URL has the same host as the page and is expected to load in the WebView; the
        // second has another host and is expected to leave as an ACTION_VIEW intent, so
        // getLastLoadedUrl still reports the first.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://books.example/app/book/102");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page");
        assertEquals("https://books.example/app/book/102", shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
    }

    @Test
    public void openChapterRecordsTheChapterAndOpensTheReader() {
        // Chapter index 2 is expected to be stored as book 103's last chapter before
        // ReaderActivity is started.
        congView.OPEN_CHAPTER("103", 2);
        assertEquals(2, ReadHistoryStore.getLastChapterIndex("103"));
        started(ReaderActivity.class);
    }

    @Test
    public void addBookCaseAddsTheBookForTheUser() throws Exception {
        // ADD_BOOK_CASE finishes asynchronously with a logged-in user, so a server and a
        // registered user come first; isInBookCase is then polled every 10 ms until
        // TestUtil.awaitValue sees true. The finally block stops the server and cleans up even
        // when the wait fails.
        StubServer server = TestUtil.startServer();
        try {
            TestUtil.register(server, "pagereader", "13800000803");
            congView.ADD_BOOK_CASE("102");
            TestUtil.awaitValue(Observable.interval(10, TimeUnit.MILLISECONDS).map(i -> BookCaseRepository.isInBookCase("102")), in -> in);
        } finally {
            server.stop();
            TestUtil.cleanUp();
        }
    }

    @Test
    public void loginPayAndClosePage() {
        // Each call is followed at once by its started() check, so every intent is matched before
        // the next call queues another.
        congView.LOGIN();
        started(WxLoginActivity.class);
        congView.PAY();
        started(H5PayActivity.class);
        congView.CLOSE_PAGE();
        assertTrue(activity.isFinishing());
    }
}
