/*
 * Serializable user profile that UserDao writes whole as JSON into the user table, and that
 * UserModel extends. gold, silver and point are long amounts, named like the three Money
 * constants, and birth is a long as well. uid, sex and auth are ints; nick, face, summary and skey
 * are strings. Unset numbers stay 0 and unset strings stay null.
 */
package com.zenlato.da.dao.domain.user;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserDo implements Serializable {
    /**
     * Also written as the primary key of the user table. Through UserModel it becomes the IM
     * account string.
     */
    private int uid;
    private String skey;
    private String nick;
    private String face;
    private int sex;
    private long birth;
    private String summary;
    private int auth;
    private long gold;
    private long silver;
    private long point;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getSilver() {
        return silver;
    }

    public void setSilver(long silver) {
        this.silver = silver;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }
}
