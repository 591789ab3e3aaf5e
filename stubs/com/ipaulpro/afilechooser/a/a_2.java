// Stand-in for aFileChooser's FileUtils (not served here), under the shortened name its callers use.
package com.ipaulpro.afilechooser.a;

import android.content.Intent;

public class a_2 {
    /** FileUtils.createGetContentIntent: a GET_CONTENT intent for any openable file. */
    public static Intent a() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
