/*
 * Holds process-wide recording settings in static fields and creates the cache directory from
 * them.
 */
package com.zenlato.da.recorder.camera;

import android.content.Context;

import com.zenlato.da.util.LogUtil;

import java.io.File;

/**
 * 视频录制的设置
 */
public class VCamera {
    private static String videoCachePath;
    private static boolean debugMode;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** 建立缓存目录 */
    public static void initialize(Context context) {
        // setVideoCachePath must be called first, because a null path makes new File throw
        // NullPointerException.
        File dir = new File(videoCachePath);
        // mkdirs returns false for a directory that already exists, and the isDirectory check
        // keeps that case silent; a real failure is logged only in debug mode.
        if (!dir.mkdirs() && !dir.isDirectory() && debugMode) {
            LogUtil.d("无法建立录制缓存目录 " + videoCachePath);
        }
    }
}
