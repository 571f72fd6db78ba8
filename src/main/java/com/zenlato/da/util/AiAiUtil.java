/*
 * Small helpers for toasts shown only in debug builds and for reading a custom IM element's bytes
 * as UTF-8 text.
 */
package com.zenlato.da.util;

import android.content.Context;
import android.widget.Toast;

import com.tencent.TIMCustomElem;
import com.zenlato.da.BuildConfig;

import java.nio.charset.StandardCharsets;

public class AiAiUtil {
    /** 只在调试包中提示 */
    public static void showDebugToast(Context context, String text) {
        if (BuildConfig.DEBUG) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** 自定义消息的文本内容 */
    public static String getMessageContent(TIMCustomElem elem) {
        // Null data gives the empty string rather than null.
        return elem.getData() == null ? "" : new String(elem.getData(), StandardCharsets.UTF_8);
    }
}
