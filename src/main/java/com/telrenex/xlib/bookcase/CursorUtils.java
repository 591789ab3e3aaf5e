/*
 * Reads string and flag columns by name from an Android Cursor, turning a missing column into a
 * default value instead of an exception.
 */
package com.telrenex.xlib.bookcase;

import android.database.Cursor;
import android.util.Log;

public class CursorUtils {
    public static String getStringColumn(Cursor cursor, String columnName) {
        String result = "";
        try {
            result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        } catch (Exception e) {
            // missing column: keep the empty default
        }
        return result;
    }

    public static boolean getFlagColumn(Cursor cursor, String columnName) {
        try {
            // Only the exact text 1 counts as true; 0, true or any other text is false, and a
            // missing column logs its name and also gives false.
            return "1".equals(cursor.getString(cursor.getColumnIndexOrThrow(columnName)));
        } catch (Exception e) {
            Log.e("xx", columnName + "列没找到");
            return false;
        }
    }
}
