/*
 * Saves two read histories, opens the history screen and waits until its list shows both. It then
 * saves reading progress for one of the books and checks that the list still has two rows. read
 * builds a ReadHistory with an id, a name and a fixed last-chapter name.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.bookcase.ReadHistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActivityTest {

    private static ReadHistory read(String id, String name) {
        ReadHistory history = new ReadHistory();
        history.setArticleid(id);
        history.setArticlename(name);
        history.setLastreadchaptername("Chapter 1");
        return history;
    }

    @Test
    public void listsTheBooksRead() throws Exception {
        ReadHistoryStore.saveReadHistories(Arrays.asList(read("101", "Clock Shop"), read("102", "Night Train")));

        ReadHistoryActivity activity = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Polls the adapter count every 10 ms until it is 2, since the list fills asynchronously.
        TestUtil.awaitValue(Observable.interval(10, TimeUnit.MILLISECONDS).map(i -> list.getAdapter().getItemCount()), n -> n == 2);

        // Measuring and laying the list out in a 480 by 800 box makes the RecyclerView create the
        // child rows the asserts read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(2, list.getChildCount());
        // Either title is accepted, so the test does not depend on the order of the rows.
        assertTrue(title.getText().toString().matches("Clock Shop|Night Train"));

        // reading on saves progress; the list keeps one row a book
        ReadHistoryStore.saveReadProgress("101", null, 1);
        // Sleeps, then idles the main looper, so background work from the save has a chance to
        // reach the list before the count is read.
        Thread.sleep(200);
        TestUtil.idleMain();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
