/*
 * Opens the app's SQLite database. On first open it creates a user table of JSON snapshots keyed
 * by uid and a user_photo table keyed by photo id. get() hands out one shared helper per
 * application context.
 */
package com.zenlato.da.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的本地数据库
 */
public class DBHelper extends SQLiteOpenHelper {
    final Context context;

    public DBHelper(Context context) {
        super(context, "aiai.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (uid INTEGER PRIMARY KEY, json TEXT NOT NULL, utime INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE user_photo (id INTEGER PRIMARY KEY, uid INTEGER NOT NULL, photo TEXT, w INTEGER, h INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 同一应用只用一个数据库连接 */
    private static DBHelper helper;

    /**
     * synchronized so that two threads cannot both see null and create two helpers.
     */
    public static synchronized DBHelper get(Context context) {
        Context app = context.getApplicationContext();
        // Compared against the application context, so a call from any Activity reuses the helper.
        // Only a different application context closes the old helper and builds a new one.
        if (helper == null || helper.context != app) {
            if (helper != null) helper.close();
            helper = new DBHelper(app);
        }
        return helper;
    }
}
