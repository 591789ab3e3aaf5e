// Stand-in for aFileChooser's FileUtils (not served here): only the member the app calls.
package com.ipaulpro.afilechooser.utils;

import android.content.Intent;

public class FileUtils {
    /** A GET_CONTENT intent for any openable file. */
    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
