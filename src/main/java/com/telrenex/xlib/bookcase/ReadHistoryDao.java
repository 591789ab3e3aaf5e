/*
 * Holds reading-history rows keyed by book_id in read_history: the book's name and cover, the last
 * chapter read, its index, a flag, and an updated_at time in seconds. saveBook, saveReadHistories
 * and saveReadProgress check hasReadHistory before choosing between insert and update; the schema
 * itself does not make book_id unique. Flags are written in a combined form by combineFlags and
 * read back through normalizeFlag, which keeps only whether the full flag was set.
 * saveReadProgress also refreshes the book's bookcase timestamp through BookCaseRepository.
 */
package com.telrenex.xlib.bookcase;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.utils.StringUtils;
import com.squareup.sqlbrite.BriteDatabase;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.readermodel.Book;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.util.BaseApp;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

import static com.telrenex.xlib.bookcase.DatabaseHelper.TABLE_BOOKCASE;
import static com.telrenex.xlib.bookcase.DatabaseHelper.TABLE_READ_HISTORY;

public class ReadHistoryDao {
    /**
     * Set by the app component in the constructor.
     */
    @Inject
    BriteDatabase database;

    public ReadHistoryDao() {
        BaseApp.getAppComponent().inject(this);
    }


    /**
     * Emits the row with the greatest updated_at, and again after each change to read_history; an
     * empty table yields an empty ReadHistory instead of null. updated_at is TEXT, so the order is
     * string order: seconds values with the same number of digits sort chronologically.
     */
    public Observable<ReadHistory> getLatestReadHistory() {
        return database.createQuery(TABLE_READ_HISTORY,
                "SELECT * FROM " + TABLE_READ_HISTORY + " ORDER BY updated_at DESC limit 1")
                .mapToList(new Func1<Cursor, ReadHistory>() {
                    @Override
                    public ReadHistory call(Cursor cursor) {
                        return cursorToReadHistory(cursor);
                    }
                })
                .map(new Func1<List<ReadHistory>, ReadHistory>() {
                    @Override
                    public ReadHistory call(List<ReadHistory> readHistories) {
                        return readHistories.size() > 0 ? readHistories.get(0) : new ReadHistory();
                    }
                });
    }


    /**
     * Returns every history row, newest updated_at first, each mapped by cursorToReadHistory.
     */
    public Observable<List<ReadHistory>> getReadHistoryList() {
        return database.createQuery(TABLE_BOOKCASE,
                "SELECT * FROM " + TABLE_READ_HISTORY + " ORDER BY updated_at DESC")
                .mapToList(new Func1<Cursor, ReadHistory>() {
                    @Override
                    public ReadHistory call(Cursor cursor) {
                        return cursorToReadHistory(cursor);
                    }
                });
    }

