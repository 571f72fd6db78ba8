/*
 * Serializable body of an admin message. socketType is a byte, the type SocketEnum.getType takes,
 * which yields null for codes it does not know. user is a full UserModel, so its uid also gives
 * the IM id. roomNum, follow, channelKey, recordKey and the long mid travel alongside it.
 */
package com.zenlato.da.model;

import com.zenlato.da.model.user.UserModel;

import java.io.Serializable;

/**
 * 管理员消息的内容
 */
public class SystemMsgModel implements Serializable {
    /**
     * Stored as a byte to match SocketEnum codes, which are narrowed the same way.
     */
    private byte socketType;
    private int roomNum;
    private UserModel user;
    private boolean follow;
    private String channelKey;
    private String recordKey;
    private long mid;

    public byte getSocketType() {
        return socketType;
    }

    public void setSocketType(byte socketType) {
        this.socketType = socketType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }
}
