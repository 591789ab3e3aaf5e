/*
 * Reads and writes the bookcase table, and reads book_chapters, through a BriteDatabase that the
 * constructor injects before any method can use it. Through sqlbrite's createQuery, the bookcase
 * list is an Observable that emits again whenever the table changes, ordered newest updated_at
 * first. BookCase's separate full and recommend strings are packed into one "flag" column by
 * combineFlags and unpacked by toFullFlag and toRecommendState. Inserts stamp updated_at in epoch
 * seconds, and updateTimestamp refreshes it to move a book to the front of the list.
 */
package com.telrenex.xlib.bookcase;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.squareup.sqlbrite.BriteDatabase;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.NewChapter;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.util.BaseApp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Func1;

public class BookCaseDao {

    @Inject
    BriteDatabase database;

    public BookCaseDao() {
        // Injection must happen here because every method below dereferences database.
        BaseApp.getAppComponent().inject(this);
    }

    public rx.Observable<List<BookCase>> queryBookCases() {
        return database.createQuery("bookcase", "SELECT * FROM bookcase ORDER BY updated_at DESC", new String[0])
                .mapToList(new Func1<Cursor, BookCase>() {
                    @Override
                    public BookCase call(Cursor cursor) {
                        return cursorToBookCase(cursor);
                    }
                });
    }

    /**
     * 保存收藏
     *
     * @param bookcases 收藏
     */
    public void saveBookCases(@NonNull List<BookCase> bookcases) {
        // All inserts and flag updates commit together: markSuccessful is reached only if the loop
        // finishes, otherwise end() rolls the whole batch back.
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (BookCase bc : bookcases) {
                if (!hasBookCase(bc.getArticleid())) {
                    addBookCase(bc);
                } else {
                    String flag = combineFlags(bc.getFullflag(), bc.getIs_recommend());
                    updateFlag(flag, bc.getArticleid());
                }
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    private void updateFlag(String flag, String bookId) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        database.update("bookcase",
                values,
                "book_id=?",
                new String[]{bookId});
    }

    boolean hasBookCase(String bookId) {
        boolean hasBook = false;
        // An empty id returns false without running a query.
        if (!TextUtils.isEmpty(bookId)) {
            Cursor cursor = database.query(
                    "SELECT * FROM bookcase WHERE book_id=?",
                    new String[]{bookId});
            try {
                hasBook = cursor.getCount() > 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return hasBook;
    }

    public void addBookCase(BookCase bc) {
        // Null books or books with empty ids are silently skipped.
        if (bc != null && !TextUtils.isEmpty(bc.getArticleid())) {
            database.insert("bookcase", toContentValues(bc));
        }
    }

    String getBookName(String bookId) {
        String bookName;
        BookCase bc = queryBookCase(bookId);
        if (bc != null) {
            bookName = bc.getArticlename();
        } else {
            // Falls back to the read history and returns "" when neither source knows the book.
            ReadHistoryDao dao = new ReadHistoryDao();
            ReadHistory history = dao.getReadHistory(bookId);
            bookName = (history != null) ? history.getArticlename() : "";
        }
        return bookName;
    }

    BookCase queryBookCase(String bookId) {
        BookCase bc = null;
        if (!TextUtils.isEmpty(bookId)) {
            Cursor cursor = database.query(
                    "SELECT * FROM bookcase WHERE book_id=?",
                    new String[]{bookId});
            try {
                if (cursor.moveToFirst()) {
                    bc = cursorToBookCase(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return bc;
    }

    private static ContentValues toContentValues(BookCase bc) {
        ContentValues values = new ContentValues();
        values.put("book_id", bc.getArticleid());
        if (bc.getArticlename() == null) {
            values.put("book_name", "");
        } else {
            values.put("book_name", bc.getArticlename());
        }
        if (bc.getCover() == null) {
            values.put("book_cover", "");
        } else {
            values.put("book_cover", bc.getCover());
        }
        // New rows start with no progress and no last chapter; updated_at is seconds since the
        // epoch stored as a string.
        values.put("read_progress", "");
        values.put("last_chapter_id", "");
        values.put("flag",
                combineFlags(bc.getFullflag(), bc.getIs_recommend()));
        long seconds = System.currentTimeMillis() / 1000;
        values.put("updated_at", Long.toString(seconds));
        return values;
    }

    @NonNull
    private static BookCase cursorToBookCase(Cursor cursor) {
        BookCase bc = new BookCase();
        bc.setArticleid(cursor.getString(
                cursor.getColumnIndex("book_id")));
        bc.setArticlename(cursor.getString(
                cursor.getColumnIndex("book_name")));
        bc.setCover(cursor.getString(
                cursor.getColumnIndex("book_cover")));
        bc.setLastchapterid(cursor.getString(
                cursor.getColumnIndex("last_chapter_id")));
        String flag = cursor.getString(
                cursor.getColumnIndex("flag"));
        // A null or unknown flag unpacks to "0" for both values.
        bc.setFullflag(toFullFlag(flag));
        bc.setIs_recommend(toRecommendState(flag));
        return bc;
    }

    public void removeBookCases(@NonNull ArrayList<String> bookIds) {
        for (String bookId : bookIds) {
            // Each id is deleted in its own statement, with no surrounding transaction.
            database.delete("bookcase",
                    "book_id=?",
                    bookId);
        }
    }

    private static String toRecommendState(String flag) {
        // Flag "2" means recommended only and "3" means full and recommended.
        return ("2".equals(flag) || "3".equals(flag)) ? "1" : "0";
    }

    private static String toFullFlag(String flag) {
        return ("1".equals(flag) || "3".equals(flag)) ? "1" : "0";
    }

    @NonNull
    private static String combineFlags(String fullFlag, String isRecommend) {
        // 0, 1, 2, 3
        String flag = "0";

        // Any value other than "1" counts as false: full "1" with recommend "0" gives "1",
        // recommend alone gives "2", both give "3", and neither gives "0".
        if ("1".equals(fullFlag) || "1".equals(isRecommend)) {
            if ("1".equals(fullFlag) && !"1".equals(isRecommend)) {
                flag = "1";
            } else if (!"1".equals(fullFlag) && "1".equals(isRecommend)) {
                flag = "2";
            } else if ("1".equals(fullFlag) && "1".equals(isRecommend)) {
                flag = "3";
            }
        }
        return flag;
    }

    /**
     * 获取书架的最新一章
     *
     * @param bookId 书ID
     * @return 最新一章
     */
    @NonNull
    public NewChapter getLatestChapter(String bookId) {
        // An empty NewChapter is returned when the id is empty or no chapter row exists; otherwise
        // the row with the highest id counts as the latest.
        NewChapter chapter = new NewChapter();
        if (!TextUtils.isEmpty(bookId)) {
            Cursor cursor = database.query(
                    "SELECT * FROM book_chapters WHERE book_id=? ORDER BY id DESC limit 1",
                    new String[]{bookId});
            try {
                if (cursor.moveToNext()) {
                    chapter.setArticleid(cursor.getString(
                            cursor.getColumnIndex("book_id")));
                    chapter.setChapterid(cursor.getString(
                            cursor.getColumnIndex("chapter_id")));
                    chapter.setChaptername(cursor.getString(
                            cursor.getColumnIndex("chapter_name")));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return chapter;
    }

    public void updateTimestamp(String bookId) {
        long seconds = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put("updated_at", Long.toString(seconds));
        // If the book is not in the bookcase, the update matches no rows and nothing changes.
        database.update("bookcase",
                values,
                "book_id=?",
                new String[]{bookId});
    }
}
