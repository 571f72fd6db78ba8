/*
 * Singleton wrapper over the private preferences file "aiai" from F.APPLICATION, which must be set
 * before any call.
 */
package com.zenlato.da.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlato.da.F;

/**
 * 本地配置，存于应用的 SharedPreferences
 */
public class PropertiesUtil {
    public enum SpKey {
        ROOM_ID, VERSION
    }

    private static PropertiesUtil instance = new PropertiesUtil();

    public static PropertiesUtil getInstance() {
        return instance;
    }

    private PropertiesUtil() {
    }

    private SharedPreferences sp() {
        return F.APPLICATION.getSharedPreferences("aiai", Context.MODE_PRIVATE);
    }

    public void setInt(SpKey key, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sp().edit().putInt(key.name(), value).apply();
    }

    public int getInt(SpKey key, int defValue) {
        return sp().getInt(key.name(), defValue);
    }

    /**
     * This takes a plain String key, while getString reads under SpKey.name(); a value written
     * here can be read there only if the key equals that name.
     */
    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(SpKey key, String defValue) {
        return sp().getString(key.name(), defValue);
    }
}
