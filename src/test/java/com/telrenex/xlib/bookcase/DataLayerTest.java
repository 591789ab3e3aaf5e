/*
 * Exercises the local storage layer under Robolectric with no server: the bookcase, chapters and
 * their content, reading history, push messages, a database upgrade and the language setting. Each
 * test starts logged out, and small builders make the BookCase and Chapter rows it needs.
 * Observable queries are read through awaitValue with a predicate on the emitted list, so each
 * check waits for the emission that reflects the write before it. Some tests also open the
 * database directly through DatabaseHelper, to look at what is stored or to force an upgrade.
 */
package com.telrenex.xlib.bookcase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syritra.reader.App;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.PushMessage;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.syritra.reader.TestUtil.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void loggedOut() {
        // UserSession is shared by all tests, so each one starts with nobody logged in.
        UserSession.getInstance().logout();
    }

    private static BookCase book(String id, String name) {
        BookCase bc = new BookCase();
        bc.setArticleid(id);
        bc.setArticlename(name);
        bc.setCover("cover" + id);
        bc.setFullflag("1");
        bc.setIs_recommend("0");
        return bc;
    }

    private static Chapter chapter(String id, boolean vip) {
        Chapter c = new Chapter();
        c.setChapterid(id);
        c.setChaptername("Chapter " + id);
        c.setVip(vip);
        return c;
    }

    @Test
    public void bookcaseSavedListedLookedUpAndRemoved() throws Exception {
        BookCaseRepository.saveBookCases(Arrays.asList(book("101", "Alpha"), book("102", "Beta")));

        // The predicate waits for both rows, and the regex accepts either name first because the
        // order is not fixed.
        List<BookCase> list = awaitValue(BookCaseRepository.getBookCaseObservable(), l -> l.size() == 2);
        assertTrue(list.get(0).getArticlename().matches("Alpha|Beta"));
        assertEquals("Beta", BookCaseRepository.getBookCase("102").getArticlename());
        assertEquals("Alpha", BookCaseRepository.getBookName("101"));
        assertTrue(BookCaseRepository.isInBookCase("101"));

        BookCaseRepository.removeBookCases(new ArrayList<>(Collections.singletonList("101")));
        // Waits until the removal shows up in the observed list before checking the direct
        // lookups.
        awaitValue(BookCaseRepository.getBookCaseObservable(), l -> l.size() == 1);
        assertFalse(BookCaseRepository.isInBookCase("101"));
        assertNull(BookCaseRepository.getBookCase("101"));
    }

    @Test
    public void chaptersAndContentSavedEncodedAndReadBack() throws Exception {
        ChapterStore.saveChapters("201", Arrays.asList(chapter("1", false), chapter("2", true), chapter("3", true)), "1");
        List<Chapter> chapters = awaitValue(ChapterStore.observeChapters("201"), l -> l.size() == 3);
        assertEquals("Chapter 2", chapters.get(1).getChaptername());

        ChapterStore.updateContent("201", "1", "First text", "");
        assertEquals("First text", ChapterStore.getChapterDetail("201", "1").getChaptercontent());
        // Reads the raw column through a new helper: the stored value must differ from the plain
        // text, so content is not kept as written even though getChapterDetail returns it decoded.
        Cursor cursor = new DatabaseHelper(App.context).getReadableDatabase()
                .rawQuery("SELECT content FROM book_chapters WHERE book_id=? AND chapter_id=?", new String[]{"201", "1"});
        cursor.moveToFirst();
        assertNotEquals("First text", cursor.getString(0));
        cursor.close();

        // Seconds since the epoch, the unit of the fourth argument below.
        long now = System.currentTimeMillis() / 1000;
        // With the fourth argument 100 s in the past here and 1000 s ahead on chapter 3, both VIP
        // chapters read back empty, unlike chapter 1, which was saved with "".
        ChapterStore.updateContent("201", "2", "Expired VIP text", Long.toString(now - 100));
        assertEquals("", ChapterStore.getChapterDetail("201", "2").getChaptercontent());
        ChapterStore.updateContent("201", "3", "Current VIP text", Long.toString(now + 1000));
        assertEquals("", ChapterStore.getChapterDetail("201", "3").getChaptercontent());
    }

    @Test
    public void readingProgressReachesTheHistoryList() throws Exception {
        // The book is saved first because saveReadProgress gets only the id, so the name "Gamma"
        // in the history comes from this bookcase row.
        BookCaseRepository.saveBookCase(book("301", "Gamma"));
        ReadHistoryStore.saveReadProgress("301", chapter("7", false), 6);
        List<ReadHistory> list = awaitValue(ReadHistoryStore.observeReadHistoryList(), l -> l.size() == 1);
        assertEquals("Gamma", list.get(0).getArticlename());
        assertEquals("Chapter 7", list.get(0).getLastreadchaptername());

        // Progress saved again for the same book replaces the entry instead of adding one, so the
        // list still has one row, now with index 7.
        ReadHistoryStore.saveReadProgress("301", chapter("8", false), 7);
        list = awaitValue(ReadHistoryStore.observeReadHistoryList(), l -> "8".equals(l.get(0).getLastreadchapterid()));
        assertEquals(1, list.size());
        assertEquals(7, list.get(0).getLastChapterIndex());
        assertEquals(7, ReadHistoryStore.getLastChapterIndex("301"));
    }

    @Test
    public void bookcaseHasTheCartoonFreeAndPriceColumnsNewOrUpgradedFrom3() {
        String sql = "SELECT is_cartoon, freeflag, price FROM bookcase";
        DatabaseHelper helper = new DatabaseHelper(App.context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // rawQuery throws if any of the three columns is missing, so this query proves that a new
        // database has them.
        db.rawQuery(sql, null).close();
        // Rebuilds bookcase without those columns and marks the file as version 3, then closes the
        // helper so the next helper opens the file again and runs the upgrade from 3.
        db.execSQL("DROP TABLE bookcase");
        db.execSQL("CREATE TABLE bookcase (id INTEGER PRIMARY KEY, book_id TEXT)");
        db.setVersion(3);
        helper.close();
        new DatabaseHelper(App.context).getReadableDatabase().rawQuery(sql, null).close();
    }

    @Test
    public void pushMessageSavedAndLoaded() {
        PushMessage message = new PushMessage();
        message.setTitle("New chapter");
        message.setMessage("Chapter 9 is out");
        message.setParams("{\"url\":\"http://localhost/book/1\"}");
        message.setTime(Long.toString(System.currentTimeMillis() / 1000));
        PushMessageStore.save(message);
        List<PushMessage> all = PushMessageStore.loadAll();
        // Exactly one message is expected, the one saved above.
        assertEquals(1, all.size());
        assertEquals("Chapter 9 is out", all.get(0).getMessage());
        assertEquals("New chapter", all.get(0).getTitle());
    }

    @Test
    public void traditionalChineseSettingMakesLocalizeConvert() {
        // Setting 1 leaves simplified text as it is, setting 2 makes localize convert it to
        // traditional, and toSimplified converts back either way.
        LanguageUtils.setLanguage(1);
        assertEquals("简体中文", LanguageUtils.localize("简体中文"));
        LanguageUtils.setLanguage(2);
        assertEquals("簡體中文", LanguageUtils.localize("简体中文"));
        assertEquals("简体中文", LanguageUtils.toSimplified("簡體中文"));
    }
}
