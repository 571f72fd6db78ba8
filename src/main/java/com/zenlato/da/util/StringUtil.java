/*
 * Null, empty and whitespace-only strings such as "  " all count as blank, because trim removes
 * the whitespace.
 */
package com.zenlato.da.util;

public class StringUtil {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
