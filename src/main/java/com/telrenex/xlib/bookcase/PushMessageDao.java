/*
 * Stores received push messages in the push_message table and reads them back newest first. The
 * constructor asks the app component to fill the injected BriteDatabase, so save and loadAll
 * depend on an instance built through that constructor. save stamps each row with the current
 * local time as text.
 */
package com.telrenex.xlib.bookcase;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.squareup.sqlbrite.BriteDatabase;
import com.telrenex.xlib.api.model.PushMessage;
import com.telrenex.xlib.util.BaseApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PushMessageDao {
    @Inject
    BriteDatabase database;

    public PushMessageDao() {
        BaseApp.getAppComponent().inject(this);
    }

    public void save(PushMessage message) {
        ContentValues values = buildValues(message);
        database.insert("push_message", values);
    }

    @NonNull
    private ContentValues buildValues(PushMessage message) {
        ContentValues values = new ContentValues();
        values.put("title", message.getTitle());
        values.put("message", message.getMessage());
        values.put("params", message.getParams());
        // The zero-padded year-to-minute pattern makes text order match time order, so 09:05 sorts
        // before 10:00, which ORDER BY time DESC in loadAll relies on. Rows saved within the same
        // minute share a stamp and come back in no fixed order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        values.put("time", sdf.format(new Date()));
        return values;
    }

    public List<PushMessage> loadAll() {
        List<PushMessage> result = new ArrayList<>();
        Cursor cursor = database.query("SELECT * FROM push_message ORDER BY time DESC", new String[0]);
        try {
            while (cursor.moveToNext()) {
                PushMessage message = new PushMessage();
                message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                message.setParams(cursor.getString(cursor.getColumnIndex("params")));
                message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                message.setTime(cursor.getString(cursor.getColumnIndex("time")));
                result.add(message);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
