/*
 * Checks the auto-buy subscription screen. A book is saved to BookCaseRepository and marked
 * auto-buy under the same article id, and it must appear as one row titled with its name. Clicking
 * the row's unsubscribe view must turn auto-buy off. The list still reports one item afterwards,
 * now a row without an unsubscribe view.
 */
package com.syritra.reader.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.bookcase.AutoBuy;
import com.telrenex.xlib.bookcase.BookCaseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syritra.reader.TestUtil.idleMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserSubscribeActivityTest {

    @Test
    public void listsAutoBuyBooksAndUnsubscribingLeavesTheEmptyRow() {
        BookCase book = new BookCase();
        book.setArticleid("101");
        book.setArticlename("Alpha");
        // The bookcase entry and the auto-buy flag use the same id "101", so the row and the flag
        // refer to one book.
        BookCaseRepository.saveBookCase(book);
        AutoBuy.setAutoBuy("101", true);

        UserSubscribeActivity activity = Robolectric.buildActivity(UserSubscribeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Alpha", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_unsubscribe).performClick();
        idleMain();
        assertFalse(AutoBuy.isAutoBuy("101"));
        // After unsubscribing, the count stays 1 because the emptied list shows a placeholder row.
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout are run by hand with 480x800 bounds so that getChildAt returns the
        // row bound after the change, not the one laid out before the click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertNotNull(list.getChildAt(0));
        assertNull(list.getChildAt(0).findViewById(R.id.tv_unsubscribe));
    }
}
