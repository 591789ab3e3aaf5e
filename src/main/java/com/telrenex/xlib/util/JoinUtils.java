/*
 * Joins strings with the separator placed only between elements, e.g. join(",", {"a","b","c"})
 * gives "a,b,c"; an empty array gives "".
 */
package com.telrenex.xlib.util;

public class JoinUtils {
    /**
     * 合并拼接字符
     */
    public static String join(String splice, String[] contents) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = contents.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                stringBuffer.append(contents[i]);
            } else {
                stringBuffer.append(contents[i])
                        .append(splice);
            }
        }
        return stringBuffer.toString();
    }
}
