/*
 * Static shortcuts to PushMessageDao that build and inject a new DAO on every call, so callers
 * never hold a DAO instance.
 */
package com.telrenex.xlib.bookcase;

import com.telrenex.xlib.api.model.PushMessage;

import java.util.List;

public class PushMessageStore {
    public static void save(PushMessage message) {
        new PushMessageDao().save(message);
    }

    public static List<PushMessage> loadAll() {
        return new PushMessageDao().loadAll();
    }
}
