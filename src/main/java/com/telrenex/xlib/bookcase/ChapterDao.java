/*
 * Stores a book's chapter list and chapter text in the book_chapters table through an injected
 * sqlbrite BriteDatabase, and reads them back either once or as observables that re-run when that
 * table changes. Rows are matched by the pair of book_id and chapter_id. Saving inserts only pairs
 * that are not yet present, and content is filled in later by updateContent, which encodes it with
 * HexXorCodec; getChapterDetail decodes it again. An empty string or the text "loading" in the
 * content column both count as no content. The list queries order by row id ascending, so chapters
 * come back in the order they were inserted.
 */
package com.telrenex.xlib.bookcase;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.squareup.sqlbrite.BriteDatabase;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;
import com.telrenex.xlib.util.BaseApp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

import static com.telrenex.xlib.bookcase.DatabaseHelper.TABLE_BOOK_CHAPTERS;

public class ChapterDao {
    /**
     * Set by the app component in the constructor; every query in this class goes through it.
     */
    @Inject
    BriteDatabase database;

    public ChapterDao() {
        // Injection happens here, so each new instance gets its database from the component and is
        // usable as soon as it is constructed.
        BaseApp.getAppComponent().inject(this);
    }

    /**
     * Wraps all inserts in one transaction. If any saveChapter call throws, markSuccessful is
     * skipped and end() rolls back every insert made by this call. Chapters already stored for the
     * book are left unchanged.
     */
    public void saveChapters(String bookId, List<Chapter> chapters, String flag) {
        final BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (Chapter chapter : chapters) {
                saveChapter(bookId, chapter, flag);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Inserts the chapter only when no row with the same book_id and chapter_id exists. An
     * existing row is not updated, so its content and mark survive. Content is stored exactly as
     * the Chapter holds it, without encoding.
     */
    public void saveChapter(String bookId, Chapter chapter, String flag) {
        ContentValues contentValues = chapterToValues(bookId, chapter, flag);
        // hasChapter returns false for an empty book or chapter id, so such chapters are inserted
        // every time this runs.
        if (!hasChapter(bookId, chapter.getChapterid())) {
            database.insert(TABLE_BOOK_CHAPTERS, contentValues);
        }
    }

    /**
     * Overwrites content and mark on every row that matches both ids; if no row matches, nothing
     * changes. A null or empty content or mark is stored as an empty string, which the readers
     * treat as no content and no mark.
     */
    public void updateContent(String bookId, String chapterId, String content, String mark) {
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(content)) {
            // Non-empty text is stored encoded; getChapterDetail reverses this with
            // HexXorCodec.decode.
            contentValues.put("content", HexXorCodec.encode(content));
        } else {
            contentValues.put("content", "");
        }
        if (!TextUtils.isEmpty(mark)) {
            contentValues.put("mark", mark);
        } else {
            contentValues.put("mark", "");
        }
        database.update(TABLE_BOOK_CHAPTERS, contentValues, "book_id=? AND chapter_id=?", bookId, chapterId);
    }

    /**
     * Always returns a ChapterDetail carrying the requested chapter id. Name and content stay
     * unset when no row matches.
     */
    public ChapterDetail getChapterDetail(String bookId, String chapterId) {
        ChapterDetail chapterDetail = new ChapterDetail();
        chapterDetail.setChapterid(chapterId);
        Cursor cursor = database.query("SELECT * FROM " + TABLE_BOOK_CHAPTERS + " WHERE book_id=? AND chapter_id=?", bookId, chapterId);
        try {
            if (cursor.moveToFirst()) {
                String content = CursorUtils.getStringColumn(cursor, "content");
                String mark = CursorUtils.getStringColumn(cursor, "mark");
                // The "loading" placeholder becomes empty text before decoding, so callers see it
                // as no content.
                if ("loading".equals(content)) {
                    content = "";
                }
                // If decoding throws, the value is kept as it was read from the row.
                try {
                    content = HexXorCodec.decode(content);
                } catch (Exception ignored) {
                }

                // A positive mark hides the content. The content is blanked when the mark, read as
                // seconds, is already earlier than the current time in seconds, or when the
                // session is not VIP. For example, mark 1000 with the clock at 2000 seconds gives
                // empty content even for a VIP user, while mark 3000 keeps the content for a VIP
                // user only. An empty or zero mark never blanks it. A mark that is not a number
                // makes parseLong throw out of this method.
                if (!TextUtils.isEmpty(mark) && Long.parseLong(mark) > 0 && (Long.parseLong(mark) < System.currentTimeMillis() / 1000 || !UserSession.getInstance().isVip()))
                    chapterDetail.setChaptercontent("");
                else {
                    chapterDetail.setChaptercontent(content);
                }
                chapterDetail.setChaptername(CursorUtils.getStringColumn(cursor, "chapter_name"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chapterDetail;
    }


    /**
     * Reports the flag of the book's newest chapter row, the one with the highest id, as true when
     * that flag equals "1". An empty id yields true, and a book with no rows yields false.
     */
    public boolean isFlagged(String book_id) {
        if (TextUtils.isEmpty(book_id))
            return true;
        boolean flagged = true;
        Cursor c = database.query("SELECT * FROM " + TABLE_BOOK_CHAPTERS + " WHERE book_id=? ORDER BY id DESC", book_id);
        try {
            if (c.moveToFirst()) {
                // Only the first row of the descending order is read.
                flagged = c.getString(c.getColumnIndex("flag")).equals("1");
            } else {
                flagged = false;
            }
        } finally {
            if (c != null) c.close();
        }

        return flagged;
    }

    @NonNull
    private ContentValues chapterToValues(String bookId, Chapter chapter, String flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("book_id", bookId);
        contentValues.put("book_name", "");
        contentValues.put("book_cover", "");
        contentValues.put("chapter_id", chapter.getChapterid());
        contentValues.put("chapter_name", chapter.getChaptername());
        contentValues.put("content", chapter.getContent());
        contentValues.put("is_vip", chapter.isVip() ? "1" : "0");
        contentValues.put("is_volume", chapter.isVolume() ? "1" : "0");
        contentValues.put("flag", flag);
        contentValues.put("mark", "");
        return contentValues;
    }

    /**
     * An empty book or chapter id returns false without running a query; otherwise any matching
     * row counts.
     */
    public boolean hasChapter(String bookId, String chapter_id) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapter_id))
            return false;
        boolean hasChapter = false;
        Cursor cursor = database.query("SELECT * FROM " + TABLE_BOOK_CHAPTERS + " WHERE book_id=? AND chapter_id=?", bookId, chapter_id);
        try {
            hasChapter = cursor.getCount() > 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasChapter;
    }

    /**
     * Emits the book's full chapter list now, and again after each change to book_chapters made
     * through this BriteDatabase. The content column is selected only so cursorToChapter can
     * derive hasContent.
     */
    public Observable<List<Chapter>> observeChapters(String bookId) {
        return database.createQuery(TABLE_BOOK_CHAPTERS,
                "SELECT is_vip,is_volume,chapter_id,chapter_name,content,book_id FROM " + TABLE_BOOK_CHAPTERS + " WHERE book_id=? ORDER BY id ASC",
                bookId
        ).mapToList(new Func1<Cursor, Chapter>() {
            @Override
            public Chapter call(Cursor cursor) {
                return cursorToChapter(cursor);
            }
        });
    }

    /**
     * Returns the same list without the content column. hasContent is therefore set from
     * BookCaseRepository.isValidBookId for the book, giving every chapter the same value and
     * replacing whatever cursorToChapter set.
     */
    public Observable<List<Chapter>> observeChapterList(final String bookId) {
        return database.createQuery(TABLE_BOOK_CHAPTERS,
                "SELECT is_vip,is_volume,chapter_id,chapter_name,book_id FROM " + TABLE_BOOK_CHAPTERS + " WHERE book_id=? ORDER BY id ASC",
                bookId
        ).mapToList(new Func1<Cursor, Chapter>() {
            @Override
            public Chapter call(Cursor cursor) {
                Chapter chapter = cursorToChapter(cursor);
                if (BookCaseRepository.isValidBookId(bookId))
                    chapter.setHasContent(true);
                else
                    chapter.setHasContent(false);
                return chapter;
            }
        });
    }

    /**
     * Maps one row to a Chapter. Runs of whitespace in the name collapse to a single space and the
     * ends are trimmed, so "  Part\n\t1 " becomes "Part 1".
     */
    private Chapter cursorToChapter(Cursor cursor) {
        Chapter chapter = new Chapter();
        chapter.setVip(CursorUtils.getFlagColumn(cursor, "is_vip"));
        chapter.setVolume(CursorUtils.getFlagColumn(cursor, "is_volume"));
        chapter.setChapterid(CursorUtils.getStringColumn(cursor, "chapter_id"));
        chapter.setBookId(CursorUtils.getStringColumn(cursor, "book_id"));
        chapter.setChaptername(CursorUtils.getStringColumn(cursor, "chapter_name").replaceAll("\\s+", " ").trim());
        // hasContent is true only when content is non-empty and not "loading". Any exception while
        // reading the column is swallowed and leaves the Chapter's default.
        try {
            String content = CursorUtils.getStringColumn(cursor, "content");
            chapter.setHasContent(!TextUtils.isEmpty(content) && !"loading".equals(content));
        } catch (Exception ignored) {
        }
        return chapter;
    }

    /**
     * Removes every chapter row of the book, content included.
     */
    public void deleteChapters(@NonNull String bookId) {
        database.delete(TABLE_BOOK_CHAPTERS, "book_id=?", bookId);
    }

    private List<Chapter> queryChapters(String bookId, boolean hasContent) {
        final List<Chapter> chapters = new ArrayList<>();
        Cursor cursor = database.query(
                "SELECT is_vip,is_volume,chapter_id,chapter_name FROM " + TABLE_BOOK_CHAPTERS + " WHERE book_id=? ORDER BY id ASC",
                bookId);
        try {
            while (cursor.moveToNext()) {
                Chapter chapter = new Chapter();
                chapter.setVip(cursor.getString(cursor.getColumnIndex("is_vip")).equals("1"));
                chapter.setVolume(cursor.getString(cursor.getColumnIndex("is_volume")).equals("1"));
                chapter.setChapterid(cursor.getString(cursor.getColumnIndex("chapter_id")));
                chapter.setChaptername(cursor.getString(cursor.getColumnIndex("chapter_name")).trim());
                chapter.setHasContent(hasContent);
                chapters.add(chapter);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chapters;
    }

    /**
     * Synchronous counterpart of observeChapters: returns the book's chapters in id order, with
     * hasContent derived from the content column. Any exception while reading rows ends the loop
     * quietly and returns the chapters read so far, which may be an empty list.
     */
    public List<Chapter> getChapters(String bookId) {
        final List<Chapter> chapters = new ArrayList<>();
        Cursor cursor = database.query(
                "SELECT is_vip,is_volume,chapter_id,chapter_name,content FROM " + TABLE_BOOK_CHAPTERS + " WHERE book_id=? ORDER BY id ASC",
                bookId);
        try {
            while (cursor.moveToNext()) {
                Chapter chapter = new Chapter();
                // is_vip and is_volume hold "1" or "0" as written by chapterToValues; any other
                // value reads as false.
                chapter.setVip(cursor.getString(cursor.getColumnIndex("is_vip")).equals("1"));
                chapter.setVolume(cursor.getString(cursor.getColumnIndex("is_volume")).equals("1"));
                chapter.setChapterid(cursor.getString(cursor.getColumnIndex("chapter_id")));
                chapter.setChaptername(cursor.getString(cursor.getColumnIndex("chapter_name")).trim());

                String content = cursor.getString(cursor.getColumnIndex("content"));
                chapter.setHasContent(!TextUtils.isEmpty(content) && !"loading".equals(content));
                chapters.add(chapter);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chapters;
    }

}
