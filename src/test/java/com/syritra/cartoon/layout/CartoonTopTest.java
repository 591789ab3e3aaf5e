/*
 * Checks three taps on CartoonTop, shown in a bare Activity for book 102 with no user logged in.
 * The comment tap posts the book's comment page label on EventBus. The back tap asks about adding
 * the book and then closes the screen. The add-book tap puts the book in the bookcase.
 * TestUtil.cleanUp runs after each test, so no login or disabled clicks carry over to the next
 * test.
 */
package com.syritra.cartoon.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syritra.cartoon.R;
import com.syritra.reader.TestUtil;
import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.model.LabelHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class CartoonTopTest {
    private Activity activity;
    private CartoonTop top;
    private String label;

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        top = new CartoonTop(activity);
        activity.setContentView(top);
        top.setBookId("102");
    }

    @After
    public void cleanUp() throws Exception {
        TestUtil.cleanUp();
    }

    @Subscribe
    public void onLabel(LabelHolder holder) {
        label = holder.getLabel();
    }

    @Test
    public void commentOpensTheBooksCommentPage() {
        // Registered only around the click, so the assertion after it relies on the event arriving
        // during performClick.
        EventBus.getDefault().register(this);
        try {
            top.findViewById(R.id.iv_comment).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("https://cartoon.example/app/book/comments/102?from=reader", label);
    }

    @Test
    public void backAsksToAddABookNotInTheBookcaseThenCloses() {
        top.findViewById(R.id.iv_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(activity.isFinishing());

        // Taps the negative button; idleMain then runs the work it posted before finishing is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestUtil.idleMain();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addBookPutsItInTheBookcase() throws Exception {
        StubServer server = TestUtil.startServer();
        try {
            // Registers, and so logs in, a user before the tap.
            TestUtil.register(server, "cartoonfan", "13800000801");
            top.findViewById(R.id.iv_addbook).performClick();
            // Polls isInBookCase every 10 ms until it returns true; awaitValue fails after 500
            // rounds.
            TestUtil.awaitValue(Observable.interval(10, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .map(i -> BookCaseRepository.isInBookCase("102")), in -> in);
        } finally {
            server.stop();
        }
    }
}