    /**
     * Returns the first row for the book, or null when there is none.
     */
    public ReadHistory getReadHistory(String bookId) {
        ReadHistory readHistory = null;
        Cursor cursor = database.query("SELECT * FROM " + TABLE_READ_HISTORY + " WHERE book_id=?", bookId);
        try {
            if (cursor.moveToFirst()) {
                readHistory = cursorToReadHistory(cursor);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return readHistory;
    }


    /**
     * Inserts, in one transaction, only the histories whose book id has no row yet; rows already
     * stored keep their values. Reads inside the transaction see its own inserts, so a book that
     * appears twice in the list is inserted once. Entries with a null book id pass the check but
     * insert nothing.
     */
    public void saveReadHistories(@NonNull final List<ReadHistory> readHistories) {
        final BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (ReadHistory readHistory : readHistories) {
                if (!hasReadHistory(readHistory.getArticleid()))
                    saveReadHistory(readHistory);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    private void updateFlag(String flag, String book_id) {
        ContentValues updateCV = new ContentValues();
        updateCV.put("flag", flag);
        database.update(TABLE_READ_HISTORY, updateCV, "book_id=?", book_id);
    }

    /**
     * An empty id returns false without a query; otherwise any matching row counts.
     */
    public boolean hasReadHistory(String bookId) {
        if (StringUtils.isEmpty(bookId))
            return false;
        boolean hasBook = false;
        Cursor cursor = database.query("SELECT * FROM " + TABLE_READ_HISTORY + " WHERE book_id=?", bookId);
        try {
            hasBook = cursor.getCount() > 0;
        } finally {
            if (cursor != null) cursor.close();
        }
        return hasBook;
    }

    /**
     * Inserts a new row with empty chapter fields, or on an existing row refreshes name, cover,
     * flag and updated_at while leaving the reading position untouched. The flag is stored as the
     * book's raw full flag, without passing through combineFlags.
     */
    public void saveBook(Book book) {
        if (!hasReadHistory(book.getArticleid())) {
            ContentValues contentValues = bookToInsertValues(book);
            database.insert(TABLE_READ_HISTORY, contentValues);
        } else {
            ContentValues contentValues = bookToUpdateValues(book);
            database.update(TABLE_READ_HISTORY, contentValues, "book_id=?", book.getArticleid());
        }
    }

    @NonNull
    private static ContentValues bookToUpdateValues(Book book) {
        // Seconds since the epoch by integer division: 1234567 ms gives "1234".
        long time = System.currentTimeMillis() / 1000;
        ContentValues contentValues = new ContentValues();
        contentValues.put("updated_at", "" + time);
        contentValues.put("book_name", book.getArticlename());
        contentValues.put("book_cover", book.getCover());
        contentValues.put("flag", book.getFullflag());
        contentValues.put("book_id", book.getArticleid());
        return contentValues;
    }

    @NonNull
    private static ContentValues bookToInsertValues(Book book) {
        long time = System.currentTimeMillis() / 1000;

        ContentValues contentValues = new ContentValues();
        // last_chapter_name and last_chapter_index are NOT NULL, so new rows start with empty
        // strings. An empty index later fails to parse and leaves the ReadHistory default.
        contentValues.put("last_chapter_id", "");
        contentValues.put("last_chapter_name", "");
        contentValues.put("last_chapter_index", "");
        contentValues.put("updated_at", "" + time);
        contentValues.put("book_name", book.getArticlename());
        contentValues.put("book_cover", book.getCover());
        contentValues.put("flag", book.getFullflag());
        contentValues.put("book_id", book.getArticleid());
        return contentValues;
    }

    /**
     * Inserts without checking for an existing row; nothing is written when historyToValues
     * returns null.
     */
    public void saveReadHistory(@NonNull ReadHistory readHistory) {
        ContentValues contentValues = historyToValues(readHistory);
        if (contentValues != null)
            database.insert(TABLE_READ_HISTORY, contentValues);
    }

    /**
     * Returns 0 when the book has no history; otherwise returns whatever cursorToReadHistory
     * parsed.
     */
    public int getLastChapterIndex(String bookId) {
        ReadHistory readHistory = getReadHistory(bookId);
        if (readHistory != null) {
            return readHistory.getLastChapterIndex();
        }
        return 0;
    }


    @Nullable
    private ContentValues historyToValues(@NonNull ReadHistory readHistory) {
        ContentValues contentValues = null;
        if (readHistory != null && readHistory.getArticleid() != null) {
            contentValues = new ContentValues();
            contentValues.put("book_id", readHistory.getArticleid());

            if (readHistory.getArticlename() == null)
                contentValues.put("book_name", "");
            else
                contentValues.put("book_name", readHistory.getArticlename());

            if (readHistory.getCover() == null)
                contentValues.put("book_cover", "");
            else
                contentValues.put("book_cover", readHistory.getCover());

            if (readHistory.getLastreadchapterid() == null)
                contentValues.put("last_chapter_id", "");
            else
                contentValues.put("last_chapter_id", readHistory.getLastreadchapterid());

            if (readHistory.getLastreadchaptername() == null)
                contentValues.put("last_chapter_name", "");
            else
                contentValues.put("last_chapter_name", readHistory.getLastreadchaptername());

            if (readHistory.getLastreadtime() == null)
                contentValues.put("updated_at", "");
            else
                contentValues.put("updated_at", readHistory.getLastreadtime());

            // The index is not carried over, so rows saved this way have no parseable chapter
            // index.
            contentValues.put("last_chapter_index", "");
            // Only the full flag is combined, so the stored flag is "1" when getFullflag is "1"
            // and "0" otherwise.
            contentValues.put("flag", combineFlags(readHistory.getFullflag(), "0"));
        }
        return contentValues;
    }

    /**
     * Inserts or updates based on the book id, then bumps the book's bookcase timestamp whichever
     * branch ran.
     */
    public void saveReadProgress(String bookId, Chapter chapter, int chapterIndex) {
        if (!hasReadHistory(bookId)) {
            ContentValues contentValues = progressToInsertValues(bookId, chapter, chapterIndex);
            database.insert(TABLE_READ_HISTORY, contentValues);
        } else {
            ContentValues contentValues = progressToUpdateValues(bookId, chapter, chapterIndex);
            database.update(TABLE_READ_HISTORY, contentValues, "book_id=?", bookId);

        }
        BookCaseRepository.updateTimestamp(bookId);
    }

    /**
     * With a null chapter only the index and time change, so the previous chapter id and name
     * stay. The index is stored as text, so 12 becomes "12".
     */
    private ContentValues progressToUpdateValues(String bookId, Chapter chapter, int chapterIndex) {
        ContentValues contentValues = new ContentValues();
        if (chapter != null)
        {
            contentValues.put("last_chapter_id", chapter.getChapterid());
            contentValues.put("last_chapter_name", chapter.getChaptername());
        }


        contentValues.put("last_chapter_index", "" + chapterIndex);
        contentValues.put("updated_at", "" + (System.currentTimeMillis() / 1000));
        contentValues.put("book_id", bookId);
        return contentValues;
    }

    /**
     * Starts every NOT NULL column at an empty string, then overwrites the chapter fields from the
     * chapter. When the book is on the bookcase, it also copies the name, cover and combined flag;
     * a book missing from the bookcase keeps an empty flag.
     */
    private ContentValues progressToInsertValues(String bookId, Chapter chapter, int chapterIndex) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_chapter_index", "" + chapterIndex);
        contentValues.put("updated_at", "" + (System.currentTimeMillis() / 1000));
        contentValues.put("book_id", bookId);

        contentValues.put("last_chapter_id", "");
        contentValues.put("last_chapter_name", "");
        contentValues.put("book_name", "");
        contentValues.put("book_cover", "");
        contentValues.put("flag", "");

        if (chapter != null)
        {
            contentValues.put("last_chapter_id", chapter.getChapterid());
            contentValues.put("last_chapter_name", chapter.getChaptername());
        }


        BookCase bookCase = BookCaseRepository.getBookCase(bookId);
        if (bookCase != null) {
            contentValues.put("book_name", bookCase.getArticlename());
            contentValues.put("book_cover", bookCase.getCover());
            contentValues.put("flag", combineFlags(bookCase.getFullflag(), bookCase.getIs_recommend()));

        }
        return contentValues;
    }

    /**
     * Removes every history row for the book.
     */
    public void deleteReadHistory(@NonNull String bookId) {
        database.delete(TABLE_READ_HISTORY, "book_id=?", bookId);
    }


    @NonNull
    private ReadHistory cursorToReadHistory(Cursor cursor) {
        ReadHistory readHistory = new ReadHistory();
        readHistory.setArticleid(cursor.getString(cursor.getColumnIndex("book_id")));
        readHistory.setArticlename(cursor.getString(cursor.getColumnIndex("book_name")));
        readHistory.setCover(cursor.getString(cursor.getColumnIndex("book_cover")));
        readHistory.setLastreadchapterid(cursor.getString(cursor.getColumnIndex("last_chapter_id")));
        readHistory.setLastreadchaptername(cursor.getString(cursor.getColumnIndex("last_chapter_name")));
        readHistory.setFullflag(normalizeFlag(cursor.getString(cursor.getColumnIndex("flag"))));
        // An index that is empty or not a number, as written by historyToValues and
        // bookToInsertValues, is ignored and leaves the default.
        try {
            readHistory.setLastChapterIndex(Integer.parseInt(cursor.getString(cursor.getColumnIndex("last_chapter_index"))));
        } catch (Exception ignored) {
        }
        return readHistory;
    }

    /**
     * Keeps only the full bit of a combined flag: "1" and "3" map to "1", while "2", "0", empty
     * and null map to "0".
     */
    private String normalizeFlag(String flag) {
        if ("1".equals(flag) || "3".equals(flag))
            return "1";
        return "0";
    }

    @NonNull
    private String combineFlags(String fullFlag, String recommendFlag) {
        String flag = "0";
        if ("1".equals(fullFlag) || "1".equals(recommendFlag)) {
            if ("1".equals(fullFlag) && !"1".equals(recommendFlag)) {
                flag = "1";
            } else if (!"1".equals(fullFlag) && "1".equals(recommendFlag)) {
                flag = "2";
            } else if ("1".equals(fullFlag) && "1".equals(recommendFlag)) {
                flag = "3";
            }
        }
        return flag;
    }
}
