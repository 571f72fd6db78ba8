/*
 * Keeps a local copy of each user's album in the user_photo table. It reads a user's photos newest
 * first by id, saves single photos keyed by their id, replaces a whole album, or deletes one photo
 * by id. It shares DBHelper's single database with UserDao.
 */
package com.zenlato.da.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlato.da.dao.domain.user.UserPhotoDo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的用户相册，与 UserDao 同一个数据库
 */
public class UserPhotoDao {
    private final DBHelper helper;

    private UserPhotoDao(DBHelper helper) {
        this.helper = helper;
    }

    public static UserPhotoDao getInstance(Context context) {
        return new UserPhotoDao(DBHelper.get(context));
    }

    /** 新的在前 */
    public List<UserPhotoDo> getUserPhotos(int uid) {
        // Returns an empty list, not null, when the user has no photos.
        List<UserPhotoDo> photos = new ArrayList<UserPhotoDo>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT id, photo, w, h FROM user_photo WHERE uid = ? ORDER BY id DESC", new String[]{String.valueOf(uid)})) {
            while (c.moveToNext()) {
                UserPhotoDo photo = new UserPhotoDo();
                photo.setId(c.getInt(0));
                photo.setPhoto(c.getString(1));
                photo.setW(c.getInt(2));
                photo.setH(c.getInt(3));
                photos.add(photo);
            }
        }
        return photos;
    }

    public void savePhoto(int uid, UserPhotoDo photo) {
        ContentValues values = new ContentValues();
        values.put("id", photo.getId());
        values.put("uid", uid);
        values.put("photo", photo.getPhoto());
        values.put("w", photo.getW());
        values.put("h", photo.getH());
        // REPLACE on the id key means saving the same photo twice leaves one row, holding the
        // latest values and uid.
        helper.getWritableDatabase().insertWithOnConflict("user_photo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 用服务器上的相册替换本地的 */
    public void saveUserPhotos(int uid, List<UserPhotoDo> photos) {
        // Deleting the uid's rows first drops any photo missing from the new list, and an empty
        // list leaves the album empty. Each savePhoto call then writes its own row.
        helper.getWritableDatabase().delete("user_photo", "uid = ?", new String[]{String.valueOf(uid)});
        for (UserPhotoDo photo : photos) {
            savePhoto(uid, photo);
        }
    }

    public void deletePhoto(int id) {
        // Matches on id alone, so the row is removed whatever uid it belongs to.
        helper.getWritableDatabase().delete("user_photo", "id = ?", new String[]{String.valueOf(id)});
    }
}
