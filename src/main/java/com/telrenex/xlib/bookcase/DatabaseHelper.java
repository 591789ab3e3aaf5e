/*
 * Creates and upgrades the SQLite file used by the bookcase DAOs. It holds four tables (push
 * messages, book chapters, bookcase and read history) plus an index on chapters by book and
 * chapter id. The table names are public constants that the DAOs use in their SQL. Every data
 * column is TEXT, so flags, prices and timestamps are stored as strings and sort as text.
 */
package com.telrenex.xlib.bookcase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public final static String TABLE_PUSH_MESSAGE = "push_message";
    public final static String TABLE_BOOK_CHAPTERS = "book_chapters";
    public final static String TABLE_BOOKCASE = "bookcase";
    public final static String TABLE_READ_HISTORY = "read_history";
    /**
     * Name of the database file; changing it makes the app open a new, empty database.
     */
    private final static String DB_NAME = "shucong.db";

    /**
     * Raising this triggers onUpgrade on existing installs. Each new version should get a matching
     * case there and the same columns in createTables.
     */
    private final static int DB_VERSION = 4;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist, which is why createTables already
     * declares every column up to the current version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Walks each version from oldVersion to newVersion inclusive and applies that version's
        // steps. SQLiteOpenHelper calls this only when the stored version is lower, so upgrading
        // from 2 to 4 visits 2, 3 and 4, and only case 4 does any work.
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                // Brings bookcase up to version 4 by adding the three columns that createTables
                // declares for new installs.
                case 4:
                    db.execSQL(" ALTER TABLE " + TABLE_BOOKCASE + " ADD COLUMN is_cartoon TEXT");
                    db.execSQL(" ALTER TABLE " + TABLE_BOOKCASE + " ADD COLUMN freeflag  TEXT");
                    db.execSQL(" ALTER TABLE " + TABLE_BOOKCASE + " ADD COLUMN price TEXT");
                    break;
            }
        }
    }

    /**
     * With CREATE TABLE IF NOT EXISTS, each table statement does nothing when the table is already
     * there.
     */
    private void createTables(SQLiteDatabase db) {
        //消息表
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_PUSH_MESSAGE + " (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "title TEXT NOT NULL, " +
                        "message TEXT NOT NULL, " +
                        "params TEXT, " +
                        "time TEXT NOT NULL)"
        );
        //书籍章节内容表
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_BOOK_CHAPTERS + " (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "book_id TEXT NOT NULL, " +
                        "book_name TEXT NOT NULL, " +
                        "chapter_id TEXT NOT NULL, " +
                        "chapter_name TEXT NOT NULL, " +
                        "content TEXT, " +
                        "is_vip TEXT NOT NULL, " +
                        "is_volume TEXT NOT NULL, " +
                        "mark TEXT NOT NULL, " +
                        "book_cover TEXT NOT NULL," +
                        "flag TEXT NOT NULL)"
        );
        //书架表
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKCASE + " (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "book_id TEXT NOT NULL, " +
                        "book_name TEXT NOT NULL, " +
                        "book_cover TEXT, " +
                        "read_progress TEXT, " +
                        "last_chapter_id TEXT NOT NULL, " +
                        "flag TEXT NOT NULL, " +
                        "updated_at TEXT NOT NULL, " +
                        "is_cartoon TEXT, " +
                        "freeflag TEXT, " +
                        "price TEXT)"
        );
        //阅读历史表
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_READ_HISTORY + " (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "book_id TEXT NOT NULL, " +
                        "book_name TEXT NOT NULL, " +
                        "book_cover TEXT, " +
                        "last_chapter_id TEXT, " +
                        "last_chapter_name TEXT NOT NULL, " +
                        "last_chapter_index TEXT NOT NULL," +
                        "flag TEXT NOT NULL, " +
                        "updated_at TEXT NOT NULL)"

        );
        // Unlike the tables, the index has no IF NOT EXISTS, so it relies on createTables being
        // called only from onCreate on a fresh database. The book_id, chapter_id column order
        // matches the lookups in ChapterDao.
        db.execSQL(
                "CREATE INDEX book_chapters_idx ON " + TABLE_BOOK_CHAPTERS + "(book_id ASC,chapter_id ASC)"
        );
    }
}
