/*
 * Stores user profiles as JSON rows in the shared database and reads back the most recently
 * written one as a UserModel. Each getInstance call wraps the shared DBHelper in a new UserDao.
 */
package com.zenlato.da.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlato.da.dao.domain.user.UserDo;
import com.zenlato.da.model.user.UserModel;
import com.zenlato.da.util.JsonUtil;

/**
 * 本地保存的用户，getUser() 为最近保存的（登录）用户
 */
public class UserDao {
    private final DBHelper helper;

    private UserDao(DBHelper helper) {
        this.helper = helper;
    }

    public static UserDao getInstance(Context context) {
        return new UserDao(DBHelper.get(context));
    }

    public void saveOrUpdateUser(UserDo user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("json", JsonUtil.Object2Json(user));
        values.put("utime", System.currentTimeMillis());
        // REPLACE on the uid key overwrites any earlier row for the same user. The fresh utime
        // makes this row the one getUser returns next.
        helper.getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public UserModel getUser() {
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT json FROM user ORDER BY utime DESC LIMIT 1", null)) {
            // Returns null when the table is empty. The try block closes the cursor either way.
            return c.moveToFirst() ? JsonUtil.Json2T(c.getString(0), UserModel.class) : null;
        }
    }
}
