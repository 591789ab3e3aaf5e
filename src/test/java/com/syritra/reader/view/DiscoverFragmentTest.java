/*
 * Hosts the discover fragment in a bare FragmentActivity, clicks its entries and reads the Intent
 * each click starts. Entries that need no account open a screen or pass a page address in the
 * "url" extra. The sign-in and task entries start nothing and show a toast while logged out, and
 * open their screens once a UserInfo is set on the UserSession singleton. Each test starts logged
 * out, and the after-method clears shared state with TestUtil.cleanUp.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.bookcase.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestUtil.enableClicks();
        UserSession.getInstance().logout();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found by id as soon
        // as setUp returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DiscoverFragment()).commitNow();
    }

    @After
    public void logout() throws Exception {
        TestUtil.cleanUp();
    }

    /**
     * Clicks the view with the given id, runs posted main-looper work, and returns the next Intent
     * the activity started, or null if nothing was started. Each call takes that Intent off the
     * shadow's queue, so consecutive clicks each see only their own Intent.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        TestUtil.idleMain();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensHotArticlesTopicAndFreeBooks() {
        assertEquals(HotActivity.class.getName(), click(R.id.layout_hot).getComponent().getClassName());
        assertEquals("https://app.bookhub.example/app/bookstore/topic", click(R.id.layout_topic).getStringExtra("url"));
        assertEquals("https://app.bookhub.example/app/bookstore/books/free", click(R.id.layout_free).getStringExtra("url"));
    }

    @Test
    public void signInAndTasksAskForALogin() {
        // While logged out, both entries start no activity; the toast checked below is the latest
        // one shown.
        assertNull(click(R.id.layout_sign));
        assertNull(click(R.id.layout_task));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The asserts below expect a UserInfo holding only an avatar to be enough to let both
        // entries through.
        UserInfo user = new UserInfo();
        user.setAvatar("https://a.example/avatar.png");
        UserSession.getInstance().setUserInfo(user);
        assertEquals(UserSignActivity.class.getName(), click(R.id.layout_sign).getComponent().getClassName());
        assertEquals("https://app.bookhub.example/app/task", click(R.id.layout_task).getStringExtra("url"));
    }
}
