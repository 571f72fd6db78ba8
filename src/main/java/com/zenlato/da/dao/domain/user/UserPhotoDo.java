/*
 * One album photo as stored in user_photo. photo is the address, or the literal "add" for the
 * adapter's add tile, and w and h are the stored size.
 */
package com.zenlato.da.dao.domain.user;

import java.io.Serializable;

/**
 * 相册中的一张照片，photo 为地址（相册中的“添加”一格为 "add"）
 */
public class UserPhotoDo implements Serializable {
    /**
     * Taken from the server's upload reply; savePhoto replaces rows by it and deletePhoto removes
     * rows by it.
     */
    private int id;
    private String photo;
    private int w;
    private int h;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
