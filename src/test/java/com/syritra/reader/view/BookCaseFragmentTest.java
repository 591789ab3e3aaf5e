/*
 * Launches MainActivity on its first page and checks the BookCaseFragment it holds. The tests
 * cover the list built from stored read history and bookcase entries, the sign-in icon,
 * pull-to-refresh from the server with new-chapter marks, deleting books in edit mode and opening
 * a book in the reader. Local data is written through BookCaseRepository, ReadHistoryStore and
 * ChapterStore before launch(), so the fragment finds it when created. Server state comes from
 * login() and addOnServer, which calls the StubServer over HTTP with its own cookie. Asynchronous
 * results are waited for with until(), and @After tears the activity down.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.syritra.reader.layout.BookView;
import com.syritra.stubserver.StubServer;
import com.syritra.xreader.view.ReaderActivity;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.Plus;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.readermodel.Chapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookcase tab of the main screen; logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookCaseFragmentTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BookCaseFragment fragment;

    @Before
    public void loggedOut() throws Exception {
        // The session is cleared and the static BookView.instance reset, so nothing from an
        // earlier test leaks into this one.
        UserSession.getInstance().logout();
        BookView.instance = null;
        TestUtil.enableClicks();
    }

    /** The screen leaves EventBus, so no later test's events reach it. */
    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private void launch() {
        // Page 0 of the view pager is selected before the bookcase fragment is taken from the
        // activity and the activity is settled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.viewpager.setCurrentItem(0);
        fragment = activity.bookCaseFragment;
        idle();
    }

    private void idle() {
        TestUtil.settle(activity);
    }

    private void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Tries up to 500 times, settling the activity and sleeping 5 ms between checks; it
        // settles once more before the final assert, so views reflect the last state.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(5);
        }
        idle();
        assertTrue(done.call());
    }

    private void items(int size) throws Exception {
        // bookList holds more than books: in these tests it starts with a row at position 0 and
        // ends with a Plus tile. Two books therefore give 4, one gives 3 and none gives 2.
        until(() -> fragment.bookList.size() == size);
    }

    private View item(int position) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        // Only works for positions the RecyclerView has laid out; otherwise there is no view
        // holder to read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first BookCase with the given articleid, or null, which skips the history row
     * and the Plus tile.
     */
    private BookCase shown(String id) {
        for (Object item : fragment.bookList) {
            if (item instanceof BookCase && id.equals(((BookCase) item).getArticleid())) return (BookCase) item;
        }
        return null;
    }

    private static <T> T await(Observable<T> observable) throws Exception {
        return TestUtil.awaitValue(observable, (Predicate<T>) v -> true);
    }

    private void login(String name, String mobile) throws Exception {
        server = TestUtil.startServer();
        TestUtil.register(server, name, mobile);
    }

    /** Adds books to a user's bookcase on the server, in a session of its own. */
    private static void addOnServer(String user, String... ids) throws Exception {
        URLConnection login = new URL("http://localhost:8090/api/user/login").openConnection();
        login.setDoOutput(true); // a POST form, as the app logs in
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        login.getOutputStream().write(("username=" + user + "&password=secret1").getBytes());
        // Only the name=value part before the first semicolon of Set-Cookie is sent back on each
        // add request.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        for (String id : ids) {
            HttpURLConnection add = (HttpURLConnection) new URL("http://localhost:8090/app/bookcase/add?articleid=" + id).openConnection();
            add.setRequestProperty("Cookie", cookie);
            // Reading the response code sends the request, and 200 is required for every id.
            assertEquals(200, add.getResponseCode());
        }
    }

    private static BookCase book(String id, String name) {
        BookCase bc = new BookCase();
        bc.setArticleid(id);
        bc.setArticlename(name);
        return bc;
    }

    private int icon(ImageView view) {
        // Icons are compared by the resource id their drawable came from, not by bitmap.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsHistoryRowBooksAndPlusTile() throws Exception {
        BookCaseRepository.saveBookCases(Arrays.asList(book("101", "The Lighthouse Keeper"), book("102", "River of Clocks")));
        ReadHistory history = new ReadHistory();
        history.setArticleid("103");
        history.setArticlename("A Winter Garden");
        history.setLastreadchaptername("Chapter 1 Snow");
        ReadHistoryStore.saveReadHistories(Collections.singletonList(history));
        launch();
        items(4);
        assertTrue(fragment.bookList.get(0) instanceof ReadHistory);
        assertTrue(fragment.bookList.get(3) instanceof Plus);
        assertEquals("A Winter Garden", ((TextView) item(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Chapter 1 Snow", ((TextView) item(0).findViewById(R.id.tv_chapter)).getText().toString());
        assertEquals(View.VISIBLE, fragment.cb_edit.getVisibility());
    }

    @Test
    public void signInTurnsTheIconFromNewToSigned() throws Exception {
        login("fay", "13800000012");
        launch();
        // The icon first has to show icon_sign_new; the click then must turn it into icon_sign.
        until(() -> icon(fragment.iv_sign) == R.drawable.icon_sign_new);
        fragment.iv_sign.performClick();
        until(() -> icon(fragment.iv_sign) == R.drawable.icon_sign);
    }

    @Test
    public void pullRefreshesFromServerAndMarksNewChapters() throws Exception {
        login("erin", "13800000011");
        launch();
        items(2);
        // The books are added on the server only after the first load showed 2 entries, so only
        // the pull can bring them in. Book 101 gets one stored chapter and 102 gets none.
        addOnServer("erin", "101", "102");
        Chapter stored = new Chapter();
        stored.setChapterid("1001");
        stored.setChaptername("Chapter 1 The Lamp");
        ChapterStore.saveChapters("101", Collections.singletonList(stored), "");

        View ptr = fragment.getView().findViewById(R.id.ptr_layout);
        // A drag from y=300 down to 1000 in steps of 20 px, with rising event times, then a
        // release at 1000, pulls the refresh layout.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        for (int y = 320; y <= 1000; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 500, 1000, 0));

        items(4);
        until(() -> shown("101").isHasNew());
        assertFalse("a book with no stored chapter is not marked", shown("102").isHasNew());
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        int position = fragment.bookList.indexOf(shown("101"));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_new).getVisibility());
    }

    @Test
    public void editModeDeletesTheCheckedBooks() throws Exception {
        BookCaseRepository.saveBookCases(Arrays.asList(book("101", "The Lighthouse Keeper"), book("102", "River of Clocks")));
        launch();
        items(4);
        // Edit mode drops the Plus tile, so 4 entries become 3, and each book shows a check box.
        fragment.cb_edit.performClick();
        items(3);
        assertEquals(View.VISIBLE, activity.layout_edit.getVisibility());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.cb_check).getVisibility());
        item(1).performClick();
        idle();
        assertEquals("1", activity.tv_num.getText().toString());
        // The book at position 2 is not checked, so after the delete it is expected at position 1,
        // followed by the Plus tile.
        String kept = ((BookCase) fragment.bookList.get(2)).getArticleid();
        activity.tv_delete.performClick();
        items(3);
        assertEquals(kept, ((BookCase) fragment.bookList.get(1)).getArticleid());
        assertTrue(fragment.bookList.get(2) instanceof Plus);
        assertFalse(fragment.cb_edit.isChecked());
        assertEquals(View.GONE, activity.layout_edit.getVisibility());
    }

    @Test
    public void openingACoverOpensTheReader() throws Exception {
        BookCaseRepository.saveBookCases(Collections.singletonList(book("101", "The Lighthouse Keeper")));
        launch();
        items(3);
        item(1).performClick();
        item(1).performClick(); // a second tap while the book opens
        Intent reader = null;
        // Up to 200 settles are spent waiting for the started intent, since the book opens
        // asynchronously.
        for (int i = 0; i < 200 && reader == null; i++) {
            idle();
            reader = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("101", com.syritra.reader.book.BookManager.instance.getBookId());
        // After a pause and resume, the wait ends only when no view held by the window manager is
        // a plain FrameLayout.
        controller.pause().resume();
        until(() -> ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews().stream()
                .noneMatch(v -> v.getClass() == FrameLayout.class));
    }
}
