/* Stand-in for the crop library's BitmapLoadUtils (com.kevin.crop): only close(). */
package com.kevin.crop.util;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
