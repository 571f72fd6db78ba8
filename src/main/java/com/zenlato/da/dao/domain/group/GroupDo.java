/*
 * Serializable discussion group with a long id and the gnick and gface strings. GroupUserDo
 * repeats those two strings, so a membership row can be shown without this object.
 */
package com.zenlato.da.dao.domain.group;

import java.io.Serializable;

/**
 * 讨论组
 */
public class GroupDo implements Serializable {
    private long id;
    private String gnick;
    private String gface;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGnick() {
        return gnick;
    }

    public void setGnick(String gnick) {
        this.gnick = gnick;
    }

    public String getGface() {
        return gface;
    }

    public void setGface(String gface) {
        this.gface = gface;
    }
}
