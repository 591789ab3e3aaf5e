/*
 * Robolectric tests for the push-message inbox screen. The first test feeds a notification message
 * through the push agent's message handler and checks that the "show_new_message" flag in
 * App.prefs is set, and that opening UserPushMessageActivity clears it. It then checks that the
 * inbox lists that one message with its title and text. Clicking the row must start WebActivity
 * with the message's "url" extra. The second test opens the inbox with no message and expects a
 * single placeholder row.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syritra.reader.App;
import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.syritra.reader.TestUtil.idleMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserPushMessageActivityTest {

    /**
     * Casts the found view to TextView without a null check, so an id missing from the row fails
     * with NullPointerException on getText.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pushLandsInInboxAndClickOpensLink() {
        UMessage msg = new UMessage();
        msg.title = "New chapter";
        msg.text = "Chapter 9 is out";
        msg.extra = Collections.singletonMap("url", "http://localhost:8090/book/9");
        // Calling dealWithNotificationMessage directly goes through the handler a delivered push
        // would reach, with no network involved.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .dealWithNotificationMessage(RuntimeEnvironment.getApplication(), msg);
        // Runs posted main-thread work so the handler's effects are in place before the flag is
        // asserted and before the inbox is built.
        idleMain();
        assertTrue(App.prefs.getBoolean("show_new_message"));

        UserPushMessageActivity activity = Robolectric.buildActivity(UserPushMessageActivity.class).setup().get();
        // Checked right after setup(), so building and showing the inbox is what clears the flag.
        assertFalse(App.prefs.getBoolean("show_new_message"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // A child exists only because setup() ran a layout pass; child 0 is adapter position 0,
        // the one message.
        View row = list.getChildAt(0);
        assertEquals("New chapter", text(row, R.id.tv_title));
        assertEquals("Chapter 9 is out", text(row, R.id.tv_desc));

        // The started WebActivity is read from MainActivity's shadow, not the inbox's, so
        // MainActivity is built before the click. The finally block tears it down even if the
        // click throws; its recorded starts stay readable afterwards.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            row.performClick();
            TestUtil.idleMain();
        } finally {
            main.pause().stop().destroy();
        }
        Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8090/book/9", intent.getStringExtra("url"));
    }

    @Test
    public void emptyInboxShowsTheEmptyRow() {
        UserPushMessageActivity activity = Robolectric.buildActivity(UserPushMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An empty inbox still reports one item. The null tv_title shows that this item is the
        // placeholder row, not a message row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(null, list.getChildAt(0).findViewById(R.id.tv_title));
    }
}
