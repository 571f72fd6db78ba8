package com.zenlato.da.dao.domain;

import java.io.Serializable;

/**
 * 尚未领取的邀请奖励
 */
public class InviteRewardDo implements Serializable {
    private long point;
    private long silver;

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public long getSilver() {
        return silver;
    }

    public void setSilver(long silver) {
        this.silver = silver;
    }
}
