/*
 * Serializable holder for the point amount of an invite reward not yet claimed; it is 0 until set.
 */
package com.zenlato.da.dao.domain;

import java.io.Serializable;

/**
 * 尚未领取的邀请奖励
 */
public class InviteRewardDo implements Serializable {
    private long point;

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }
}
