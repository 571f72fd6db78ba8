/*
 * Detects the device maker by a case-insensitive search for "zte" in the manufacturer or model
 * string.
 */
package com.zenlato.da.recorder.camera.util;

import android.os.Build;

public class DeviceUtils {
    /** 中兴手机 */
    public static boolean isZte() {
        return Build.MANUFACTURER.toLowerCase().contains("zte") || Build.MODEL.toLowerCase().contains("zte");
    }
}
