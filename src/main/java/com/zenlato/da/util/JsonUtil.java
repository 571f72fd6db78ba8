/*
 * Wraps fastjson: both parse methods log the input and return null on any exception, while
 * Object2Json lets exceptions pass through.
 */
package com.zenlato.da.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {
    /** 解析失败时返回 null */
    public static <T> T Json2T(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.d("json 解析失败: " + json);
            return null;
        }
    }

    public static <T> List<T> Json2List(String json, Class<T> clazz) {
        try {
            // On failure this returns null, not an empty list.
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.d("json 解析失败: " + json);
            return null;
        }
    }

    public static String Object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
