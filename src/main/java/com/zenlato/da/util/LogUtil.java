/*
 * Logs at debug level under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.zenlato.da.util;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("Zenfer", String.valueOf(msg));
    }
}
