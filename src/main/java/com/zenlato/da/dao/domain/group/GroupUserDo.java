/*
 * Serializable membership row linking a uid to a group through groupid, a long like GroupDo.id.
 * permiss holds the role as an int, compared against GroupMemberType.type. gnick and gface copy
 * the group's name and avatar so the row stands alone.
 */
package com.zenlato.da.dao.domain.group;

import java.io.Serializable;

/**
 * 讨论组中的一个成员，带着组的名称与头像
 */
public class GroupUserDo implements Serializable {
    private long groupid;
    private int uid;
    private int permiss;
    private String gnick;
    private String gface;

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPermiss() {
        return permiss;
    }

    public void setPermiss(int permiss) {
        this.permiss = permiss;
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
