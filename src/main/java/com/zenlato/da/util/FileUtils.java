/*
 * Reports external storage as usable only in state MEDIA_MOUNTED; a read-only mount counts as
 * absent.
 */
package com.zenlato.da.util;

import android.os.Environment;

public class FileUtils {
    /** SD 卡是否可用 */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
