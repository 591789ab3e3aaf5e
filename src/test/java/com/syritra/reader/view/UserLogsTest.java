/*
 * Registers a fresh user on the server in each test and opens that user's log screens: messages,
 * the pay log, the invite log with its share dialog, and the purchase log with its two tabs. These
 * screens load asynchronously, so waitFor idles the main looper and sleeps in a bounded loop until
 * a condition holds. Before each test the session is logged out and the server started, and after
 * it the server is stopped.
 */
package com.syritra.reader.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.api.service.ReaderApi;
import com.telrenex.xlib.bookcase.UserSession;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.syritra.reader.TestUtil.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user's log screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserLogsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        UserSession.getInstance().logout();
        server = TestUtil.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), then asserts the condition once more, so a
     * timeout fails the test instead of letting it go on.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            TestUtil.idleMain();
            Thread.sleep(10);
        }
        assertEquals(true, done.call());
    }

    /**
     * Returns null when the view has no child with that id, which lets a test assert that a row
     * lacks a field.
     */
    static String text(View view, int id) {
        TextView tv = view.findViewById(id);
        return tv == null ? null : tv.getText().toString();
    }

    @Test
    public void messagesPageIn() throws Exception {
        // The welcome message checked below names the user registered here.
        TestUtil.register(server, "kim", "13800000011");
        UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        RecyclerView list = activity.pageLayout.getRecyclerView();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Welcome", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("Welcome, kim.", text(list.getChildAt(0), R.id.tv_desc));
    }

    @Test
    public void payLogHeaderShowsGoldAndEmptyRow() throws Exception {
        TestUtil.register(server, "lee", "13800000012");
        UserPayLogActivity activity = Robolectric.buildActivity(UserPayLogActivity.class).setup().get();
        // Waits for the header total of a new user to read 0 with its suffix before reading the
        // list.
        waitFor(() -> "0书丛币".equals(activity.tvTotal.getText().toString()));
        RecyclerView list = activity.pageLayout.getRecyclerView();
        waitFor(() -> list.getChildCount() == 1);
        // The single row in the list carries no tv_type view.
        assertNull(text(list.getChildAt(0), R.id.tv_type));
    }

    @Test
    public void inviteLogHeaderAndInviteDialog() throws Exception {
        TestUtil.register(server, "max", "13800000013");
        UserInviteLogActivity activity = Robolectric.buildActivity(UserInviteLogActivity.class).setup().get();
        waitFor(() -> "共0条记录 获得0书券".equals(activity.tvDes.getText().toString()));
        RecyclerView list = activity.pageLayout.getRecyclerView();
        waitFor(() -> list.getChildCount() == 1);

        // Cleared so the assert reads the share made by this click and not one left by an earlier
        // test.
        ShareAction.last = null;
        // A main screen exists while the dialog is used; finally destroys it even if a click
        // throws.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            activity.findViewById(R.id.tv_invite).performClick();
            TestUtil.idleMain();
            ShadowDialog.getLatestDialog().findViewById(R.id.itemQQ).performClick();
        } finally {
            main.pause().stop().destroy();
        }
        assertEquals(SHARE_MEDIA.QQ, ShareAction.last.getPlatform());
        // The shared link ends with the invite download path for this user's uid.
        assertTrue(ShareAction.last.getMedia().toUrl().endsWith("/invite/download?uid=" + UserSession.getInstance().getUserInfo().getUid()));

        // Settles before opening the dialog again; the copy-link item puts the full invite URL on
        // the clipboard.
        TestUtil.idleMain();
        activity.findViewById(R.id.tv_invite).performClick();
        TestUtil.idleMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.itemLink).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String uid = UserSession.getInstance().getUserInfo().getUid();
        assertEquals("http://mobile.bookly.example/invite/download?uid=" + uid, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void purchaseLogTabsAndRowOpensBookPage() throws Exception {
        TestUtil.register(server, "ned", "13800000014");
        // Credits 100 gold and buys chapter 1003 before opening the screen, so the recent tab
        // shows one purchase with price 30.
        server.creditGold("ned", 100);
        awaitValue(ReaderApi.purchaseChapter("1003"), ok -> true);
        UserPurchaseLogActivity activity = Robolectric.buildActivity(UserPurchaseLogActivity.class).setup().get();
        RecyclerView recent = null, old = null;
        // Each fragment's "type" argument tells the tabs apart: "old" marks the old tab, and any
        // other value is taken as the recent one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            RecyclerView list = ((UserPurchaseLogFragment) f).pageLayout.getRecyclerView();
            if ("old".equals(f.getArguments().getString("type"))) old = list; else recent = list;
        }
        // Copied into locals that are never reassigned, so the lambda passed to waitFor can read
        // them.
        RecyclerView recentList = recent, oldList = old;
        waitFor(() -> recentList.getChildCount() == 1 && oldList.getChildCount() == 1);
        assertEquals("The Lighthouse Keeper", text(recentList.getChildAt(0), R.id.tv_book));
        assertEquals("30", text(recentList.getChildAt(0), R.id.tv_price));
        assertNotNull(oldList.getChildAt(0).findViewById(R.id.tv_shop));

        // Tapping the recent row opens WebActivity with book id 101 and that book's detail page
        // URL.
        recentList.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("bookid"));
        assertEquals("https://books.example/app/bookstore/book/detail/101", intent.getStringExtra("url"));
    }
}
