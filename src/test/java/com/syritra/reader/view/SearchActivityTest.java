/*
 * Opens the search screen with the server running and a search history holding "old" and then
 * "newer". It checks the hot-word list, the history shown newest first, a search, and clearing the
 * history. Each test builds a fresh screen and history, and the after-method stops the server and
 * calls TestUtil.cleanUp.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.syritra.reader.layout.CongView;
import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.bookcase.SearchHistoryCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StubServer server;
    private SearchActivity activity;

    @Before
    public void open() throws Exception {
        TestUtil.enableClicks();
        server = TestUtil.startServer();
        // Cleared first so the history holds exactly the two words added here, in this order.
        SearchHistoryCache.clear();
        SearchHistoryCache.add("old");
        SearchHistoryCache.add("newer");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        TestUtil.cleanUp();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsHotWordsAndTheHistoryNewestFirst() throws Exception {
        RecyclerView hot = list(R.id.recyclerView);
        // Waits, polling every 10 ms, until the hot-word adapter has at least one item.
        TestUtil.awaitValue(Observable.interval(10, TimeUnit.MILLISECONDS).map(i -> hot.getAdapter().getItemCount()), n -> n > 0);

        RecyclerView history = list(R.id.recyclerView_history);
        // Laying out the history list creates its rows. The row at index 0 must show "newer", the
        // word added last.
        history.measure(0, 0);
        history.layout(0, 0, 480, 800);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("newer", ((TextView) history.getChildAt(0).findViewById(R.id.tv_keyword)).getText().toString());
    }

    @Test
    public void searchRecordsTheKeyAndLoadsTheResultsPage() {
        ((EditText) activity.findViewById(R.id.et_search)).setText("clock shop");
        // Clicking the search icon with "clock shop" typed both records the keyword and shows the
        // results view.
        activity.findViewById(R.id.iv_search).performClick();

        // read() puts the new keyword at index 2, after the two seeded words, so its order is
        // insertion order while the screen shows the reverse.
        assertEquals("clock shop", SearchHistoryCache.read().toArray()[2]);
        CongView results = activity.findViewById(R.id.congView);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_key).getVisibility());
        // The space in the keyword appears as %20 in the results URL.
        assertTrue(shadowOf(results.getWebView()).getLastLoadedUrl()
                .startsWith("https://reader.example/app/bookstore/search?keyword=clock%20shop"));
    }

    @Test
    public void clearEmptiesTheHistory() {
        activity.findViewById(R.id.tv_clear).performClick();

        // After clearing, read() returns null rather than an empty collection, and the history
        // adapter has no items.
        assertNull(SearchHistoryCache.read());
        assertEquals(0, list(R.id.recyclerView_history).getAdapter().getItemCount());
    }
}
